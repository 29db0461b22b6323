/*
 * Callers start it through launch, which puts the URL under EXTRA_IMAGE_URL, and onCreate hands
 * that URL to Glide for photoView, with the shimmer drawable shown while it loads.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.renlerix.R

/** Shows one image by its URL over the whole screen; btnClose closes it. */
class FullscreenImageActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_IMAGE_URL = "IMAGE_URL"

        fun launch(context: Context, imageUrl: String) {
            context.startActivity(Intent(context, FullscreenImageActivity::class.java).putExtra(EXTRA_IMAGE_URL, imageUrl))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)

        // Glide binds this load to the activity's lifecycle, so it stops when the screen closes.
        Glide.with(this)
            .load(intent.getStringExtra(EXTRA_IMAGE_URL))
            .placeholder(R.drawable.bg_shimmer)
            .into(findViewById<ImageView>(R.id.photoView))

        findViewById<ImageView>(R.id.btnClose).setOnClickListener { finish() }
    }
}
