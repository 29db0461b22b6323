/*
 * Shows one tab fragment at a time and swaps it whenever a bottom-navigation item is selected. On
 * a fresh start it selects the home tab, or the feed tab when the intent carries OPEN_POST_ID; the
 * feed then gets that post id and the OPEN_COMMENTS flag. For a signed-in user, a listener on
 * notifications/<uid> shows or hides the unread dot. onDestroy removes that listener again,
 * through the reference kept in notifRef and unreadListener.
 */
package com.renlerix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.model.Notification
import com.renlerix.ui.ChatFragment
import com.renlerix.ui.FeedFragment
import com.renlerix.ui.GalleryFragment
import com.renlerix.ui.HomeFragment
import com.renlerix.ui.MenuFragment
import com.renlerix.ui.NotificationsActivity
import com.renlerix.utils.LocaleHelper

/** Hosts the app's tabs: one fragment at a time in fragment_container, picked in bottom_navigation. */
class MainActivity : AppCompatActivity() {

    /**
     * Both fields stay null when nobody is signed in, so onDestroy then has nothing to remove.
     */
    private var notifRef: DatabaseReference? = null
    private var unreadListener: ValueEventListener? = null

    /**
     * The context returned by LocaleHelper.onAttach becomes the base, so every resource this
     * activity loads is read through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // For an item fragmentFor does not know, the listener returns false and the selection
        // stays unchanged.
        bottomNavigation.setOnItemSelectedListener { item ->
            val fragment = fragmentFor(item.itemId) ?: return@setOnItemSelectedListener false
            // replace removes the previous tab's fragment and adds no back-stack entry.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
            true
        }
        // After recreate() the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) {
            // A tapped notification (NotificationsActivity) opens the feed on its post, and on its
            // comments when it is a comment notification.
            val openPostId = intent.getStringExtra("OPEN_POST_ID")
            // This listener was registered above, and setting selectedItemId fires it, so this
            // line is also what shows the first fragment.
            bottomNavigation.selectedItemId = if (openPostId != null) R.id.nav_feed else R.id.nav_home
            if (openPostId != null) {
                // commit only schedules the transaction. Running it now lets findFragmentById
                // return the new FeedFragment; if it is some other fragment, the post id is
                // dropped.
                supportFragmentManager.executePendingTransactions()
                (supportFragmentManager.findFragmentById(R.id.fragment_container) as? FeedFragment)
                    ?.setFocusPost(openPostId, intent.getBooleanExtra("OPEN_COMMENTS", false))
            }
        }

        // The bell opens the notifications; its dot shows while any of them is unread.
        findViewById<View>(R.id.ivNotification).setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
        // With no signed-in user, onCreate ends here and the dot keeps its layout default.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        notifRef = FirebaseDatabase.getInstance().getReference("notifications").child(uid)
        unreadListener = notifRef?.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A child counts as unread only if it parses to a Notification with isRead false.
                // An empty snapshot hides the dot.
                val unread = snapshot.children.any { it.getValue(Notification::class.java)?.isRead == false }
                findViewById<View>(R.id.viewUnreadDot).visibility = if (unread) View.VISIBLE else View.GONE
            }

            // A cancelled listener leaves the dot as it was last set.
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        unreadListener?.let { notifRef?.removeEventListener(it) }
    }

    /**
     * Every selection builds a new fragment instance, so a tab's state is not kept between
     * switches.
     */
    private fun fragmentFor(itemId: Int): Fragment? = when (itemId) {
        R.id.nav_home -> HomeFragment()
        R.id.nav_feed -> FeedFragment()
        R.id.nav_chat -> ChatFragment()
        R.id.nav_gallery -> GalleryFragment()
        R.id.nav_menu -> MenuFragment()
        else -> null
    }
}
