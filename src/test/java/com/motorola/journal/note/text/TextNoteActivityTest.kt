/*
 * Tests the text note screen through an editor page whose script never runs. Each case opens
 * TextNoteActivity with Robolectric and plays the page's part through the PageShadow helpers. It
 * then checks the scripts the composer evaluated, or what was written to disk. Saved notes are
 * read back as zip archives whose JSON entries hold html, content_delta and header fields, and a
 * reopened note is judged by the delta script it sends. The folder and pin cases go through real
 * views, popups and dialogs. waitFor polls because saving and loading finish only after further
 * looper work and real time.
 */
package com.motorola.journal.note.text

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.audio.FontSize
import app.boot.AppPrefs
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.draw.Draw
import com.motorola.journal.manager.saveNote
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.getNotesDirectory
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The text note through its editor page: the page's script does not run under Robolectric,
 * so the test answers the composer's EC calls and calls its "App" bridge as the page would.
 */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class TextNoteActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    /**
     * Advances 500 ms of virtual time on the main looper; every open and tap is followed by it so
     * queued work settles.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * With no intent this opens a new, empty note; the looper is idled before the activity is
     * returned.
     */
    private fun open(intent: Intent = Intent(app, TextNoteActivity::class.java)): TextNoteActivity =
        Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Encodes as the composer passes strings to its EC calls, on one line with no wrapping, so the
     * startsWith matches against its scripts can succeed.
     */
    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    private fun waitFor(what: String, check: () -> Boolean) {
        // Up to 100 rounds, each idling 500 ms of virtual time and sleeping 50 ms of real time;
        // the first passing check returns early.
        repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun textNoteIsSavedAndComesBackWithItsSearchText() {
        val activity = open()
        val composer = activity.composer
        // The new note's empty paragraphs go to the page, then its history is cleared.
        val sent = composer.page().scripts.map { it.first }
        // The message lists every sent script, so a failure shows what the composer did send.
        assertTrue(sent.toString(), sent.any { it.startsWith("javascript:EC.setHtml('${b64(TextNoteActivity.DEFAULT_NOTE_HTML)}'") })
        // The history clear must be the most recent script, after the setHtml above.
        assertTrue(composer.page().lastEvaluatedJavascript.contains("EC.clearEditHistory"))
        // Answers the pending setHtml and setContentDelta calls with true and returns the page's
        // "App" bridge object.
        val page = composer.pageLoaded()
        idle()
        // The page's change report: plain text, HTML and a delta with a bold run; the note should
        // take the text and HTML as given.
        page.onTextChanged("hello text note\n", "<p>hello <b>text</b> note</p>",
            "{\"ops\":[{\"insert\":\"hello \"},{\"insert\":\"text\",\"attributes\":{\"bold\":true}},{\"insert\":\" note\\n\"}]}", 1, 0)
        idle()
        val note = activity.note as TextNote
        assertEquals("<p>hello <b>text</b> note</p>", note.html)
        assertEquals("hello text note\n", note.text)

        // Leaving the screen is what triggers the save; realPath is set and the file appears only
        // later.
        activity.onBackPressed()
        waitFor("note saved") { note.header.realPath?.let { File(it).exists() } == true }
        val saved = File(note.header.realPath!!)
        // Every entry is read as text, only those starting with { are parsed as JSON, and exactly
        // one must hold html.
        ZipFile(saved).use { zip ->
            val data = zip.entries().toList().map { zip.getInputStream(it).reader().readText() }
                .filter { it.startsWith("{") }.map(::JSONObject).single { it.has("html") }
            assertEquals("<p>hello <b>text</b> note</p>", data.getString("html"))
            assertTrue(data.getString("content_delta").contains("\"attributes\":{\"bold\":true}"))
        }
        // The search index keeps a single entry carrying the plain text, not the HTML.
        assertEquals("hello text note\n", note.header.searchInfos!!.single().text)

        // A saved note is reopened by its file name alone through the extra_note_name extra.
        val reopened = open(Intent(app, TextNoteActivity::class.java).putExtra("extra_note_name", saved.name))
        waitFor("delta sent") { reopened.composer.page().scripts.any { it.first.startsWith("javascript:EC.setContentDelta(") } }
        val delta = reopened.composer.page().scripts.first { it.first.startsWith("javascript:EC.setContentDelta(") }.first
        // The delta is the Base64 text between the first (' and the next quote; it must keep the
        // bold attribute that was saved.
        val decoded = String(Base64.decode(delta.substringAfter("('").substringBefore("'"), Base64.NO_WRAP))
        assertTrue(decoded, decoded.contains("\"insert\":\"text\",\"attributes\":{\"bold\":true}"))
    }

    @Test
    fun boldSizeAndColourReachThePage() {
        val activity = open()
        activity.composer.pageLoaded()
        idle()
        // The style item's view is built into a throwaway FrameLayout parent so its bold button
        // can be clicked directly.
        activity.textStyleItem.createView(activity, android.widget.FrameLayout(activity)).apply {
            findViewById<android.view.View>(R.id.bold).performClick()
            idle()
            assertEquals("javascript:EC.setBold('');", activity.composer.page().lastEvaluatedJavascript)
        }
        activity.composer.fontSize = FontSize.LARGE
        idle()
        // FontSize.LARGE reaches the page as the number 22, passed as a string.
        assertEquals("javascript:EC.setFontSize('22');", activity.composer.page().lastEvaluatedJavascript)
        activity.composer.textColor = 0xFF336699.toInt()
        idle()
        // The colour goes to the page as #RRGGBB; the 0xFF alpha byte is dropped.
        assertEquals("javascript:EC.setTextColor('#336699');", activity.composer.page().lastEvaluatedJavascript)
    }

    /** From the editor: the header's folder name opens a popup of every folder and "new"; a tap on one moves the note there. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun noteIsMovedIntoASecondFolderFromItsHeader() {
        val folders = Uri.parse("content://com.motorola.journal.groupprovider/category")
        // Two folders are inserted through the group provider; only Home's id, the last path
        // segment of its URI, is kept for the final check.
        val home = listOf("Work", "Home").map { name ->
            app.contentResolver.insert(folders, ContentValues().apply { put("_name", name); put("_image_id", 0) })!!.lastPathSegment!!.toLong()
        }.last()
        val activity = open()
        activity.composer.pageLoaded()
        idle()
        Draw.tap(activity.findViewById(R.id.spinner))
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val shown = popup.contentView.rootView
        // Only the TextViews whose id is title count as folder rows; other views in the popup
        // content are ignored.
        val rows = Draw.views(shown.findViewById(R.id.spinner_popup_content)).filterIsInstance<TextView>().filter { it.id == R.id.title }
        // The two inserted folders come in insertion order, followed by Uncategorized.
        assertEquals(listOf("Work", "Home", "Uncategorized"), rows.map { it.text.toString() })
        // Each name is whole, on one line: the popup is as wide as the loaded folders' names.
        assertEquals(listOf(1, 1, 1), rows.map { it.lineCount })
        // The footer ("new") is in the popup too.
        val footer = shown.findViewById<View>(R.id.spinner_popup_footer)
        // The footer must be laid out with a height, and its bottom in window coordinates must lie
        // within the popup's root, that is, not clipped.
        assertTrue(footer.height > 0 && IntArray(2).also { footer.getLocationInWindow(it) }[1] + footer.height <= shown.height)

        // rows[1] is Home; the header's spinner title should switch to it at once.
        Draw.tap(rows[1])
        assertEquals("Home", activity.findViewById<View>(R.id.spinner).findViewById<TextView>(R.id.title).text.toString())
        activity.onBackPressed()
        val note = activity.note as TextNote
        waitFor("note saved") { note.header.realPath?.let { File(it).exists() } == true }
        // The move is checked in the saved archive: header.data's category_id must equal Home's
        // id.
        ZipFile(note.header.realPath!!).use { zip ->
            assertEquals(home, JSONObject(zip.getInputStream(zip.getEntry("header.data")).reader().readText()).getLong("category_id"))
        }
    }

    @Test
    fun sharedTextLandsInTheNote() {
        // A plain-text ACTION_SEND intent opens a new note carrying EXTRA_TEXT.
        val activity = open(
            Intent(app, TextNoteActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared words"),
        )
        activity.composer.pageLoaded()
        // The shared words must reach the page as an insertText call with their Base64 form as the
        // first argument.
        waitFor("shared text sent") {
            activity.composer.page().scripts.any { it.first.startsWith("javascript:EC.insertText('${b64("shared words")}'") }
        }
    }

    /** The editor's pin (a pen's menu item in "more"): Pin pins the note, Unpin unpins it, and pinning a second note asks first. */
    @Test
    fun pinItemPinsAndUnpinsTheNote() {
        saveNote(NoteType.TEXT, "Ideas", modified = 1_000)
        saveNote(NoteType.TEXT, "Trip", modified = 2_000)
        // These files are where saveNote put the two notes; the number in each name is the
        // modified value passed above.
        val (ideas, trip) = listOf(1_000, 2_000).map { File(getNotesDirectory(), "MotoTextNote_$it.mntt") }
        fun tapMore(activity: TextNoteActivity, item: Int) = Draw.clickMenu(activity, "pin to shortcuts", item)
        val first = open(Intent(app, TextNoteActivity::class.java).putExtra("extra_note_name", ideas.name))
        // Pin stores the note's full path under pinned_note_name; Unpin removes the key, and the
        // plain Pin label pins it again.
        tapMore(first, R.string.journal_accessibility_bottom_menu_pin)
        assertEquals(ideas.path, AppPrefs.getString("pinned_note_name"))
        tapMore(first, R.string.journal_accessibility_bottom_menu_unpin)
        assertEquals(null, AppPrefs.getString("pinned_note_name"))
        tapMore(first, R.string.pin)
        assertEquals(ideas.path, AppPrefs.getString("pinned_note_name"))

        // Pinning a second note while one is pinned changes nothing yet; the earlier path stays
        // until the dialog's action button is tapped.
        tapMore(open(Intent(app, TextNoteActivity::class.java).putExtra("extra_note_name", trip.name)), R.string.journal_accessibility_bottom_menu_pin)
        assertEquals(ideas.path, AppPrefs.getString("pinned_note_name"))
        Draw.tap(ShadowDialog.getLatestDialog().findViewById(R.id.action_button))
        assertEquals(trip.path, AppPrefs.getString("pinned_note_name"))
    }
}
