/*
 * Shows a profile preview bottom sheet for the given uid on the activity's fragment manager.
 */
package com.renlerix.ui

class HoverProfileListener(private val activity: ProfileActivity) : (String) -> Unit {
    override fun invoke(uid: String) {
        val bottomSheet = ProfileHoverBottomSheet.newInstance(uid)
        bottomSheet.show(activity.supportFragmentManager, "ProfileHoverBottomSheet")
    }
}
