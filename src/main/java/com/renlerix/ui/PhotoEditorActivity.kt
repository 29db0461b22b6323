/*
 * Edits one image and returns the result. The current image Uri is shown in PhotoEditorView and
 * also as the preview on every filter row; tapping a row applies its filter through PhotoEditor
 * and names it in tvCurrentFilter. Crop relaunches UCrop at 1:1 on sourceUri, and uCropLauncher
 * passes the new file to showImage, which resets the label to no filter. Save writes the editor's
 * output to a new cache file and returns its Uri to the caller.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.renlerix.R
import com.renlerix.utils.LocaleHelper
import com.yalantis.ucrop.UCrop
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.PhotoFilter
import java.io.File

/**
 * Shows the cropped image (Uri extra image_uri) with a choice of filters, can crop the original
 * (source_uri) again, and on save returns RESULT_OK with the saved file's Uri under edited_image_uri.
 */
class PhotoEditorActivity : AppCompatActivity() {

    private lateinit var photoEditorView: PhotoEditorView
    private lateinit var photoEditor: PhotoEditor
    /**
     * The image now shown; each new crop replaces it.
     */
    private var imageUri: Uri? = null
    /**
     * Each recrop starts from this original rather than from the last crop; without a source_uri
     * extra it is the first image.
     */
    private var sourceUri: Uri? = null

    /**
     * Label and effect pairs in row order; a label's name need not match its effect, e.g.
     * filter_polaroid applies CROSS_PROCESS and filter_vivid applies AUTO_FIX.
     */
    private val filters = listOf(
        R.string.filter_none to PhotoFilter.NONE,
        R.string.filter_brightness to PhotoFilter.BRIGHTNESS,
        R.string.filter_contrast to PhotoFilter.CONTRAST,
        R.string.filter_gray to PhotoFilter.GRAY_SCALE,
        R.string.filter_negative to PhotoFilter.NEGATIVE,
        R.string.filter_polaroid to PhotoFilter.CROSS_PROCESS,
        R.string.filter_posterize to PhotoFilter.POSTERIZE,
        R.string.filter_saturate to PhotoFilter.SATURATE,
        R.string.filter_sepia to PhotoFilter.SEPIA,
        R.string.filter_sharpen to PhotoFilter.SHARPEN,
        R.string.filter_vignette to PhotoFilter.VIGNETTE,
        R.string.filter_vivid to PhotoFilter.AUTO_FIX
    )

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     */
    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // A cancelled or failed crop leaves the current image as it is.
            UCrop.getOutput(result.data!!)?.let { showImage(it) }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_editor)
        imageUri = intent.getParcelableExtra("image_uri")
        sourceUri = intent.getParcelableExtra("source_uri") ?: imageUri

        photoEditorView = findViewById(R.id.photoEditorView)
        photoEditor = PhotoEditor.Builder(this, photoEditorView).build()
        // Without an image_uri extra the editor stays empty.
        imageUri?.let { showImage(it) }

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.menu_photo_editor)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Does nothing when there is no Uri at all.
                R.id.action_crop -> { sourceUri?.let { cropAgain(it) }; true }
                R.id.action_save -> { saveImage(); true }
                else -> false
            }
        }
        findViewById<RecyclerView>(R.id.rvFilters).adapter = FilterAdapter()
    }

    private fun showImage(uri: Uri) {
        imageUri = uri
        photoEditorView.source.setImageURI(uri)
        findViewById<TextView>(R.id.tvCurrentFilter).setText(R.string.filter_none)
    }

    private fun cropAgain(uri: Uri) {
        // A timestamped name gives each crop its own file in the cache, so earlier ones are not
        // overwritten.
        val destination = Uri.fromFile(File(cacheDir, "recrop_${System.currentTimeMillis()}.jpg"))
        uCropLauncher.launch(UCrop.of(uri, destination).withAspectRatio(1f, 1f).getIntent(this))
    }

    private fun saveImage() {
        val file = File(cacheDir, "edited_${System.currentTimeMillis()}.jpg")
        photoEditor.saveAsFile(file.absolutePath, object : PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                // The caller gets a file Uri built from the path PhotoEditor reports.
                setResult(RESULT_OK, Intent().putExtra("edited_image_uri", Uri.fromFile(File(imagePath))))
                finish()
            }

            override fun onFailure(exception: Exception) {
                // On failure the editor stays open so the user can try again.
                Toast.makeText(this@PhotoEditorActivity, exception.message ?: getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private inner class FilterAdapter : RecyclerView.Adapter<FilterAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val preview: ImageView = view.findViewById(R.id.ivFilterPreview)
            val name: TextView = view.findViewById(R.id.tvFilterName)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false))

        override fun getItemCount() = filters.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (label, filter) = filters[position]
            holder.name.setText(label)
            // Every row previews the same current image, not the image with its filter applied.
            holder.preview.setImageURI(imageUri)
            holder.itemView.setOnClickListener {
                photoEditor.setFilterEffect(filter)
                findViewById<TextView>(R.id.tvCurrentFilter).setText(label)
            }
        }
    }
}
