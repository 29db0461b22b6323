package com.renlerix.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cloudinary.Cloudinary
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uploads images to Cloudinary with the Cloudinary Java core library (com.cloudinary:cloudinary-core) and the
 * HttpURLConnection upload strategy of com.cloudinary:cloudinary-android-core (found by Cloudinary's strategy
 * loader by class name; MediaManager and its WorkManager machinery are not used).
 *
 * Uploads are unsigned, through the upload preset [UPLOAD_PRESET] of the cloud [CLOUD_NAME]. The upload address
 * prefix is read from the system property [UPLOAD_URL_PROPERTY] at each upload (tests and the local runner point it
 * at a stand-in server); when it is unset, Cloudinary's own API address is used.
 *
 * The upload runs off the main thread; callbacks are always delivered on the main thread.
 */
object CloudinaryHelper {
    private const val TAG = "CloudinaryHelper"

    /** System property holding the upload prefix, e.g. "http://127.0.0.1:40123". */
    const val UPLOAD_URL_PROPERTY = "renlerix.cloudinary.url"
    const val DEFAULT_UPLOAD_PREFIX = "https://api.cloudinary.com"
    const val CLOUD_NAME = "renlerix"
    const val UPLOAD_PRESET = "renlerix_unsigned"
    const val FOLDER = "renlerix"

    private const val CONNECT_TIMEOUT_MS = 15_000
    private const val READ_TIMEOUT_MS = 60_000

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var client: Pair<String, Cloudinary>? = null

    private val executor: ExecutorService = Executors.newFixedThreadPool(2, object : ThreadFactory {
        private val count = AtomicInteger()
        override fun newThread(r: Runnable) = Thread(r, "cloudinary-upload-${count.incrementAndGet()}").apply {
            isDaemon = true
        }
    })

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Keeps the application context for reading Uris. Safe to call any number of times. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** The upload prefix in force: the system property when set, otherwise Cloudinary's address. */
    @JvmStatic
    fun uploadPrefix(): String =
        System.getProperty(UPLOAD_URL_PROPERTY)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_UPLOAD_PREFIX

    /** Uploads one image; [callback] gets its secure_url (or url), or null on any failure. */
    @JvmStatic
    fun uploadImage(uri: Uri, callback: (String?) -> Unit) {
        executor.execute {
            val url = uploadBlocking(uri)
            mainHandler.post { callback(url) }
        }
    }

    /**
     * Uploads the images one after another, in the order given; [callback] gets their URLs in that order, or an
     * empty list when any of them failed (or none were given).
     */
    @JvmStatic
    fun uploadMultipleImages(uris: List<Uri>, callback: (List<String>) -> Unit) {
        val snapshot = uris.toList()
        executor.execute {
            val urls = ArrayList<String>(snapshot.size)
            for (uri in snapshot) {
                val url = uploadBlocking(uri)
                if (url == null) {
                    urls.clear()
                    break
                }
                urls.add(url)
            }
            mainHandler.post { callback(urls) }
        }
    }

    private fun uploadBlocking(uri: Uri): String? = try {
        val stream = openStream(uri) ?: throw IllegalStateException("cannot open $uri")
        stream.use {
            val options = hashMapOf<String, Any>(
                "resource_type" to "image",
                "folder" to FOLDER,
                "filename" to (uri.lastPathSegment?.substringAfterLast('/')?.takeIf { s -> s.isNotBlank() } ?: "image"),
                "connect_timeout" to CONNECT_TIMEOUT_MS,
                "read_timeout" to READ_TIMEOUT_MS,
            )
            @Suppress("UNCHECKED_CAST")
            val result = cloudinary().uploader().unsignedUpload(it, UPLOAD_PRESET, options) as Map<String, Any?>
            (result["secure_url"] ?: result["url"])?.toString()?.takeIf { u -> u.isNotBlank() }
                ?: throw IllegalStateException("no url in upload response: $result")
        }
    } catch (e: Throwable) {
        Log.e(TAG, "upload of $uri failed", e)
        null
    }

    private fun openStream(uri: Uri): InputStream? {
        val ctx = appContext
        if (ctx != null) return ctx.contentResolver.openInputStream(uri)
        // init() not called yet: a file Uri can still be read directly.
        if (uri.scheme == null || uri.scheme == "file") return uri.path?.let { FileInputStream(File(it)) }
        Log.e(TAG, "CloudinaryHelper.init(context) was not called; cannot read $uri")
        return null
    }

    private fun cloudinary(): Cloudinary {
        val prefix = uploadPrefix()
        client?.let { (p, c) -> if (p == prefix) return c }
        val config = hashMapOf<String, Any>(
            "cloud_name" to CLOUD_NAME,
            "secure" to true,
            "upload_prefix" to prefix,
        )
        return Cloudinary(config).also { client = prefix to it }
    }
}
