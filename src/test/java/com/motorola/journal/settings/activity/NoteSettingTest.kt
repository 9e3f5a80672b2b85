/*
 * Drives the settings screens through real activities and their preference list.
 * NoteSettingActivity is opened by its action intent, and the About and default-pen screens are
 * started from its rows. Each test checks what a tap stores in SyncStateManager prefs, AppPrefs or
 * PenSettingsHelper. row lays the list out at a fixed size so that its rows exist as child views
 * before a title is matched.
 */
package com.motorola.journal.settings.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import app.boot.AppPrefs
import app.time.PenSettingsHelper
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.draw.Draw
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.motorola.journal.sync.SyncStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(JournalTestRunner::class)
class NoteSettingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sync get() = GlobalContext.get().get<SyncStateManager>()

    /** The settings screen from the home menu's intent; a switch persists, About shows the version. */
    @Test
    fun noteSettings() {
        // Backup must be on beforehand, or the mobile-data switch is disabled, as
        // mobileDataNeedsSyncOn shows.
        sync.prefs.edit().putBoolean("sync_on", true).apply()
        val activity = open(NoteSettingActivity::class.java, Intent("com.motorola.journal.NOTE_SETTING").setPackage(app.packageName))
        row(activity, "Use mobile data").findViewById<View>(R.id.note_switch).performClick()
        assertTrue(sync.prefs.getBoolean("allow_sync_mobile_data", false))

        row(activity, app.getString(R.string.settings_about)).performClick()
        // The About row starts SubSettingActivity; the intent it started is used to open that
        // activity.
        val about = open(SubSettingActivity::class.java, shadowOf(activity).nextStartedActivity)
        val fragment = about.supportFragmentManager.fragments.single() as androidx.preference.PreferenceFragmentCompat
        // The summary is the app_version string formatted with version 1.0.
        assertEquals(app.getString(R.string.app_version, "1.0"), fragment.findPreference<Preference>("settings_app_version")!!.summary)
        // The phone's active pen, as its stylus service describes it.
        assertTrue(fragment.findPreference<Preference>("settings_stylus_category")!!.isVisible)
        assertEquals(listOf("Active Pen", "AP0000001", "1.0", "1.2.0"),
            listOf("settings_stylus_name", "settings_stylus_sn", "settings_stylus_hw_version", "settings_stylus_firmware_version")
                .map { fragment.findPreference<Preference>(it)!!.summary.toString() })
    }

    /** The mobile-data switch is only editable while the backup is on; a bind stores nothing. */
    @Test
    fun mobileDataNeedsSyncOn() {
        val activity = open(NoteSettingActivity::class.java, Intent("com.motorola.journal.NOTE_SETTING").setPackage(app.packageName))
        // Without sync_on set, the mobile-data preference is disabled, and binding the screen
        // writes no value for it.
        val pref = activity.settingsFragment!!.findPreference<Preference>("settings_use_mobile_data")!!
        assertFalse(pref.isEnabled)
        assertFalse(sync.prefs.contains("allow_sync_mobile_data"))
    }

    /** The default pen screen (the settings' "Default pen" row, shown with a pen): the chosen pen is what new draw notes read. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun defaultPenIsStored() {
        val settings = open(NoteSettingActivity::class.java, Intent("com.motorola.journal.NOTE_SETTING").setPackage(app.packageName))
        row(settings, "Default pen").performClick()
        val activity = open(DefaultPenSettingsActivity::class.java, shadowOf(settings).nextStartedActivity)
        val pens = activity.findViewById<ViewGroup>(R.id.list_pen_containers)
        Draw.tap(pens.getChildAt(1))
        // Each pen view carries its pen id as a tag; the tapped pen's id must become
        // default_pen_type.
        val pen = pens.getChildAt(1).getTag(R.id.penId) as Long
        assertEquals(pen, AppPrefs.prefs.getLong("default_pen_type", 0))
        // A colour of the palette, tapped, is the chosen pen's colour.
        val palette = activity.findViewById<HorizontalColorPalette>(R.id.pen_color_palette)
        val swatch = palette.recyclerView.getChildAt(2)
        Draw.tap(swatch)
        // The swatch's adapter position, not its child index, picks the palette colour the pen
        // must now have.
        assertEquals(palette.colors[palette.recyclerView.getChildAdapterPosition(swatch)].color, PenSettingsHelper(activity).getPen(pen).color)
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** The settings list row whose title reads [title]. */
    private fun row(activity: NoteSettingActivity, title: String): View {
        val list = activity.settingsFragment!!.listView
        // Measured at exactly 1080 px wide and at most 4000 px tall, then laid out, so the list
        // creates its rows as children; a row below that height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // Returns the first row whose title matches and throws when none does.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title)?.text?.toString() == title }
    }
}
