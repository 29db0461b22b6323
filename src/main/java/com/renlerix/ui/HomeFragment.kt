/*
 * Shows a shared fund's deposits and expenses from Firebase Realtime Database, with running totals
 * and a scrolling notice, and lets admins add, edit, delete and report on entries. onViewCreated
 * wires the list, tabs and admin controls, then attaches live listeners for "notice", "members",
 * "expenses" and "users". The members and expenses listeners rebuild memberList and expenseList,
 * push their totals through updateDashboard, and hand the list of the active tab to MemberAdapter.
 * The users listener feeds photo and name maps to the adapter and the approved-user list used by
 * the entry dialog's name dropdown. Every listener reference is kept so that fetchData,
 * fetchUserPhotos and onDestroyView can detach it before re-attaching or when the view goes away.
 */
package com.renlerix.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.MemberAdapter
import com.renlerix.databinding.FragmentHomeBinding
import com.renlerix.model.Member
import com.renlerix.model.User
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.BanglaUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Lives from onCreateView to onDestroyView; the database callbacks can fire outside that span, so
 * each one checks _binding before touching views.
 */
class HomeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, which is why the callbacks test _binding rather than binding.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    private lateinit var membersRef: DatabaseReference
    private lateinit var expensesRef: DatabaseReference
    private lateinit var noticeRef: DatabaseReference
    private lateinit var usersRef: DatabaseReference
    private lateinit var memberAdapter: MemberAdapter

    /**
     * Kept so the same listener object can be passed to removeEventListener; without this, each
     * refresh would stack another listener and every change would be handled twice.
     */
    private var membersListener: ValueEventListener? = null
    private var expensesListener: ValueEventListener? = null
    private var noticeListener: ValueEventListener? = null
    private var usersListener: ValueEventListener? = null

    /**
     * Each listener overwrites only its own total, and updateDashboard subtracts one from the
     * other, so the balance stays right whichever listener reports first.
     */
    private var currentTotalCollected: Int = 0
    private var currentTotalExpense: Int = 0
    /**
     * Refilled by the users listener and handed to the name dropdown each time an entry dialog
     * opens.
     */
    private val approvedUsersList = ArrayList<User>()

    /**
     * Rows shown on the deposit tab after month filtering or grouping; expenseList holds expense
     * records converted to Member rows with status "Expense".
     */
    private val memberList = ArrayList<Member>()
    private val expenseList = ArrayList<Member>()

    /**
     * Decides which of the two lists the adapter shows and which list generateReport exports.
     */
    private var isShowingDeposits = true
    /**
     * Three-letter US month tag such as "Mar", matched as a substring of the stored "dd MMM yyyy"
     * date; null means all months, with deposits merged per person.
     */
    private var selectedMonthFilter: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the root view
        // itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get current user id
        val currentUserId = FirebaseAuth.getInstance().currentUser?.uid

        // Only admins may open the edit dialog from a list item, and only for a stored entry: the
        // merged "All months" rows ("grouped_" ids) are no database record.
        memberAdapter = MemberAdapter(
            ArrayList(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            true
        ) { member ->
            if (AdminConfig.isAdmin(currentUserId)) {
                if (!member.id.startsWith("grouped_")) showEditDialog(member)
            } else {
                Toast.makeText(requireContext(), getString(R.string.toast_admin_only), Toast.LENGTH_SHORT).show()
            }
        }
        // The adapter starts with empty data and empty photo maps; fetchData and fetchUserPhotos
        // fill them once the listeners report.
        binding.rvMembers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMembers.adapter = memberAdapter

        // The four top-level nodes this screen reads; "donations" is queried separately only to
        // preselect a payment method.
        membersRef = FirebaseDatabase.getInstance().reference.child("members")
        expensesRef = FirebaseDatabase.getInstance().reference.child("expenses")
        noticeRef = FirebaseDatabase.getInstance().reference.child("notice")
        usersRef = FirebaseDatabase.getInstance().reference.child("users")

        // A TextView scrolls with marquee ellipsizing only while it is selected, so the notice
        // would stay still without this.
        binding.layoutNotice.tvMarquee.isSelected = true

        noticeListener = noticeRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (_binding == null) return
                val notice = snapshot.getValue(String::class.java)
                // A missing node gives null and an empty string gives "", and both show the
                // placeholder text.
                if (!notice.isNullOrEmpty()) {
                    binding.layoutNotice.tvMarquee.text = notice
                } else {
                    binding.layoutNotice.tvMarquee.text = getString(R.string.scrolling_notice_placeholder)
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {
                // Turns off the refresh spinner so a failed read does not leave it turning.
                if (_binding != null) binding.swipeRefreshHome.isRefreshing = false
            }
        })

        // Tab buttons are wired first, then the deposit and expense listeners are attached, then
        // the users listener that supplies photos and the dropdown list.
        setupTabs()
        fetchData()
        fetchUserPhotos()

        // A pull to refresh detaches and re-attaches the listeners; whichever first reports back
        // clears the spinner.
        binding.swipeRefreshHome.setOnRefreshListener {
            fetchData()
            fetchUserPhotos()
        }

        // Admin status is checked once, when the view is created, so the add and report buttons do
        // not change while the screen stays open.
        if (AdminConfig.isAdmin(currentUserId)) {
            binding.fabAdd.visibility = View.VISIBLE
            binding.btnDownloadReport.visibility = View.VISIBLE
            binding.fabAdd.setOnClickListener { showAddDialog() }
            binding.btnDownloadReport.setOnClickListener { generateReport() }
        } else {
            // Hide admin-only FAB and report buttons for non-admin users
            binding.fabAdd.visibility = View.GONE
            binding.btnDownloadReport.visibility = View.GONE
        }

        // Default to current month filter
        selectedMonthFilter = SimpleDateFormat("MMM", Locale.US).format(Date())
        // The current month is the default filter, so no filter card is shown; showFilterDialog
        // uses the same rule.
        binding.cardFilterStatus.visibility = View.GONE
        
        binding.btnFilter.setOnClickListener { showFilterDialog() }
        binding.btnClearFilter.setOnClickListener {
            // Clearing returns to the current month, not to all months.
            selectedMonthFilter = SimpleDateFormat("MMM", Locale.US).format(Date())
            binding.cardFilterStatus.visibility = View.GONE
            // Re-attaching the listeners makes them deliver the data again, so the new filter is
            // applied at once.
            fetchData()
        }
    }

    /**
     * Switching tabs only swaps which cached list is shown; no new database read is made.
     */
    private fun setupTabs() {
        binding.btnTabDeposit.setOnClickListener {
            isShowingDeposits = true
            updateTabUI()
            memberAdapter.updateData(memberList)
        }
        binding.btnTabExpense.setOnClickListener {
            isShowingDeposits = false
            updateTabUI()
            memberAdapter.updateData(expenseList)
        }
    }

    private fun updateTabUI() {
        if (isShowingDeposits) {
            binding.btnTabDeposit.setBackgroundResource(R.drawable.bg_tab_selected)
            binding.btnTabExpense.setBackgroundResource(R.drawable.bg_tab_unselected)
        } else {
            binding.btnTabDeposit.setBackgroundResource(R.drawable.bg_tab_unselected)
            binding.btnTabExpense.setBackgroundResource(R.drawable.bg_tab_selected)
        }
    }

    private fun showAddDialog() {
        showTransactionDialog(null)
    }

    private fun showEditDialog(member: Member) {
        showTransactionDialog(member)
    }

    /**
     * With a null argument the dialog adds a new entry; with a Member it edits that entry and
     * shows a delete button.
     */
    private fun showTransactionDialog(existingMember: Member?) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_transaction, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        
        // Update Title if editing
        val tvTitle = view.findViewById<android.widget.TextView>(R.id.tvTitle)
        if (existingMember != null) {
            tvTitle?.text = getString(R.string.dialog_update_entry)
        }

        val etName = view.findViewById<android.widget.AutoCompleteTextView>(R.id.etName)
        val etAmount = view.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etAmount)
        val etDate = view.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etDate)
        val btnSave = view.findViewById<android.widget.Button>(R.id.btnSave)
        val btnAddAmount = view.findViewById<android.widget.Button>(R.id.btnAddAmount)
        
        val rbCash = view.findViewById<android.widget.RadioButton>(R.id.rbCash)
        val rbBkash = view.findViewById<android.widget.RadioButton>(R.id.rbBkash)
        val rbNagad = view.findViewById<android.widget.RadioButton>(R.id.rbNagad)
        val rbRocket = view.findViewById<android.widget.RadioButton>(R.id.rbRocket)

        // Starts from the entry being edited and changes only when a user is picked from the
        // dropdown; a name typed by hand keeps the earlier uid and photo, which is "" for a new
        // entry.
        var selectedUserUid: String = existingMember?.uid ?: ""
        var selectedPhotoUrl: String = existingMember?.photoUrl ?: ""
        
        val dropdownAdapter = com.renlerix.adapter.UserDropdownAdapter(requireContext(), approvedUsersList)
        etName.setAdapter(dropdownAdapter)
        
        etName.setOnItemClickListener { _, _, position, _ ->
            val selectedUser = dropdownAdapter.getItem(position)
            selectedUser?.let {
                selectedUserUid = it.uid
                selectedPhotoUrl = it.photoUrl
                // Set the name without triggering dropdown filtering
                etName.setText(it.displayName, false) 
                
                // Pre-select the payment method used in the user's last donation
                detectLastPaymentMethod(it.uid, it.displayName) { lastMethod ->
                    if (_binding == null) return@detectLastPaymentMethod
                    // Only these four values, in any letter case, change the choice; a null or
                    // unknown method leaves the radio buttons as they were.
                    when (lastMethod?.lowercase()) {
                        "cash" -> rbCash.isChecked = true
                        "bkash" -> rbBkash.isChecked = true
                        "nagad" -> rbNagad.isChecked = true
                        "rocket" -> rbRocket.isChecked = true
                    }
                }
            }
        }

        // Adds a typed amount to the one already in the field: 500 in the field plus 200 entered
        // gives 700. An empty entry does nothing, and text that is not a number counts as 0.
        btnAddAmount.setOnClickListener {
            val input = android.widget.EditText(requireContext())
            input.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            input.hint = getString(R.string.hint_enter_added_amount)
            val container = android.widget.FrameLayout(requireContext())
            val params = android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(50, 20, 50, 20)
            input.layoutParams = params
            container.addView(input)
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.title_add_amount))
                .setView(container)
                .setPositiveButton(getString(R.string.btn_save)) { _, _ ->
                    val addedRaw = input.text.toString().trim()
                    if (addedRaw.isNotEmpty()) {
                        // Bangla digits are turned into ASCII digits first, because toIntOrNull
                        // parses only ASCII digits.
                        val addedVal = BanglaUtils.convertToEnglishDigit(addedRaw).toIntOrNull() ?: 0
                        val currentRaw = etAmount.text.toString().trim()
                        val currentVal = BanglaUtils.convertToEnglishDigit(currentRaw).toIntOrNull() ?: 0
                        val newVal = currentVal + addedVal
                        etAmount.setText(newVal.toString())
                    }
                }
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show()
        }

        val radioGroup = view.findViewById<android.widget.RadioGroup>(R.id.radioGroupType)
        val rbDeposit = view.findViewById<android.widget.RadioButton>(R.id.rbDeposit)
        val rbExpense = view.findViewById<android.widget.RadioButton>(R.id.rbExpense)
        val layoutStatus = view.findViewById<android.view.View>(R.id.layoutStatus)
        val rbPaid = view.findViewById<android.widget.RadioButton>(R.id.rbPaid)
        val rbDue = view.findViewById<android.widget.RadioButton>(R.id.rbDue)
        val btnDelete = view.findViewById<android.widget.Button>(R.id.btnDelete)

        // Shared by the date picker and the save button, so the saved date is whatever the
        // calendar holds when Save is tapped: today by default, or the stored date when editing.
        val calendar = Calendar.getInstance()
        val currentLang = com.renlerix.utils.LocaleHelper.getLanguage(requireContext())
        // Dates are saved in US English so the month part always matches the English tags used by
        // the month filter, whatever language the app shows.
        val saveDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

        // Paid/Due applies only to deposits, so the status choice is hidden while Expense is
        // selected.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbExpense) {
                layoutStatus.visibility = View.GONE
            } else {
                layoutStatus.visibility = View.VISIBLE
            }
        }

        if (existingMember != null) {
            btnSave.text = getString(R.string.btn_update)
            btnDelete.visibility = View.VISIBLE
            etName.setText(existingMember.name)
            etAmount.setText(existingMember.amount.toString())
            
            // Parse existing date from DB to use in Picker
            try {
                // A date that cannot be parsed is logged and the calendar stays at today, so
                // saving the entry would give it today's date.
                if (existingMember.date.isNotEmpty()) {
                    saveDateFormat.parse(existingMember.date)?.let { calendar.time = it }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Any status other than "Expense" and "Due" is treated as a paid deposit.
            if (existingMember.status == "Expense") {
                rbExpense.isChecked = true
                layoutStatus.visibility = View.GONE
            } else {
                rbDeposit.isChecked = true
                layoutStatus.visibility = View.VISIBLE
                if (existingMember.status == "Due") rbDue.isChecked = true else rbPaid.isChecked = true
            }
            
            // An empty or unknown stored method is shown as cash.
            when (existingMember.paymentMethod.lowercase()) {
                "bkash" -> rbBkash.isChecked = true
                "nagad" -> rbNagad.isChecked = true
                "rocket" -> rbRocket.isChecked = true
                else -> rbCash.isChecked = true
            }
        } else {
            // New entries start dated today.
            updateDisplayDate(saveDateFormat, calendar, etDate, currentLang)
            btnDelete.visibility = View.GONE
            rbDeposit.isChecked = true
            layoutStatus.visibility = View.VISIBLE
        }

        // The status decides which node holds the record: "Expense" rows live under expenses, all
        // others under members.
        btnDelete.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.confirm_delete_title))
                .setMessage(getString(R.string.confirm_delete_msg))
                .setPositiveButton(getString(R.string.btn_yes)) { _, _ ->
                    existingMember?.let {
                        if (it.status == "Expense") expensesRef.child(it.id).removeValue()
                        else membersRef.child(it.id).removeValue()
                        Toast.makeText(requireContext(), getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                }
                .setNegativeButton(getString(R.string.btn_no), null)
                .show()
        }

        // The picker opens on the date the calendar holds and writes the chosen day back into it.
        etDate.setOnClickListener {
            val picker = DatePickerDialog(
                requireContext(),
                { _, year, month, day ->
                    calendar.set(year, month, day)
                    updateDisplayDate(saveDateFormat, calendar, etDate, currentLang)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            picker.show()
        }

        btnSave.setOnClickListener {
            val name = etName.text.toString().trim()
            // Bangla digits are converted so the amount parses; text that still is not a number is
            // saved as 0.
            val amountStr = BanglaUtils.convertToEnglishDigit(etAmount.text.toString().trim())
            val dateToSave = saveDateFormat.format(calendar.time)

            if (name.isNotEmpty() && amountStr.isNotEmpty()) {
                val amount = amountStr.toIntOrNull() ?: 0
                // A deposit is "Due" only when Due is checked; otherwise it is "Paid". Any
                // non-deposit is "Expense".
                val status = if (rbDeposit.isChecked) {
                    if (rbDue.isChecked) "Due" else "Paid"
                } else "Expense"

                // Methods are stored with this casing; readers compare them in lower case, so
                // "bKash" and "bkash" are treated alike.
                val paymentMethod = when {
                    rbBkash.isChecked -> "bKash"
                    rbNagad.isChecked -> "Nagad"
                    rbRocket.isChecked -> "Rocket"
                    rbCash.isChecked -> "Cash"
                    else -> ""
                }

                // Reached only when no method button is checked, which a new entry allows because
                // none is preselected.
                if (paymentMethod.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.toast_select_payment_method), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (existingMember != null) {
                    // UPDATE LOGIC
                    val diff = amount - existingMember.amount
                    // Records how much an edit raised the amount: 500 changed to 700 stores 200,
                    // while 700 changed to 500 stores 0.
                    val finalLastAdded = if (diff > 0) diff else 0

                    // Moving an entry between deposits and expenses deletes the old node and
                    // pushes a new one, so the entry gets a new key; staying in the same type
                    // overwrites the node in place.
                    if (rbDeposit.isChecked) {
                        val updated = Member(name, status, amount, dateToSave, finalLastAdded, paymentMethod, existingMember.id, selectedPhotoUrl, uid = selectedUserUid)
                        if (existingMember.status == "Expense") {
                            expensesRef.child(existingMember.id).removeValue()
                            membersRef.push().setValue(updated)
                        } else {
                            membersRef.child(existingMember.id).setValue(updated)
                        }
                        Toast.makeText(requireContext(), getString(R.string.toast_update_success), Toast.LENGTH_SHORT).show()
                    } else {
                        // Expense records keep no status, uid or photo, so this branch drops those
                        // values from the edited entry.
                        val updated = com.renlerix.model.Expense(name, amount, dateToSave, paymentMethod, existingMember.id)
                        if (existingMember.status == "Expense") {
                            expensesRef.child(existingMember.id).setValue(updated)
                        } else {
                            membersRef.child(existingMember.id).removeValue()
                            expensesRef.push().setValue(updated)
                        }
                        Toast.makeText(requireContext(), getString(R.string.toast_update_success), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // ADD NEW LOGIC
                    if (rbDeposit.isChecked) {
                        // The empty id is not stored as the node key; push creates a new key, and
                        // fetchData copies that key into each Member.
                        val newMember = Member(name, status, amount, dateToSave, 0, paymentMethod, "", selectedPhotoUrl, uid = selectedUserUid)
                        // The confirmation may come after the admin left the screen; it is shown only while attached.
                        membersRef.push().setValue(newMember).addOnSuccessListener {
                            if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_add_deposit_success), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val newExpense = com.renlerix.model.Expense(name, amount, dateToSave, paymentMethod)
                        expensesRef.push().setValue(newExpense).addOnSuccessListener {
                            if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_add_expense_success), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Closes at once without waiting for the write; failures give no message here, and
                // success messages for new entries come later.
                dialog.dismiss()
            } else {
                Toast.makeText(requireContext(), getString(R.string.toast_fill_info), Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * Formats in the stored English form first, then lets BanglaUtils render it for the current
     * language.
     */
    private fun updateDisplayDate(saveFormat: SimpleDateFormat, calendar: Calendar, etDate: com.google.android.material.textfield.TextInputEditText, lang: String) {
        val engDate = saveFormat.format(calendar.time)
        etDate.setText(BanglaUtils.formatDate(engDate, lang))
    }

    /**
     * Changes take effect only when Apply is tapped; closing the dialog any other way keeps the
     * previous filter.
     */
    private fun showFilterDialog() {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_filter_transactions, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        val etFilterMonth = view.findViewById<android.widget.AutoCompleteTextView>(R.id.etFilterMonth)
        val btnApply = view.findViewById<android.widget.Button>(R.id.btnApplyFilter)
        val months = arrayOf(
            getString(R.string.month_all),
            getString(R.string.month_jan),
            getString(R.string.month_feb),
            getString(R.string.month_mar),
            getString(R.string.month_apr),
            getString(R.string.month_may),
            getString(R.string.month_jun),
            getString(R.string.month_jul),
            getString(R.string.month_aug),
            getString(R.string.month_sep),
            getString(R.string.month_oct),
            getString(R.string.month_nov),
            getString(R.string.month_dec)
        )
        // Runs parallel to months, so a position in the dropdown maps to a tag; position 0, the
        // "All" label, maps to null.
        val monthTags = arrayOf(null, "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        val adapter = android.widget.ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, months)
        etFilterMonth.setAdapter(adapter)
        var tempMonthTag = selectedMonthFilter
        etFilterMonth.setOnItemClickListener { _, _, pos, _ -> tempMonthTag = monthTags[pos] }
        btnApply.setOnClickListener {
            selectedMonthFilter = tempMonthTag
            val curMonth = SimpleDateFormat("MMM", Locale.US).format(Date())
            // The card is shown for every choice except the current month, "All" included: in
            // March, choosing "Jan" or "All" shows it, while choosing "Mar" hides it.
            if (selectedMonthFilter != curMonth) {
                // indexOf(null) finds position 0, so choosing all months shows the "All" label.
                val name = months[monthTags.indexOf(selectedMonthFilter)]
                binding.cardFilterStatus.visibility = View.VISIBLE
                binding.tvCurrentFilter.text = name
            } else {
                binding.cardFilterStatus.visibility = View.GONE
            }
            fetchData()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Looks up the newest donation by user id, falls back to the display name when the id is
     * empty, has no donations or the read fails, and passes the found method (or null) to the
     * callback.
     */
    private fun detectLastPaymentMethod(uid: String, name: String, callback: (String?) -> Unit) {
        val db = com.google.firebase.database.FirebaseDatabase.getInstance().reference.child("donations")

        // Try by user id first
        if (uid.isNotEmpty()) {
            // All matches share the same userId, so they are ordered by key, and limitToLast(1)
            // keeps the last one, which for pushed keys is the newest.
            db.orderByChild("userId").equalTo(uid).limitToLast(1)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            // Gives null when the newest donation has no "method" child.
                            val method = snapshot.children.firstOrNull()?.child("method")?.value?.toString()
                            callback(method)
                        } else {
                            // If no donation by user id, try searching by name in Donations
                            searchByName(name, callback)
                        }
                    }
                    override fun onCancelled(error: DatabaseError) { searchByName(name, callback) }
                })
        } else {
            searchByName(name, callback)
        }
    }

    private fun searchByName(name: String, callback: (String?) -> Unit) {
        // An empty name would match nothing useful, so the callback gets null without a query.
        if (name.isEmpty()) { callback(null); return }
        val db = com.google.firebase.database.FirebaseDatabase.getInstance().reference.child("donations")
        
        // Strip the " (Donation)" suffix from the name
        val cleanedName = name.replace(" (Donation)", "").trim()

        db.orderByChild("userName").equalTo(cleanedName).limitToLast(1)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Gives null when no donation matches, as well as when the match has no
                    // method.
                    val method = snapshot.children.firstOrNull()?.child("method")?.value?.toString()
                    callback(method)
                }
                override fun onCancelled(error: DatabaseError) { callback(null) }
            })
    }

    /**
     * Detaches the old listeners before attaching new ones, so repeated refreshes or filter
     * changes never leave two listeners on one node.
     */
    private fun fetchData() {
        membersListener?.let { membersRef.removeEventListener(it) }
        expensesListener?.let { expensesRef.removeEventListener(it) }

        membersListener = membersRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (_binding == null) return
                // Any result, even an empty one, ends the pull-to-refresh animation.
                binding.swipeRefreshHome.isRefreshing = false
                val members = ArrayList<Member>()
                var total = 0
                if (dataSnapshot.exists()) {
                    for (snap in dataSnapshot.children) {
                        val member = snap.getValue(Member::class.java)
                        if (member != null) {
                            // The key is copied in so edits and deletes can find this record
                            // again.
                            member.id = snap.key ?: ""
                            
                            // HIDE Admin members from public display
                            if (member.uid != null && AdminConfig.isAdmin(member.uid)) continue

                            // The collected total counts only paid deposits, in every month,
                            // whatever filter is set; due deposits appear in the list but add
                            // nothing.
                            if (member.status == "Paid") total += member.amount
                            members.add(member)
                        }
                    }
                    
                    // With all months selected, records are merged per uid, or per name when the
                    // uid is empty. Two records of 300 and 200 for one uid become a single row of
                    // 500 with id "grouped_<uid>", dated "All Time Total", and rows are sorted by
                    // largest amount first.
                    val finalResult = if (selectedMonthFilter == null) {
                        members.groupBy { if(it.uid.isEmpty()) it.name else it.uid }.map { (key, records) ->
                            val first = records.first()
                            Member(first.name, "Paid", records.sumOf { it.amount }, "All Time Total", 0, "", "grouped_$key", first.photoUrl, uid = if(first.uid.isNotEmpty()) first.uid else "")
                        }.sortedByDescending { it.amount }
                    } else {
                        // Children arrive in key order and pushed keys grow over time, so
                        // reversing puts the newest matching deposit first.
                        members.filter { it.date.contains(selectedMonthFilter!!, ignoreCase = true) }.reversed()
                    }
                    memberList.clear(); memberList.addAll(finalResult)
                    updateDashboard(totalCollected = total)
                    // Only the visible tab's list is pushed to the adapter; the other list is kept
                    // ready for a tab switch.
                    if (isShowingDeposits) memberAdapter.updateData(memberList)
                } else {
                    // An absent members node clears the list and sets the collected total to 0,
                    // which also updates the shown balance.
                    memberList.clear(); updateDashboard(totalCollected = 0)
                    if (isShowingDeposits) memberAdapter.updateData(memberList)
                }
            }
            override fun onCancelled(databaseError: DatabaseError) { if (_binding != null) binding.swipeRefreshHome.isRefreshing = false }
        })

        expensesListener = expensesRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (_binding == null) return
                binding.swipeRefreshHome.isRefreshing = false
                val expenses = ArrayList<Member>()
                var totalExpenseAmount = 0
                if (dataSnapshot.exists()) {
                    for (snap in dataSnapshot.children) {
                        val exp = snap.getValue(com.renlerix.model.Expense::class.java)
                        if (exp != null) {
                            // The expense total is summed before the month check, so it always
                            // covers every expense.
                            exp.id = snap.key ?: ""; totalExpenseAmount += exp.amount
                            if (selectedMonthFilter == null || exp.date.contains(selectedMonthFilter!!, ignoreCase = true)) {
                                // Expenses are shown as Member rows with status "Expense"; the
                                // edit dialog relies on that status to know the record lives under
                                // expenses.
                                expenses.add(Member(exp.description, "Expense", exp.amount, exp.date, 0, exp.paymentMethod, exp.id))
                            }
                        }
                    }
                    // Reversed for the same reason as deposits: newest pushed expense first.
                    expenseList.clear(); expenseList.addAll(expenses.reversed())
                    updateDashboard(totalExpense = totalExpenseAmount)
                    if (!isShowingDeposits) memberAdapter.updateData(expenseList)
                } else {
                    expenseList.clear(); updateDashboard(totalExpense = 0)
                    if (!isShowingDeposits) memberAdapter.updateData(expenseList)
                }
            }
            override fun onCancelled(databaseError: DatabaseError) { if (_binding != null) binding.swipeRefreshHome.isRefreshing = false }
        })
    }

    /**
     * Builds three lookups for the adapter: photo by uid, photo by display name, and display name
     * by uid. It also refreshes the list of approved users offered in the entry dialog.
     */
    private fun fetchUserPhotos() {
        usersListener?.let { usersRef.removeEventListener(it) }
        usersListener = usersRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (_binding == null) return
                binding.swipeRefreshHome.isRefreshing = false
                val uidMap = mutableMapOf<String, String>()
                val nameMap = mutableMapOf<String, String>()
                val uidNameMap = mutableMapOf<String, String>()
                val approvedList = ArrayList<User>()

                for (snap in dataSnapshot.children) {
                    val user = snap.getValue(User::class.java)
                    if (user != null) {
                        // Only users whose status is exactly "approved" are offered in the name
                        // dropdown.
                        if (user.status == "approved") approvedList.add(user)
                        
                        if (user.uid.isNotEmpty()) {
                            if (user.photoUrl.isNotEmpty()) uidMap[user.uid] = user.photoUrl
                            if (user.displayName.isNotEmpty()) uidNameMap[user.uid] = user.displayName
                        }
                        if (user.displayName.isNotEmpty() && user.photoUrl.isNotEmpty()) {
                            // Users who share a display name overwrite each other here, so the
                            // last one read supplies the photo.
                            nameMap[user.displayName] = user.photoUrl
                        }
                    }
                }
                // Cleared and refilled in place, so the list object given to the dropdown in
                // showTransactionDialog is the same one updated here.
                approvedUsersList.clear(); approvedUsersList.addAll(approvedList)
                memberAdapter.setUserPhotos(uidMap, nameMap, uidNameMap)
            }
            override fun onCancelled(databaseError: DatabaseError) { if (_binding != null) binding.swipeRefreshHome.isRefreshing = false }
        })
    }

    /**
     * Exports the rows of the active tab as filtered or grouped, but the balance uses the all-time
     * totals, so the report balance does not depend on the month filter.
     */
    private fun generateReport() {
        val isEng = com.renlerix.utils.LocaleHelper.getLanguage(requireContext()) == "en"
        Toast.makeText(requireContext(), getString(R.string.toast_generating_pdf), Toast.LENGTH_SHORT).show()
        
        val reportData = if (isShowingDeposits) memberList else expenseList
        val balance = currentTotalCollected - currentTotalExpense
        
        try {
            com.renlerix.utils.PdfGenerator.generateReport(
                requireContext(), reportData, balance, isEng
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Report errors are caught so a PDF failure shows a message rather than reaching the
            // caller.
            Toast.makeText(requireContext(), "Failed: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null argument keeps the stored total, so each listener can update its own figure alone;
     * with 1500 collected and 400 spent the balance shows 1100.
     */
    private fun updateDashboard(totalCollected: Int? = null, totalExpense: Int? = null) {
        totalCollected?.let { currentTotalCollected = it }
        totalExpense?.let { currentTotalExpense = it }

        val finalBalance = currentTotalCollected - currentTotalExpense
        val currentLang = com.renlerix.utils.LocaleHelper.getLanguage(requireContext())
        
        if (_binding != null) {
            binding.tvCurrentBalance.text = getString(
                R.string.amount_format_taka, 
                if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(finalBalance.toString()) else finalBalance.toString()
            )
            binding.tvTotalCollected.text = getString(
                R.string.amount_format_taka, 
                if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(currentTotalCollected.toString()) else currentTotalCollected.toString()
            )
            binding.tvTotalExpense.text = getString(
                R.string.amount_format_taka, 
                if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(currentTotalExpense.toString()) else currentTotalExpense.toString()
            )
        }
    }

    /**
     * Listeners are removed before the binding is cleared, so none of them fire for a view that is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        membersListener?.let { membersRef.removeEventListener(it) }
        expensesListener?.let { expensesRef.removeEventListener(it) }
        noticeListener?.let { noticeRef.removeEventListener(it) }
        usersListener?.let { usersRef.removeEventListener(it) }
        _binding = null
    }
}
