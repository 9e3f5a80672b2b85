/*
 * Hands OcrActivity an image through its intent data and checks what comes back. A PNG of black
 * bars on white must yield two lowercase words, shown in the result view and returned as OK when
 * the action button is pressed. A file that does not exist must finish the activity as cancelled,
 * with the failure message as the result. Both tests go through start, which runs the main looper
 * until recognition ends.
 */
package com.motorola.journal.note.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** OcrActivity reads the text of the image it is handed and returns it as OCR_RESULT. */
@RunWith(JournalTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(uri: Uri): OcrActivity {
        val activity = Robolectric.buildActivity(OcrActivity::class.java, Intent(app, OcrActivity::class.java).setData(uri))
            .setup().get()
        // Recognition ends off the main thread. Up to 200 rounds of idling the main looper and
        // sleeping 10 ms stop once the activity is finishing or has text. It returns either way,
        // so a timeout shows only in the asserts.
        repeat(200) { if (!activity.isFinishing && activity.recognizedText.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return activity
    }

    @Test
    fun ocrReadsTheImageAndHandsTheTextBack() {
        // Two words on white: three glyphs, a wide gap, two glyphs.
        val bitmap = Bitmap.createBitmap(240, 60, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val ink = Paint().apply { color = Color.BLACK }
        // Each bar is 12 px wide and 30 px tall. Left edges 10, 30 and 50 leave 8 px gaps, while
        // 62 to 120 leaves 58 px, the gap between the words.
        listOf(10f, 30f, 50f, 120f, 140f).forEach { canvas.drawRect(it, 15f, it + 12f, 45f, ink) }
        val file = File(app.cacheDir, "page.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = start(Uri.fromFile(file))
        val text = activity.recognizedText
        // Only the shape is checked: three letters, a space, two letters. The text doubles as the
        // assertion message.
        assertTrue(text, Regex("[a-z]{3} [a-z]{2}").matches(text))
        assertEquals(text, activity.findViewById<TextView>(R.id.ocr_result).text.toString())

        activity.findViewById<TextView>(R.id.action_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(text, shadowOf(activity).resultIntent.getStringExtra("OCR_RESULT"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreadableImageEndsWithTheFailureMessage() {
        // Nothing writes this file, so the image cannot be read.
        val activity = start(Uri.fromFile(File(app.cacheDir, "missing.png")))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(app.getString(R.string.ocr_failed_subject), shadowOf(activity).resultIntent.getStringExtra("OCR_RESULT"))
    }
}
