/*
 * Robolectric test of the text note's summarise item. Before each test, signedIn binds a
 * NoteSavingService instance and runs the transcription and sign-in setup. summarise then opens a
 * new text note, reports the page as loaded, expands the summarise item and answers the page's
 * "getTextExcludingSummary" request with the given text. It then polls the SummarizeTextDialog
 * until a summary or an error is shown. One test checks that the summary keeps the first sentence
 * and is copied to the clipboard, the other that a one-line text gets the unsupported-text
 * message.
 */
package summary

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.motorola.journal.R
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import com.motorola.journal.note.audio.signedInToLenovoId
import com.motorola.journal.note.audio.transcriptionSetUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The text note's summarise item summarises the note's text for a signed-in user. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class SummarizeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val words = "We walked along the river in the morning. The water was high after the rain. " +
        "Later we ate lunch at the old mill and talked about the summer plans for the garden."

    @Before
    fun signedIn() {
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        // Registers this service's binder, so a bindService call for NoteSavingService is answered
        // with it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
        transcriptionSetUp()
        signedInToLenovoId()
    }

    /**
     * Advances the main looper's clock by 300 ms, running posted and delayed tasks that fall due
     * in that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun summarise(text: String): SummarizeTextDialog {
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java, Intent(app, TextNoteActivity::class.java)).setup().get()
        idle()
        activity.composer.pageLoaded()
        idle()
        activity.summarizeItem.setExpanded(true)
        idle()
        // JSONObject.quote turns the text into a JSON string literal, with its quotes and escapes.
        activity.composer.page().answer("getTextExcludingSummary", org.json.JSONObject.quote(text))
        val dialog = activity.summarizer as SummarizeTextDialog
        // Polls at most 100 rounds, each 300 ms of looper time plus a 50 ms real sleep, until the
        // summary or the error text is non-empty; later rounds then do nothing, and the dialog is
        // returned either way.
        repeat(100) { if (dialog.summaryText?.text.isNullOrEmpty() && dialog.errorText?.text.isNullOrEmpty()) { idle(); Thread.sleep(50) } }
        return dialog
    }

    @Test
    fun summaryIsShownAndCopied() {
        val dialog = summarise(words)
        val summary = dialog.summaryText!!.text.toString()
        assertTrue(summary, summary.contains("We walked along the river in the morning."))
        dialog.copyButton!!.performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(summary, clip.getItemAt(0).text.toString())
    }

    @Test
    fun shortTextIsRefused() {
        val dialog = summarise("Too short to summarise.")
        assertEquals(app.getString(R.string.summarization_dialog_unsupported_text), dialog.errorText!!.text.toString())
    }
}
