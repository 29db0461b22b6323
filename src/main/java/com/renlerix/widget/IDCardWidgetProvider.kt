/*
 * Renders a per-widget ID card image that flips between front and back on tap. Flip state is
 * stored per widget id in SharedPreferences. A tap broadcasts ACTION_FLIP to this provider, and
 * onReceive toggles the stored flag and redraws. The redraw loads a PNG from the app's files
 * directory, named from the current side and the signed-in user's uid. A separate button opens
 * CardClaimActivity, and updateAllWidgets redraws every placed instance of this provider.
 */
package com.renlerix.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.R
import com.renlerix.ui.CardClaimActivity
import java.io.File

class IDCardWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Only this provider's onReceive reacts to this action; the base class ignores it.
         */
        const val ACTION_FLIP = "com.renlerix.widget.ACTION_FLIP"

        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_id_card)

            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                // If not logged in, show a placeholder
                views.setImageViewResource(R.id.ivWidgetCard, R.drawable.bg_id_card_premium)
                appWidgetManager.updateAppWidget(appWidgetId, views)
                return
            }

            val uid = user.uid
            val prefs = context.getSharedPreferences("MKF_Widget_Prefs", Context.MODE_PRIVATE)
            // The flag defaults to false, so a newly placed widget shows the front.
            val isBack = prefs.getBoolean("isBack_$appWidgetId", false)

            // Setup Click listener to flip
            val flipIntent = Intent(context, IDCardWidgetProvider::class.java).apply {
                action = ACTION_FLIP
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // The widget id as request code gives each widget its own flip PendingIntent, so each
            // tap carries the right EXTRA_APPWIDGET_ID.
            val flipPendingIntent = PendingIntent.getBroadcast(
                context, appWidgetId, flipIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.ivWidgetCard, flipPendingIntent)

            // Launch intent
            val launchIntent = Intent(context, CardClaimActivity::class.java).apply {
                 flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val launchPendingIntent = PendingIntent.getActivity(context, appWidgetId + 1000, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.btnWidgetLaunch, launchPendingIntent)

            // Load bitmap manually
            val prefix = if (isBack) "widget_back_" else "widget_front_"
            // For uid "abc" on the back side this resolves to "widget_back_abc.png".
            val filename = prefix + uid + ".png"
            val file = File(context.filesDir, filename)

            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                // If the file exists but cannot be decoded, no image call is made and the view
                // shows what the layout itself defines.
                if (bitmap != null) {
                    views.setImageViewBitmap(R.id.ivWidgetCard, bitmap)
                }
            } else {
                // Not generated yet, show default background
                views.setImageViewResource(R.id.ivWidgetCard, R.drawable.bg_id_card_premium)
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        
        // Update all widgets at once
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, IDCardWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            for (id in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, id)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_FLIP) {
            // The INVALID default catches a flip broadcast that lacks the id extra, which is then
            // ignored.
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // The file name and key must match those read in updateAppWidget, or the toggle
                // would not be seen.
                val prefs = context.getSharedPreferences("MKF_Widget_Prefs", Context.MODE_PRIVATE)
                val currentBack = prefs.getBoolean("isBack_$appWidgetId", false)
                // apply updates the in-memory preferences immediately, so the redraw below already
                // reads the new side.
                prefs.edit().putBoolean("isBack_$appWidgetId", !currentBack).apply()

                val appWidgetManager = AppWidgetManager.getInstance(context)
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
        // The base class still receives every broadcast so standard widget actions reach onUpdate.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
