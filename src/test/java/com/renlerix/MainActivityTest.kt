/*
 * A Robolectric test checks that MainActivity keeps its chosen bottom-navigation tab across
 * recreate(). Recreating the activity destroys and rebuilds it, and afterwards the fragment
 * container must hold ChatFragment with the chat item still selected.
 */
package com.renlerix

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renlerix.ui.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun theChosenTabSurvivesRecreate() {
        TestSupport.createUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Selecting the item both switches the fragment and records the choice that must survive.
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_chat
        TestSupport.idle()
        controller.recreate()
        TestSupport.idle()
        val activity = controller.get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is ChatFragment)
        // The restored selection must match the fragment, not fall back to the default tab.
        assertEquals(R.id.nav_chat, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId)
    }
}
