/*
 * Forwards a report tap on a post to the activity's report dialog.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class ReportClickListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        activity.showReportDialog(post)
    }
}
