/*
 * Starts the launcher alias activities, the stylus low-battery reminder and ShadowActivity with
 * chosen intents, and checks where each one goes. The opens helper sets up an alias with an action
 * and optional extras, requires it to be finishing at once, and returns the intent it started. The
 * tests compare that intent's component and extras. The reminder test reads the dialog's message
 * and taps its positive button, and the keyguard test unlocks only after ShadowActivity is set up.
 */
package com.motorola.journal

import android.app.Activity
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.manager.idle
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.stylus.StylusElectricityReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(JournalTestRunner::class)
class ShortcutsTest {
    /**
     * The reified type lets the alias class be passed as a type argument, and extras runs on the
     * intent before launch. nextStartedActivity is null if nothing was started, so the callers'
     * component!! then fails the test.
     */
    private inline fun <reified A : Activity> opens(action: String, extras: Intent.() -> Unit = {}): Intent {
        val activity = Robolectric.buildActivity(A::class.java, Intent(action).apply(extras)).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun shortcutsOpenTheRightEditor() {
        // the phone has an active pen: the merged-note shortcut opens the merged note
        assertEquals(MergedNotesActivity::class.java.name, opens<AliasAppShortcutsP1Activity>("com.motorola.journal.CREATE_MERGED_NOTE").component!!.className)
        // The same alias also serves the canvas and checklist actions, so only the action picks
        // the editor.
        assertEquals(UnlimitedCanvasActivity::class.java.name, opens<AliasAppShortcutsP1Activity>("com.motorola.journal.CREATE_CANVAS").component!!.className)
        assertEquals(ChecklistNoteActivity::class.java.name, opens<AliasAppShortcutsP1Activity>("com.motorola.journal.CHECKLIST_NOTE").component!!.className)

        // The extra set on the alias's intent has to reach the started intent, as the check on
        // "from" below shows.
        val home = opens<AliasJournalNotesActivity>("com.motorola.journal.LAUNCH_JOURNAL") { putExtra("from", "widget") }
        assertEquals(NoteManagerActivity::class.java.name, home.component!!.className)
        assertEquals("widget", home.getStringExtra("from"))
        assertEquals(JournalNoteActivity::class.java.name, opens<AliasJournalNotesActivity>("com.motorola.journal.LAUNCH_JOURNAL_NOTE").component!!.className)
    }

    @Test
    fun stylusBatteryReminderShowsItsDialog() {
        val activity = Robolectric.buildActivity(StylusElectricityReminderActivity::class.java, Intent("com.motorola.journal.LOW_POWER")).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The expected text is the low-battery message resource formatted with "15%"; the dialog's
        // own message view is read with the framework id.
        assertEquals(activity.getString(R.string.stylus_unbond_dialog_message_low, "15%"),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's state is read only after idle, not straight after the click.
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shadowActivityForwardsOnceUnlocked() {
        val keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)
        // The activity is set up while the keyguard reports locked, and the unlock comes only
        // afterwards, so the forward is checked after that change.
        shadowOf(keyguard).setKeyguardLocked(true)
        val activity = Robolectric.buildActivity(ShadowActivity::class.java).setup().get()
        shadowOf(keyguard).setKeyguardLocked(false)
        idle()
        // Only the forwarded action is checked, not a component.
        assertEquals("com.motorola.journal.secure.OPEN", shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }
}
