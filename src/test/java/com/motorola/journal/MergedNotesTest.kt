package com.motorola.journal

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.Base64
import app.audio.AudioRecordingController
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J7: text shared into a merged note (SEND text/plain) reaches its text layer and the saved note. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class MergedNotesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun sharedTextIsInTheSavedNote() {
        val activity = Robolectric.buildActivity(
            MergedNotesActivity::class.java,
            Intent(app, MergedNotesActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared hello"),
        ).setup().get().also { idle() }
        val textLayer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<AudioRecordingController>().single()
        val composer = textLayer.getEditComposer()
        val page = composer.pageLoaded()
        waitFor("shared text sent to the page") { composer.page().scripts.any { it.first.contains(b64("shared hello")) } }
        page.onTextChanged("shared hello\n", "<p>shared hello</p>", "{\"ops\":[{\"insert\":\"shared hello\\n\"}]}", 1, 0)
        idle()

        activity.onBackPressed()
        waitFor("note saved") { activity.viewModel.note?.header?.realPath?.let { File(it).exists() } == true }
        ZipFile(activity.viewModel.note!!.header.realPath!!).use { zip ->
            val all = zip.entries().toList().joinToString("\n") { zip.getInputStream(it).readBytes().decodeToString() }
            assertTrue(all.take(2000), all.contains("<p>shared hello</p>"))
        }
    }
}
