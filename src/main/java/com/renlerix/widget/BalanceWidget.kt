/*
 * Shows a home-screen widget with the sum of all paid member amounts, the signed-in user's own
 * paid sum, and a badge derived from that sum. Each update builds one RemoteViews and wires a tap
 * that opens the app and a refresh button that rebroadcasts an update for just that widget id. It
 * then pushes a loading state and reads the "members" node once from Firebase Realtime Database.
 * When the read finishes, it writes the totals into the same RemoteViews and pushes it again.
 * Nothing is cached, so every refresh reads the whole node again.
 */
package com.renlerix.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.MainActivity
import com.renlerix.R
import com.renlerix.utils.BadgeHelper

class BalanceWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object {
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_balance)

            // Set click intent to open app
            val intent = Intent(context, MainActivity::class.java)
            // Request code 0 is shared by every widget, which works here because the intent
            // carries no per-widget data.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.widgetTotalBalance, pendingIntent)

            // Refresh button intent
            val refreshIntent = Intent(context, BalanceWidget::class.java)
            refreshIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // A one-element id array makes the resulting onUpdate redraw only this widget, not
            // every instance.
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            // Using appWidgetId as the request code keeps one PendingIntent per widget; with a
            // shared code, FLAG_UPDATE_CURRENT would overwrite the extras and every button would
            // refresh the last-updated widget.
            val refreshPending = PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.btnWidgetRefresh, refreshPending)

            // Initial loading state
            views.setTextViewText(R.id.widgetTotalBalance, "৳ ...")
            views.setTextViewText(R.id.widgetMyDonation, "৳ ...")
            views.setTextViewText(R.id.widgetBadge, "Loading")
            // Pushed before the asynchronous read so placeholders appear at once; the callbacks
            // later overwrite these texts on the same views object.
            appWidgetManager.updateAppWidget(appWidgetId, views)

            // Fetch data
            fetchBalanceData(context, appWidgetManager, appWidgetId, views)
        }

        private fun fetchBalanceData(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            views: RemoteViews
        ) {
            // Without a signed-in user no database read is made and the widget shows the login
            // prompt instead.
            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                views.setTextViewText(R.id.widgetTotalBalance, "৳ --")
                views.setTextViewText(R.id.widgetMyDonation, "Login")
                views.setTextViewText(R.id.widgetBadge, "Not logged in")
                appWidgetManager.updateAppWidget(appWidgetId, views)
                return
            }

            val dbRef = FirebaseDatabase.getInstance().reference.child("members")
            // A single-value listener fires once and is then removed, so the callback runs after
            // updateWidget has already returned.
            dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    var total = 0
                    var myTotal = 0

                    if (snapshot.exists()) {
                        for (snap in snapshot.children) {
                            val uid = snap.child("uid").value?.toString() ?: ""
                            val name = snap.child("name").value?.toString() ?: ""
                            // The amount is stringified and then parsed, so a stored 500 counts as
                            // 500, while a missing field or a value like "12.5" adds 0.
                            val amt = snap.child("amount").value?.toString()?.toIntOrNull() ?: 0
                            val status = snap.child("status").value?.toString()
                            
                            // Only status exactly "Paid" counts toward either total: A Paid 500
                            // (own), B Paid 300 and C Pending 200 give total 800 and myTotal 500.
                            if (status == "Paid") {
                                total += amt
                                
                                // Match by uid, or by display name for records without a uid
                                val isMyRecord = (uid == user.uid && user.uid.isNotEmpty()) ||
                                                 (uid.isEmpty() && name == user.displayName && name.isNotEmpty())

                                // The isNotEmpty checks stop an empty uid or a blank display name
                                // from matching a record that lacks that field.
                                if (isMyRecord) {
                                    myTotal += amt
                                }
                            }
                        }
                    }

                    val badgeInfo = BadgeHelper.getBadgeInfo(myTotal, true)

                    views.setTextViewText(R.id.widgetTotalBalance, "৳ $total")
                    views.setTextViewText(R.id.widgetMyDonation, "৳ $myTotal")
                    views.setTextViewText(R.id.widgetBadge, badgeInfo.first)
                    // The pair's second value goes through Color.parseColor, which throws on a
                    // string it cannot parse.
                    views.setTextColor(R.id.widgetBadge, Color.parseColor(badgeInfo.second))
                    
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }

                // Only the total text changes on failure, so the other two fields keep the loading
                // placeholders.
                override fun onCancelled(error: DatabaseError) {
                    views.setTextViewText(R.id.widgetTotalBalance, "৳ Error")
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }
            })
        }
    }
}
