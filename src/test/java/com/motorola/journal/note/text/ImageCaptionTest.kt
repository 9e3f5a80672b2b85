/*
 * Drives a text note's editor under Robolectric from an image tap to the caption script. It turns
 * captioning on, loads the page through the shadow and writes a small blue PNG where the composer
 * resolves image paths. It then reports a click on that image through the page bridge. The
 * dialog's option is clicked until the composer evaluates the caption-insert script, whose two
 * quoted arguments are checked as the image path and a Base64 caption.
 */
package com.motorola.journal.note.text

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import app.boot.AppPrefs
import com.motorola.journal.JournalTestRunner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Base64

/** Tapping an image in a text note offers a caption; the first option puts it under the image. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class ImageCaptionTest {
    @get:Rule
    val services = RealServices()

    /**
     * Runs the main-looper tasks due within the next 200 ms of virtual time, so posted UI work has
     * happened before the next step looks at it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun captionIsInsertedUnderTheImage() {
        AppPrefs.putBoolean("image_captioning_enabled", true)
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get()
        idle()
        val bridge = activity.composer.pageLoaded()
        idle()
        // The file goes where the composer itself resolves the name, so the clicked URL's last
        // segment finds it.
        val image = File(activity.composer.callback!!.resolveImagePath("sky.png"))
        image.parentFile!!.mkdirs()
        image.outputStream().use {
            // The expected caption describes these dimensions and this colour, so changing either
            // changes the asserted text.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        bridge.onImageClicked("https://journal-composer.example/assets/editor/js_read_image_file/sky.png")
        idle()
        val option = ShadowDialog.getLatestDialog().findViewById<View>(2131296477)
        val script = { activity.composer.page().scripts.firstOrNull { it.first.startsWith("javascript:EC.insertCaptionForImage(") }?.first }
        // The option acts once the picture has loaded.
        repeat(100) { if (script() == null) { option.performClick(); idle(); Thread.sleep(50) } }
        // The text between the parentheses is split on commas and stripped of quotes. For
        // ('sky.png','…') this gives the path and then the caption; Base64 text holds no comma or
        // quote, so the split is unambiguous.
        val (path, caption64) = script()!!.substringAfter("(").substringBefore(")").split(",").map { it.trim('\'') }
        assertEquals("sky.png", path)
        assertEquals("A landscape picture of 64×48 pixels, mostly blue", String(Base64.getDecoder().decode(caption64)))
    }
}
