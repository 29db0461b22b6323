/*
 * Keeps a live list of the signed-in user's donation records. onCreate attaches a
 * ValueEventListener to a query on donations; every change refills the shared donations list,
 * newest first, and calls showList, which refreshes HistoryAdapter and switches between the list
 * and the empty animation. The query and the listener are kept so onDestroy can detach them.
 */
package com.renlerix.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.ActivityDonationHistoryBinding
import com.renlerix.utils.BanglaUtils
import com.renlerix.utils.LocaleHelper

/** The signed-in user's own submissions from DonateActivity (donations where userId is theirs), newest first. */
class DonationHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDonationHistoryBinding
    /**
     * Null when nobody is signed in, in which case no query is ever made.
     */
    private var historyQuery: Query? = null
    private var historyListener: ValueEventListener? = null
    /**
     * Shared by the listener, which refills it, and HistoryAdapter, which reads it directly, so
     * showList must notify the adapter after each refill.
     */
    private val donations = ArrayList<DataSnapshot>()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDonationHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = HistoryAdapter()

        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (uid == null) {
            showList()
            return
        }
        // Only records whose userId equals this uid come back.
        historyQuery = FirebaseDatabase.getInstance().reference.child("donations").orderByChild("userId").equalTo(uid)
        historyListener = historyQuery!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                donations.clear()
                // The sort key is the timestamp child read as text and parsed as a Long, so a
                // number or a numeric string both work; a missing or non-numeric value counts as 0
                // and sinks to the end. Example: 1700000000000, "abc" and 1600000000000 sort as
                // 1700000000000, 1600000000000, "abc".
                donations.addAll(snapshot.children.sortedByDescending { it.child("timestamp").value?.toString()?.toLongOrNull() ?: 0L })
                showList()
            }

            override fun onCancelled(error: DatabaseError) {
                // A failed read ends the spinner too; on first load the list is still empty, so
                // the empty state shows.
                showList()
            }
        })
    }

    private fun showList() {
        // Every outcome, including no signed-in user, hides the spinner here.
        binding.progressBar.visibility = View.GONE
        binding.rvHistory.adapter?.notifyDataSetChanged()
        if (donations.isEmpty()) {
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.rvHistory.visibility = View.GONE
            binding.animationView.setAnimation(R.raw.empty_animation)
            binding.animationView.repeatCount = LottieDrawable.INFINITE
            binding.animationView.playAnimation()
        } else {
            binding.emptyStateLayout.visibility = View.GONE
            binding.rvHistory.visibility = View.VISIBLE
        }
    }

    private inner class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val tvMethod: TextView = view.findViewById(R.id.tvMethod)
            val tvAmount: TextView = view.findViewById(R.id.tvAmount)
            val tvTrx: TextView = view.findViewById(R.id.tvTrx)
            val tvDate: TextView = view.findViewById(R.id.tvDate)
            val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_donation_history, parent, false))

        override fun getItemCount() = donations.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val donation = donations[position]
            // A missing child shows as an empty string.
            fun field(name: String) = donation.child(name).value?.toString() ?: ""
            val bn = LocaleHelper.getLanguage(this@DonationHistoryActivity) == "bn"
            // Bengali digits are used only when the app language is "bn", and only for amount and
            // date; the transaction id stays as stored.
            fun digits(text: String) = if (bn) BanglaUtils.convertToBanglaDigit(text) else text
            holder.tvMethod.text = field("method")
            holder.tvAmount.text = getString(R.string.amount_format_taka, digits(field("amount")))
            holder.tvTrx.text = getString(R.string.label_trx_id_param, field("trxId"))
            holder.tvDate.text = digits(field("date"))
            holder.tvStatus.text = field("status")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the listener would keep firing and touching this screen's views after it is
        // gone.
        historyListener?.let { historyQuery?.removeEventListener(it) }
    }
}
