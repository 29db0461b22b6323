/*
 * Keeps a list of accounts the user has signed in with and shows them in a bottom sheet for
 * switching between them. saveAccount writes each account's email, name and photo URL to the
 * "SavedAccounts" preferences and its password to the system account store, and loadSavedAccounts
 * joins the two back together. showDialog builds one row per joined account. Each row refreshes
 * itself from the realtime database's "users" node and writes any change back through saveAccount.
 * Tapping a row signs out, signs in again with the stored password and restarts the app at
 * MainActivity or LoginActivity.
 */
package com.renlerix.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renlerix.LoginActivity
import com.renlerix.MainActivity
import com.renlerix.R

object AccountSwitcherHelper {

    /** Saved passwords are kept in the system's account store under this type (AccountAuthenticatorService), not in the app's files. */
    private const val ACCOUNT_TYPE = "com.renlerix"

    private fun store(context: Context) = AccountManager.get(context.applicationContext)

    fun loadSavedAccounts(context: Context): List<Map<String, String>> {
        val prefs = context.getSharedPreferences("SavedAccounts", Context.MODE_PRIVATE)
        val accountEmails = prefs.all.keys.filter { it.startsWith("email_") }.map { it.removePrefix("email_") }
        
        return accountEmails.mapNotNull { email ->
            // An account whose password the system store no longer holds (removed in the device's settings) can't be switched to.
            val password = store(context).getPassword(Account(email, ACCOUNT_TYPE)) ?: return@mapNotNull null
            mapOf(
                "email" to email,
                "name" to (prefs.getString("name_$email", email) ?: email),
                "password" to password,
                "photoUrl" to (prefs.getString("photo_$email", "") ?: "")
            )
        }
    }

    /**
     * Saving an address that is already saved overwrites it. addAccountExplicitly returns false
     * when it cannot add the account, for example because it already exists, and the password is
     * then replaced with setPassword.
     */
    fun saveAccount(context: Context, email: String, name: String, passwordRaw: String, photoUrl: String = "") {
        val prefs = context.getSharedPreferences("SavedAccounts", Context.MODE_PRIVATE)
        val account = Account(email, ACCOUNT_TYPE)
        if (!store(context).addAccountExplicitly(account, passwordRaw, null)) store(context).setPassword(account, passwordRaw)
        val editor = prefs.edit()
            .putString("email_$email", email)
            .putString("name_$email", name)
            .remove("pw_$email") // the encoded copy that earlier versions kept here
        
        // An empty photoUrl leaves an already stored photo in place, so a later save without a
        // photo does not wipe it. For a new account, an empty entry is written so that the key
        // exists.
        if (photoUrl.isNotEmpty()) {
            editor.putString("photo_$email", photoUrl)
        } else if (!prefs.contains("photo_$email")) {
            editor.putString("photo_$email", "")
        }
        
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate loadSavedAccounts already sees the new values.
        editor.apply()
    }

    fun showDialog(context: Context) {
        val accounts = loadSavedAccounts(context)
        val auth = FirebaseAuth.getInstance()
        // Compared with each row's email to mark the signed-in account. It is null when nobody is
        // signed in, and then no row matches.
        val currentEmail = auth.currentUser?.email

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_account_switcher, null)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)

        val containerAccounts = view.findViewById<LinearLayout>(R.id.containerAccounts)
        val btnAddAccount = view.findViewById<LinearLayout>(R.id.btnAddAccount)
        val btnClearAccounts = view.findViewById<LinearLayout>(R.id.btnClearAccounts)

        // With no saved accounts the list is hidden, and only the add and clear buttons remain.
        if (accounts.isEmpty()) {
            containerAccounts.visibility = View.GONE
        } else {
            containerAccounts.visibility = View.VISIBLE
            for (acc in accounts) {
                // These !! cannot fail, because loadSavedAccounts puts all four keys into every
                // map it returns.
                val email = acc["email"]!!
                val pwd = acc["password"]!!
                val name = acc["name"]!!
                val photoUrl = acc["photoUrl"]!!

                val item = LayoutInflater.from(context).inflate(R.layout.item_account_switch, containerAccounts, false)
                val tvName = item.findViewById<TextView>(R.id.tvAccName)
                val tvEmail = item.findViewById<TextView>(R.id.tvAccEmail)
                val ivAvatar = item.findViewById<ImageView>(R.id.ivAvatar)
                val ivCheck = item.findViewById<ImageView>(R.id.ivCheck)

                tvName.text = name
                tvEmail.text = email

                // Load avatar
                if (photoUrl.isNotEmpty()) {
                    Glide.with(context).load(photoUrl).placeholder(R.drawable.ic_profile).into(ivAvatar)
                }

                // Async update from realtime database
                val usersRef = FirebaseDatabase.getInstance().reference.child("users")
                // Each row makes its own single read, matched on the "email" child. If several
                // users share the address, only the first match is used.
                usersRef.orderByChild("email").equalTo(email).addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists() && snapshot.children.count() > 0) {
                            val userSnap = snapshot.children.first()
                            val dbName = userSnap.child("displayName").value?.toString()
                            val dbPhoto = userSnap.child("photoUrl").value?.toString()
                            
                            var isUpdated = false
                            if (!dbName.isNullOrEmpty() && dbName != name) {
                                tvName.text = dbName
                                isUpdated = true
                            }
                            if (!dbPhoto.isNullOrEmpty() && dbPhoto != photoUrl) {
                                // The callback stops here once the activity is destroyed. In that
                                // case a changed name found in the same snapshot is not saved
                                // either.
                                if (context is Activity && context.isDestroyed) {
                                    return
                                }
                                Glide.with(context).load(dbPhoto).placeholder(R.drawable.ic_profile).into(ivAvatar)
                                isUpdated = true
                            }
                            // If updated, save back to SharedPreferences
                            if (isUpdated) {
                                // Rewrites the preferences and sets the same password again, so
                                // the next showDialog starts with the fresher name and photo. A
                                // null database value keeps the saved one.
                                saveAccount(context, email, dbName ?: name, pwd, dbPhoto ?: photoUrl)
                            }
                        }
                    }
                    // A failed read leaves the row showing the saved name and photo.
                    override fun onCancelled(error: DatabaseError) {}
                })

                if (currentEmail == email) {
                    ivCheck.visibility = View.VISIBLE
                    // Tapping the account that is already signed in only closes the sheet.
                    item.setOnClickListener {
                        dialog.dismiss()
                    }
                } else {
                    ivCheck.visibility = View.GONE
                    item.setOnClickListener {
                        dialog.dismiss()
                        Toast.makeText(context, "Switching to $name...", Toast.LENGTH_SHORT).show()
                        // Signing out comes first, so if the new sign-in fails nobody is signed
                        // in, and the failure branch sends the user to LoginActivity.
                        auth.signOut()
                        auth.signInWithEmailAndPassword(email, pwd).addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Toast.makeText(context, "Switched successfully!", Toast.LENGTH_SHORT).show()
                                val intent = Intent(context, MainActivity::class.java)
                                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so
                                // no screen from the previous account stays reachable.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                context.startActivity(intent)
                                if (context is Activity) {
                                    context.finish()
                                }
                            } else {
                                Toast.makeText(context, "Login failed: ${task.exception?.message}", Toast.LENGTH_LONG).show()
                                val intent = Intent(context, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                context.startActivity(intent)
                                if (context is Activity) {
                                    context.finish()
                                }
                            }
                        }
                    }
                }
                containerAccounts.addView(item)
            }
        }

        btnAddAccount.setOnClickListener {
            dialog.dismiss()
            auth.signOut()
            val intent = Intent(context, LoginActivity::class.java)
            // From an Activity, the login screen joins its task and the activity then finishes.
            // Any other context needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.finish()
            }
        }

        btnClearAccounts.setOnClickListener {
            dialog.dismiss()
            val prefs = context.getSharedPreferences("SavedAccounts", Context.MODE_PRIVATE)
            prefs.edit().clear().apply()
            // Removes every account of this type from the system store, so the passwords go
            // together with the preference entries cleared above.
            store(context).let { accounts -> accounts.getAccountsByType(ACCOUNT_TYPE).forEach { accounts.removeAccountExplicitly(it) } }
            
            Toast.makeText(context, "All saved accounts deleted", Toast.LENGTH_SHORT).show()
            // The screen is recreated only when nobody is signed in and it is the login screen, so
            // that it reflects the emptied list. Any other screen stays as it is.
            if (currentEmail == null && context is Activity) {
                // Reload the login screen
                if (context is LoginActivity) {
                    context.recreate()
                }
            }
        }

        dialog.show()
    }
}
