package com.motorola.journal

import android.app.Activity
import android.content.Intent
import app.audio.AudioRecordingController
import app.di.ai2.StylusManager
import app.di.ai2.StylusManagerImpl
import app.di.note.BaseNoteActivity
import app.doodle.LocalDoodleLayer
import com.motorola.journal.draw.Draw
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.note.text.LockScreenJournalNoteActivity
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Over the lock screen: the pen taken out of its slot opens a lock-screen note, which stays
 * open for writing until Back or until the pen is put back; the note it saves is listed on the home
 * screen and opens with what was written.
 */
@RunWith(JournalTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [PageShadow::class])
class LockScreenNotesTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    /** The device's pen: taken out of its slot (0) or put back (1); the app hears it from the stylus service. */
    private fun pen(status: Int) {
        (GlobalContext.get().get<StylusManager>() as StylusManagerImpl).proxy!!.setAttachStatus(status)
        Draw.idle()
    }

    /** The lock-screen note the device starts once the pen is out: it is still open after a while. */
    private fun <T : BaseNoteActivity> start(type: Class<T>): T {
        pen(0)
        val activity = Robolectric.buildActivity(type, Intent(app, type)).setup().get()
        Draw.idle(1500)
        assertFalse(activity.isFinishing)
        return activity
    }

    /** Two strokes through the window on the loaded page. */
    private fun drawTwoStrokes(activity: DrawNoteActivity) {
        Draw.await("the layers load") { activity.layerGroup().loadCount.get() > 0 }
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        Draw.strokeOn(doodle, 100f, 100f, 300f, 0f)
        Draw.strokeOn(doodle, 100f, 300f, 300f, 100f)
    }

    /** The home screen lists the one saved note; a tap on its card opens it with the saved file. */
    private fun openFromHome(saved: String): Intent {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        val notes = home.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        Draw.await("the note is listed") { notes.noteRecyclerView.childCount == 1 }
        Draw.tap(notes.noteRecyclerView.getChildAt(0))
        val open = shadowOf(home).nextStartedActivity
        assertEquals(saved, File(open.getParcelableExtra<Note.Header>("extra_note")!!.realPath!!).name)
        return open
    }

    private fun savedNote(activity: Activity) = Draw.await("saved") { activity.isFinishing && listed().size == 1 }.let { listed().single() }

    private fun listed() = com.motorola.journal.note.getNotesDirectory().listFiles { f -> f.isFile }!!.map { it.name }

    @Test
    fun journalNoteStaysOpenAndIsListed() {
        val activity = start(LockScreenJournalNoteActivity::class.java)
        val page = activity.composer.pageLoaded()
        Draw.idle()
        page.onTextChanged("lock words\n", "<p>lock words</p>", "{\"ops\":[{\"insert\":\"lock words\\n\"}]}", 1, 0)
        Draw.idle()
        activity.onBackPressed()
        val open = openFromHome(savedNote(activity))
        val reopened = Robolectric.buildActivity(JournalNoteActivity::class.java, open).setup().get()
        Draw.await("loaded") { (reopened.note as? TextNote)?.html == "<p>lock words</p>" }
    }

    @Test
    fun drawNoteIsSavedWhenThePenIsPutBack() {
        val activity = start(LockScreenDrawNoteActivity::class.java)
        drawTwoStrokes(activity)
        pen(1)
        val open = openFromHome(savedNote(activity))
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, open).setup().get()
        Draw.await("strokes back") { (reopened.viewModel.note as? DrawNote)?.doodleData()?.segments()?.size == 2 }
    }

    @Test
    fun mergedNoteStaysOpenAndIsListed() {
        val activity = start(LockScreenMergedNotesActivity::class.java)
        drawTwoStrokes(activity)
        val text = activity.layerGroup().layers.map { it.layer }.filterIsInstance<AudioRecordingController>().single().getEditComposer()
        activity.onBackPressed()
        Draw.await("answered") { text.page().answer("getImages", "[]"); text.page().answer("getAudios", "[]"); activity.isFinishing }
        val open = openFromHome(savedNote(activity))
        val reopened = Robolectric.buildActivity(MergedNotesActivity::class.java, open).setup().get()
        Draw.await("strokes back") { (reopened.viewModel.note as? DrawNote)?.doodleData()?.segments()?.size == 2 }
    }
}
