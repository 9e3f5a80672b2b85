package com.motorola.journal.note.text

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.Base64
import app.audio.FontSize
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.motorola.journal.R
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J13, the text note through its editor page: the page's script does not run under Robolectric,
 * so the test answers the composer's EC calls and calls its "App" bridge as the page would.
 */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class TextNoteActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        // The editor binds NoteSavingService while it saves: the system's part of the binding.
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun open(intent: Intent = Intent(app, TextNoteActivity::class.java)): TextNoteActivity =
        Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup().get().also { idle() }

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun textNoteIsSavedAndComesBackWithItsSearchText() {
        val activity = open()
        val composer = activity.composer
        // The new note's empty paragraphs go to the page, then its history is cleared.
        val sent = composer.page().scripts.map { it.first }
        assertTrue(sent.toString(), sent.any { it.startsWith("javascript:EC.setHtml('${b64(TextNoteActivity.DEFAULT_NOTE_HTML)}'") })
        assertTrue(composer.page().lastEvaluatedJavascript.contains("EC.clearEditHistory"))
        val page = composer.pageLoaded()
        idle()
        page.onTextChanged("hello text note\n", "<p>hello <b>text</b> note</p>",
            "{\"ops\":[{\"insert\":\"hello \"},{\"insert\":\"text\",\"attributes\":{\"bold\":true}},{\"insert\":\" note\\n\"}]}", 1, 0)
        idle()
        val note = activity.note as TextNote
        assertEquals("<p>hello <b>text</b> note</p>", note.html)
        assertEquals("hello text note\n", note.text)

        activity.onBackPressed()
        waitFor("note saved") { note.header.realPath?.let { File(it).exists() } == true }
        val saved = File(note.header.realPath!!)
        ZipFile(saved).use { zip ->
            val data = zip.entries().toList().map { zip.getInputStream(it).reader().readText() }
                .filter { it.startsWith("{") }.map(::JSONObject).single { it.has("html") }
            assertEquals("<p>hello <b>text</b> note</p>", data.getString("html"))
            assertTrue(data.getString("content_delta").contains("\"attributes\":{\"bold\":true}"))
        }
        assertEquals("hello text note\n", note.header.searchInfos!!.single().text)

        val reopened = open(Intent(app, TextNoteActivity::class.java).putExtra("extra_note_name", saved.name))
        waitFor("delta sent") { reopened.composer.page().scripts.any { it.first.startsWith("javascript:EC.setContentDelta(") } }
        val delta = reopened.composer.page().scripts.first { it.first.startsWith("javascript:EC.setContentDelta(") }.first
        val decoded = String(Base64.decode(delta.substringAfter("('").substringBefore("'"), Base64.NO_WRAP))
        assertTrue(decoded, decoded.contains("\"insert\":\"text\",\"attributes\":{\"bold\":true}"))
    }

    @Test
    fun boldSizeAndColourReachThePage() {
        val activity = open()
        activity.composer.pageLoaded()
        idle()
        activity.textStyleItem.createView(activity, android.widget.FrameLayout(activity)).apply {
            findViewById<android.view.View>(R.id.bold).performClick()
            idle()
            assertEquals("javascript:EC.setBold('');", activity.composer.page().lastEvaluatedJavascript)
        }
        activity.composer.fontSize = FontSize.LARGE
        idle()
        assertEquals("javascript:EC.setFontSize('22');", activity.composer.page().lastEvaluatedJavascript)
        activity.composer.textColor = 0xFF336699.toInt()
        idle()
        assertEquals("javascript:EC.setTextColor('#336699');", activity.composer.page().lastEvaluatedJavascript)
    }

    @Test
    fun sharedTextLandsInTheNote() {
        val activity = open(
            Intent(app, TextNoteActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared words"),
        )
        activity.composer.pageLoaded()
        waitFor("shared text sent") {
            activity.composer.page().scripts.any { it.first.startsWith("javascript:EC.insertText('${b64("shared words")}'") }
        }
    }
}
