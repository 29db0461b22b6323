/*
 * Drives the card lock screen in CardClaimActivity by re-posting itself on the activity's
 * countdownHandler once a second until endTime passes. While time remains, it shows the locked
 * layout, hides the card actions, fills the day, hour, minute and second fields and plays a short
 * beep. Once endTime is reached, it reveals the card actions and stops re-posting. It reads and
 * writes the activity's binding, toneGenerator, countdownHandler, auth and isPdfEnabledByAdmin
 * directly.
 */
package com.renlerix.ui

import android.media.ToneGenerator
import android.view.View
import com.renlerix.R
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.LocaleHelper

// কার্ড আনলক না হওয়া পর্যন্ত প্রতি সেকেন্ডে কাউন্টডাউন আপডেট করে

class CardClaimCountdownRunnable(
    private val endTime: Long,
    private val activity: CardClaimActivity
) : Runnable {

    /**
     * Each call recomputes from the wall clock instead of decrementing a counter, so a delayed
     * tick still shows the correct remaining time.
     */
    override fun run() {
        val currentTime = System.currentTimeMillis()
        val diff = endTime - currentTime

        // A diff of exactly zero falls through to the unlocked branch.
        if (diff > 0) {
            activity.binding.layoutLocked.visibility = View.VISIBLE
            activity.binding.tvCardReadyDesc.visibility = View.GONE
            activity.binding.btnDownloadCard.visibility = View.GONE
            activity.binding.btnAddToHome.visibility = View.GONE
            activity.binding.btnGoToUpload.visibility = View.GONE

            // Example: diff = 90,061,000 ms gives days 1, hours 1 (90,061,000 / 3,600,000 = 25,
            // then 25 % 24), minutes 1 and seconds 1.
            val days = diff / (24 * 60 * 60 * 1000)
            val hours = (diff / (60 * 60 * 1000)) % 24
            val minutes = (diff / (60 * 1000)) % 60
            val seconds = (diff / 1000) % 60

            val isBangla = LocaleHelper.getLanguage(activity) == "bn"
            if (isBangla) {
                activity.binding.tvLockMessage.text = activity.getString(R.string.lock_msg_verifying)
                activity.binding.tvLabelDays.text = activity.getString(R.string.label_days)
                activity.binding.tvLabelHours.text = activity.getString(R.string.label_hours)
                activity.binding.tvLabelMinutes.text = activity.getString(R.string.label_minutes)
                activity.binding.tvLabelSeconds.text = activity.getString(R.string.label_seconds)
            } else {
                activity.binding.tvLockMessage.text = activity.getString(R.string.lock_msg_verifying)
                activity.binding.tvLabelDays.text = activity.getString(R.string.label_days)
                activity.binding.tvLabelHours.text = activity.getString(R.string.label_hours)
                activity.binding.tvLabelMinutes.text = activity.getString(R.string.label_minutes)
                activity.binding.tvLabelSeconds.text = activity.getString(R.string.label_seconds)
            }

            // Pads to at least two digits, so 5 becomes "05", while 123 days still prints all
            // three digits.
            val daysStr = String.format("%02d", days)
            val hoursStr = String.format("%02d", hours)
            val minStr = String.format("%02d", minutes)
            val secStr = String.format("%02d", seconds)

            if (isBangla) {
                // In the bn locale, each padded value is passed through the activity's
                // toEnglishNumbers before it is shown.
                activity.binding.tvDays.text = activity.toEnglishNumbers(daysStr)
                activity.binding.tvHours.text = activity.toEnglishNumbers(hoursStr)
                activity.binding.tvMinutes.text = activity.toEnglishNumbers(minStr)
                activity.binding.tvSeconds.text = activity.toEnglishNumbers(secStr)
            } else {
                activity.binding.tvDays.text = daysStr
                activity.binding.tvHours.text = hoursStr
                activity.binding.tvMinutes.text = minStr
                activity.binding.tvSeconds.text = secStr
            }

            // If toneGenerator is null, no beep plays, and any exception from the tone is ignored
            // so the countdown keeps going.
            try {
                activity.toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 50)
            } catch (e: Exception) {
            }

            // Schedules the next tick; this branch is the only place the runnable re-posts itself.
            activity.countdownHandler.postDelayed(this, 1000)
        } else {
            // Final unlocked state; nothing is posted again after this.
            activity.binding.layoutLocked.visibility = View.GONE
            activity.binding.tvCardReadyDesc.visibility = View.VISIBLE
            activity.binding.btnDownloadCard.visibility = View.VISIBLE
            
            // PDF বাটন দেখাবে যদি অ্যাডমিন ইনাবল করে অথবা ইউজার নিজে অ্যাডমিন হয়
            activity.binding.btnDownloadPdf.visibility = if (activity.isPdfEnabledByAdmin || 
                AdminConfig.isAdmin(activity.auth.currentUser?.uid ?: "")
            ) View.VISIBLE else View.GONE

            activity.binding.btnAddToHome.visibility = View.VISIBLE
            activity.binding.btnGoToUpload.visibility = View.VISIBLE
        }
    }
}
