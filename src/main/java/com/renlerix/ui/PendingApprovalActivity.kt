/*
 * Any status other than "suspended", a missing extra included, keeps the layout's pending texts;
 * "suspended" swaps the icon tint, title and message. The two buttons are the only ways on:
 * writing to support on WhatsApp, or signing out to the login screen.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.LoginActivity
import com.renlerix.R
import com.renlerix.utils.LocaleHelper

/** Shown after login to an account that is "pending" or "suspended" (the "status" extra). */
class PendingApprovalActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_approval)

        if (intent.getStringExtra("status") == "suspended") {
            findViewById<ImageView>(R.id.ivStatusIcon).setColorFilter(getColor(R.color.red))
            findViewById<TextView>(R.id.tvTitle).setText(R.string.suspended_account_title)
            findViewById<TextView>(R.id.tvMessage).setText(R.string.suspended_account_msg)
        }

        findViewById<MaterialButton>(R.id.btnWhatsApp).setOnClickListener {
            val number = getString(R.string.support_whatsapp_number)
            // Encoded so that spaces and symbols in the message survive inside the link's query.
            val text = Uri.encode(getString(R.string.whatsapp_msg_default))
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number?text=$text")))
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<MaterialButton>(R.id.btnLogout).setOnClickListener {
            // Signing out first makes the login screen start with no user.
            FirebaseAuth.getInstance().signOut()
            startActivity(Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }
}
