package com.renlerix

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renlerix.ui.GalleryFragment
import com.renlerix.utils.LocaleHelper

/** Hosts the app's tabs: one fragment at a time in fragment_container, picked in bottom_navigation. */
class MainActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigation.setOnItemSelectedListener { item ->
            val fragment = fragmentFor(item.itemId) ?: return@setOnItemSelectedListener false
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
            true
        }
        // After recreate() the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) bottomNavigation.selectedItemId = R.id.nav_home
    }

    private fun fragmentFor(itemId: Int): Fragment? = when (itemId) {
        R.id.nav_home -> com.renlerix.ui.HomeFragment()
        R.id.nav_chat -> com.renlerix.ui.ChatFragment()
        R.id.nav_gallery -> GalleryFragment()
        else -> null
    }
}
