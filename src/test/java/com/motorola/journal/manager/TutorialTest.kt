/*
 * Checks the draw tutorial pager and the onboarding guide through their buttons. The tutorial is
 * opened with the pages from buildLightDrawTutorial, then stepped with next and back. Pressing
 * done on the last page finishes with RESULT_OK and stores guide_has_been_read, unless the
 * transcription disclaimer is still unanswered: then done starts TranscriptionDialogsActivity and
 * the flag stays unset. The third test takes the guide intent the home screen starts on a first
 * launch, builds that guide from it and presses done. Each test idles the main looper after setup
 * so the pagers have bound their pages.
 */
package com.motorola.journal.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.boot.AppPrefs
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.TranscriptionDialogsActivity
import com.motorola.journal.valueprop.ForegroundValuePropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tutorial.buildLightDrawTutorial

@RunWith(JournalTestRunner::class)
class TutorialTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The draw tutorial steps back/next; done on the last page stores the guide flag. */
    @Test
    fun tutorial() {
        // With transcription switched on and the disclaimer accepted, done can finish the tutorial
        // outright.
        AppPrefs.prefs.edit().putInt("transcription_switch", 1).putBoolean("transcription_disclaimer_accepted", true).apply()
        val activity = openTutorial()
        val pager = activity.findViewById<ViewPager2>(R.id.tutorial_viewpager)
        // Back on the first page keeps it at page 0.
        activity.findViewById<View>(R.id.tutorial_negative).performClick()
        assertEquals(0, pager.currentItem)
        activity.findViewById<View>(R.id.tutorial_positive).performClick()
        assertEquals(1, pager.currentItem)
        activity.findViewById<View>(R.id.tutorial_negative).performClick()
        assertEquals(0, pager.currentItem)
        // From page 0, itemCount - 1 clicks reach the last page and the final click is done.
        repeat(pager.adapter!!.itemCount) { activity.findViewById<View>(R.id.tutorial_positive).performClick() }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(AppPrefs.getBoolean("guide_has_been_read", false))
    }

    /** Without an answered transcription disclaimer, done opens the disclaimer and leaves the guide unread. */
    @Test
    fun doneAsksForTheDisclaimerFirst() {
        // Unlike the first test, no transcription prefs are set here.
        val activity = openTutorial()
        repeat(activity.findViewById<ViewPager2>(R.id.tutorial_viewpager).adapter!!.itemCount) {
            activity.findViewById<View>(R.id.tutorial_positive).performClick()
        }
        // Done starts the disclaimer instead of finishing with the guide marked as read.
        assertEquals(TranscriptionDialogsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(AppPrefs.getBoolean("guide_has_been_read", false))
    }

    /** The onboarding guide the home screen opens on a first launch; done marks it read. */
    @Test
    fun onboardingGuide() {
        // On a first launch the guide is unread, so the home screen starts the value-prop guide.
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Pulls started activities until the guide turns up, skipping the others. If it never
        // does, the sequence ends at null and first() throws NoSuchElementException.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == ForegroundValuePropActivity::class.java.name }
        // The guide is built from the home screen's own intent, as the system would start it.
        val guide = Robolectric.buildActivity(ForegroundValuePropActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, guide.findViewById<ViewPager>(R.id.viewpager).currentItem)
        guide.findViewById<View>(R.id.done_button).performClick()
        assertTrue(AppPrefs.getBoolean("guide_has_been_read", false))
        assertTrue(guide.isFinishing)
        home.get().finish()
        // its lifecycle-bound work would otherwise go on posting to the next test's main looper
        home.pause().stop().destroy()
    }

    /**
     * The tutorial pages go in the PAGE_BUILD extra; idling afterwards lets the pager bind them.
     */
    private fun openTutorial(): TutorialActivity {
        val intent = Intent(app, TutorialActivity::class.java).putExtra("PAGE_BUILD", app.buildLightDrawTutorial())
        return Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }
}
