/*
 * Drives PhotoEditorActivity under Robolectric with native graphics. It opens the editor on an
 * edited image together with its source image, picks a filter from the filter strip, and checks
 * that cropping again starts from the source rather than the edited image. It then saves from a
 * second editor that has no filter applied. Both images are real PNG files that TestSupport writes
 * into the app cache, so saving has bytes to copy. The saved result is read back from the
 * activity's result intent.
 */
package com.renlerix.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.renlerix.R
import com.renlerix.TestSupport
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoEditorActivityTest {
    @Test
    fun filterCropAgainAndSaveReturnTheEditedImage() {
        val app = RuntimeEnvironment.getApplication()
        val image = Uri.fromFile(TestSupport.pngFile(File(app.cacheDir, "cropped.png")))
        val source = Uri.fromFile(TestSupport.pngFile(File(app.cacheDir, "source.png")))
        // image_uri is the picture being edited and source_uri is where a new crop starts. They
        // are separate files so the crop assertion below can tell them apart.
        val intent = Intent(app, PhotoEditorActivity::class.java).putExtra("image_uri", image).putExtra("source_uri", source)
        val activity = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()

        val filters = activity.findViewById<RecyclerView>(R.id.rvFilters)!!
        // Laying the strip out 2000 pixels wide gives the RecyclerView room to bind its rows, so a
        // holder exists at position 8. Without a layout, findViewHolderForAdapterPosition returns
        // null.
        filters.layout(0, 0, 2000, 200)
        // Position 8 in the strip is the sepia filter, which the current-filter label must then
        // name.
        filters.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        assertEquals(activity.getString(R.string.filter_sepia), activity.findViewById<TextView>(R.id.tvCurrentFilter)!!.text.toString())

        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)!!
        toolbar.menu.performIdentifierAction(R.id.action_crop, 0)
        // Cropping is started for a result, so it is read from the shadow's started-for-result
        // queue. Its input extra uses the uCrop library's key.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(source, crop.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri"))

        // A filtered image is saved through OpenGL, which the host lacks: saving is tried on an unfiltered one.
        val fresh = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()
        fresh.findViewById<MaterialToolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Saving ends by finishing the activity, so the test polls isFinishing before it reads the
        // result code and intent.
        TestSupport.waitFor("save") { fresh.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).resultCode)
        val saved = shadowOf(fresh).resultIntent.getParcelableExtra<Uri>("edited_image_uri")!!
        // A non-empty file at the returned path shows the image was actually written, not only
        // that a URI came back.
        assertTrue(File(saved.path!!).length() > 0)
    }
}
