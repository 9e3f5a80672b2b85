/*
 * Checks the home screen's note pages, its menu and its display modes. Notes are saved after the
 * activity is up, and the titles of the attached list rows are polled until they match. Taps on
 * rows and on the FAB are checked through the next started activity. The dark-theme test switches
 * the process-wide default night mode and restores it in a finally block. The list-mode test first
 * saves a drawing from the drawing editor, so the home list has a row with a thumbnail.
 */
package com.motorola.journal.manager

import android.content.Intent
import android.content.res.Configuration
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.allViews
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.draw.Draw
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.text.TextNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(JournalTestRunner::class)
class HomeNoteListsTest {
    /**
     * Reads only the rows attached to the RecyclerView, in their on-screen order.
     */
    private fun BaseFragment.titles() = (0 until noteRecyclerView.childCount).map {
        noteRecyclerView.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString()
    }

    @Test
    fun homeListsNotesPerPageAndOpensThem() {
        val activity = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        // Saved after the activity is set up, so the lists pick these notes up later; the
        // assertions below therefore poll first.
        saveNote(NoteType.TEXT, "Groceries", "milk, eggs", modified = 1_000)
        saveNote(NoteType.TEXT, "Ideas", "a lamp", modified = 2_000)
        saveNote(NoteType.CHECKLIST, "Chores")
        // a drawing, as a PDF opened from another app leaves one, is listed with the notes
        saveNote(NoteType.DRAW, "Floor plan", modified = 500)
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
        val notes = pages.first { it.noteType == NoteType.ALLNOTES }
        // The order follows modified time, newest first: Ideas 2 000, Groceries 1 000, Floor plan
        // 500. The checklist note is not in this page's list.
        await { notes.titles() == listOf("Ideas", "Groceries", "Floor plan") }
        assertEquals(listOf("Ideas", "Groceries", "Floor plan"), notes.titles())
        // Each menu click writes display_style_type to the display_style preferences; here the
        // value becomes 1.
        shadowOf(activity).clickMenuItem(R.id.gridlist)
        assertEquals(1, activity.getSharedPreferences("display_style", 0).getInt("display_style_type", 0))

        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_checklists
        idle()
        // Selecting the checklists item moves the pager to page index 2.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val checklists = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
            .first { it.noteType == NoteType.CHECKLIST }
        await { checklists.titles() == listOf("Chores") }
        assertEquals(listOf("Chores"), checklists.titles())

        // Row 1 is Groceries, so the editor started is the text-note one, carrying that note's
        // header; row 2 is the drawing.
        notes.noteRecyclerView.getChildAt(1).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(TextNoteActivity::class.java.name, open.component!!.className)
        assertEquals("Groceries", open.getParcelableExtra<Note.Header>("extra_note")!!.title)
        notes.noteRecyclerView.getChildAt(2).performClick()
        assertEquals(DrawNoteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The checklists page's FAB starts the checklist editor.
        checklists.fabView.performClick()
        assertEquals(ChecklistNoteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

    }

    /** Taps the toolbar's overflow button, then the menu entry of this title. */
    private fun tapOverflowItem(toolbar: View, title: String) {
        // Finds the overflow button by its content description.
        toolbar.allViews.first { it.contentDescription == "More options" }.performClick()
        idle()
        // The popup's list is measured and laid out by hand so that getChildAt returns views for
        // performItemClick.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.allViews.filterIsInstance<ListView>().first()
            .apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        val item = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as MenuItem).title == title }
        menu.performItemClick(menu.getChildAt(item), item, menu.adapter.getItemId(item))
        idle()
    }

    /** Options menu: "Dark theme" switches the app's screens to night, and back to day. */
    @Test
    fun darkThemeSwitchesTheScreensToNight() {
        // Night is read from the activity's current configuration, not from the default night
        // mode.
        fun NoteManagerActivity.night() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        fun NoteManagerActivity.notes() = supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        try {
            assertFalse(home.get().night())
            tapOverflowItem(home.get().notes().toolbar, "Dark theme")
            assertTrue(home.get().night())
            tapOverflowItem(home.get().notes().toolbar, "Dark theme")
            assertFalse(home.get().night())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            home.pause().stop().destroy()
        }
    }

    /** List mode: the List button, tapped on the phone's screen, lists a drawing with its thumbnail across the row and its title under it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun listModeShowsADrawingWithItsThumbnailAndTitle() {
        Draw.bindSavingService()
        val editor = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        // The stroke gives the saved drawing content for its thumbnail.
        Draw.strokeOn(Draw.views(editor.window.decorView).filterIsInstance<LocalDoodleView>().first(), 200f, 400f, 600f, 500f)
        Draw.saveAndClose(editor)
        val app = RuntimeEnvironment.getApplication()
        // Built with the launcher intent and made visible, so the rows are laid out at this screen
        // size and widths can be checked.
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().visible().get()
        val notes = home.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        Draw.await("the drawing listed") { notes.noteRecyclerView.childCount == 1 }
        Draw.tap(home.findViewById(R.id.gridlist))
        assertEquals(1, home.getSharedPreferences("display_style", 0).getInt("display_style_type", 0))
        Draw.await("the row shows its thumbnail and its title") {
            val row = notes.noteRecyclerView.getChildAt(0)
            val thumbnail = row.findViewById<ImageView>(R.id.image_view_note_thumbnail)
            // The row must be in list mode, its title laid out with a width, and its thumbnail as
            // wide as the row with a drawable set.
            notes.isList && row.findViewById<View>(R.id.text_view_title).width > 0 && thumbnail.width == row.width && thumbnail.drawable != null
        }
    }
}
