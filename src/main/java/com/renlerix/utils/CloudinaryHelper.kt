/*
 * Runs image uploads on a two-thread pool, blocks on each upload there, and posts the result back
 * through a main-looper handler. init must be called first, since every upload opens the image
 * through the stored application context. Without it the upload throws and reports null. A
 * multiple-image call uploads its images one after another on a single pool thread.
 */
package com.renlerix.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cloudinary.Cloudinary
import java.util.concurrent.Executors

/**
 * Uploads images to Cloudinary with cloudinary-core and cloudinary-android-core's HttpURLConnection strategy,
 * unsigned, through an upload preset. The upload address prefix is the system property renlerix.cloudinary.url
 * (tests point it at a stand-in server), else Cloudinary's own API address. Callbacks run on the main thread.
 */
object CloudinaryHelper {
    private const val TAG = "CloudinaryHelper"
    private const val UPLOAD_PRESET = "renlerix_unsigned"

    private var appContext: Context? = null
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** Uploads one image; [callback] gets its secure_url, or null on any failure. */
    fun uploadImage(uri: Uri, callback: (String?) -> Unit) {
        executor.execute {
            val url = uploadBlocking(uri)
            // Each call posts its own callback when its upload ends. With two threads, callbacks
            // from separate calls can arrive in any order.
            mainHandler.post { callback(url) }
        }
    }

    /** Uploads the images in order; [callback] gets their URLs, or an empty list when any of them failed. */
    fun uploadMultipleImages(uris: List<Uri>, callback: (List<String>) -> Unit) {
        executor.execute {
            val urls = ArrayList<String>()
            for (uri in uris) {
                val url = uploadBlocking(uri)
                if (url == null) {
                    // Images uploaded before the failure are dropped from the list. An empty uris
                    // list also yields an empty list.
                    urls.clear()
                    break
                }
                urls.add(url)
            }
            mainHandler.post { callback(urls) }
        }
    }

    private fun uploadBlocking(uri: Uri): String? = try {
        // A stream that can't be opened throws here, and the catch turns that into null.
        appContext!!.contentResolver.openInputStream(uri)!!.use {
            val cloudinary = Cloudinary(mapOf(
                "cloud_name" to "renlerix",
                "secure" to true,
                "upload_prefix" to (System.getProperty("renlerix.cloudinary.url") ?: "https://api.cloudinary.com"),
            ))
            val options = mapOf("resource_type" to "image", "folder" to "renlerix", "filename" to (uri.lastPathSegment ?: "image"))
            // A response without a string secure_url throws on the cast and also ends as null.
            cloudinary.uploader().unsignedUpload(it, UPLOAD_PRESET, options)["secure_url"] as String
        }
    } catch (e: Exception) {
        Log.e(TAG, "upload of $uri failed", e)
        null
    }
}
