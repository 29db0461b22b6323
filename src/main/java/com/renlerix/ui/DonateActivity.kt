/*
 * Shows donation payment numbers read live from the Firebase Realtime Database node
 * "payment_info", lets the user copy one, and saves a donation report under "donations". One
 * ValueEventListener, kept in a field, updates three number fields and their text views each time
 * the data changes. The copy buttons read those fields when clicked, so clicks made before any
 * data arrives see the initial text and do nothing. Submitting reads the selected radio button and
 * three inputs, rejects blanks, then pushes a "Pending" record tagged with the current Firebase
 * user and closes the screen once the write succeeds. The listener is removed before any
 * re-registration and again in onDestroy.
 */
package com.renlerix.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.ActivityDonateBinding
import com.renlerix.utils.LocaleHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DonateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDonateBinding
    /**
     * Built when the activity object is created, before onCreate runs.
     */
    private val paymentRef: DatabaseReference = FirebaseDatabase.getInstance().reference.child("payment_info")

    /**
     * These three values are both shown and copied. "Loading..." is one of the two markers that
     * copyToClipboard refuses to copy.
     */
    private var bkashNumber = "Loading..."
    private var nagadNumber = "Loading..."
    private var rocketNumber = "Loading..."
    /**
     * Kept so the exact listener object can be removed later. It stays null until
     * fetchPaymentNumbers runs.
     */
    private var paymentListener: ValueEventListener? = null

    /**
     * Hands the superclass the context returned by LocaleHelper.onAttach, so resource lookups in
     * this activity go through that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDonateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.menu_donate)

        // The click handlers read the number fields at click time, so they pick up values
        // delivered later by the listener.
        fetchPaymentNumbers()
        setupClickListeners()
    }

    private fun fetchPaymentNumbers() {
        // Removing any earlier listener first leaves at most one registration on paymentRef, so
        // callbacks don't stack.
        paymentListener?.let { paymentRef.removeEventListener(it) }
        paymentListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A child that is missing has a null value and becomes "Unavailable". For example,
                // a node holding only "bkash" marks the other two numbers that way. If the whole
                // node is absent, all three fields get the same fixed string, which is not a
                // marker and so can be copied.
                if (snapshot.exists()) {
                    bkashNumber = snapshot.child("bkash").value?.toString() ?: "Unavailable"
                    nagadNumber = snapshot.child("nagad").value?.toString() ?: "Unavailable"
                    rocketNumber = snapshot.child("rocket").value?.toString() ?: "Unavailable"

                    binding.tvNumberBkash.text = bkashNumber
                    binding.tvNumberNagad.text = nagadNumber
                    binding.tvNumberRocket.text = rocketNumber
                } else {
                    // Fallback or placeholder
                    bkashNumber = "01700000000"
                    nagadNumber = "01700000000"
                    rocketNumber = "01700000000"
                    binding.tvNumberBkash.text = bkashNumber
                    binding.tvNumberNagad.text = nagadNumber
                    binding.tvNumberRocket.text = rocketNumber
                }
            }

            // The fields keep their previous text, so after a first-load failure they still read
            // "Loading..." and the copy buttons stay inert.
            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(this@DonateActivity, getString(R.string.toast_failed_load_numbers), Toast.LENGTH_SHORT).show()
            }
        }
        // The field was assigned just above, so it is non-null here.
        paymentRef.addValueEventListener(paymentListener!!)
    }

    private fun setupClickListeners() {
        binding.btnCopyBkash.setOnClickListener {
            copyToClipboard(bkashNumber, "bKash")
        }

        binding.btnCopyNagad.setOnClickListener {
            copyToClipboard(nagadNumber, "Nagad")
        }

        binding.btnCopyRocket.setOnClickListener {
            copyToClipboard(rocketNumber, "Rocket")
        }

        binding.btnSubmitDonation.setOnClickListener {
            submitDonation()
        }
    }

    /**
     * The method name only appears in the toast. The clip label comes from a string resource.
     */
    private fun copyToClipboard(number: String, method: String) {
        if (number == "Loading..." || number == "Unavailable") return

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(getString(R.string.label_phone_number), number)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this, "$method number copied: $number", Toast.LENGTH_SHORT).show()
    }

    private fun submitDonation() {
        // The first checked button in this order wins. An empty string means no button is checked.
        val method = when {
            binding.rbBkash.isChecked -> "bKash"
            binding.rbNagad.isChecked -> "Nagad"
            binding.rbRocket.isChecked -> "Rocket"
            else -> "" // Will trigger empty error
        }
        // Inputs are trimmed, so whitespace-only entries count as empty. The amount is stored as
        // text and never parsed.
        val amount = binding.etAmount.text.toString().trim()
        val trxId = binding.etTrxId.text.toString().trim()
        val senderNumber = binding.etSenderNumber.text.toString().trim()

        if (method.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_select_payment_method), Toast.LENGTH_SHORT).show()
            return
        }

        if (amount.isEmpty() || trxId.isEmpty() || senderNumber.isEmpty()) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show()
            return
        }

        val currentUser = FirebaseAuth.getInstance().currentUser
        // With no signed-in user, the record gets uid "anonymous", name "Anonymous" and an empty
        // photo URL.
        val uid = currentUser?.uid ?: "anonymous"
        val displayName = currentUser?.displayName ?: "Anonymous"
        val photoUrl = currentUser?.photoUrl?.toString() ?: ""

        // "timestamp" holds epoch milliseconds. "date" is a readable copy with day, short month,
        // year and 12-hour time, formatted in Locale.US so the month and AM/PM text don't follow
        // the device language.
        val donationData = hashMapOf<String, Any>(
            "userId" to uid,
            "userName" to displayName,
            "photoUrl" to photoUrl,
            "method" to method,
            "amount" to amount,
            "trxId" to trxId,
            "senderNumber" to senderNumber,
            "status" to "Pending",
            "timestamp" to System.currentTimeMillis(),
            "date" to SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Date())
        )

        // push() creates a child under a newly generated key, so every submission is a separate
        // record. On failure the screen stays open with the form filled in.
        FirebaseDatabase.getInstance().reference.child("donations")
            .push()
            .setValue(donationData)
            .addOnSuccessListener {
                Toast.makeText(this, getString(R.string.toast_donation_submitted), Toast.LENGTH_LONG).show()
                finish()
            }
            .addOnFailureListener { e ->
                Toast.makeText(this, getString(R.string.toast_save_failed_param, "Donation", e.message ?: "Unknown"), Toast.LENGTH_LONG).show()
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_donate, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the toolbar up arrow enabled in onCreate.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_history -> {
                val intent = Intent(this, DonationHistoryActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops further onDataChange calls from writing to this destroyed activity's
        // views.
        paymentListener?.let { paymentRef.removeEventListener(it) }
    }
}
