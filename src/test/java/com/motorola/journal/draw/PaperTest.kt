/*
 * Tests the draw editor's paper picker under Robolectric. Before each test the saving service is
 * bound and the note loads, then the header's "more" popup opens the picker dialog. openPicker
 * must run before pickOther, since pickOther clicks a row of the selector that openPicker returns.
 * The test checks that OK writes the pick to both the background layer and the note's header,
 * while Cancel puts the layer back to the last applied paper.
 */
package com.motorola.journal.draw

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.note.background.BackgroundLayer
import app.note.background.Paper
import app.note.background.PaperSelectorView
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.DrawNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The background menu item opens the paper picker; OK applies the paper, Cancel restores the old one. */
@RunWith(JournalTestRunner::class)
class PaperTest {
    /**
     * Runs before each test, so the editor can bind the saving service.
     */
    @Before
    fun host() = Draw.bindSavingService()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(v: View) = Draw.views(v)

    /**
     * Measures and lays the list out at 1000x1000 so that it creates the child rows to search,
     * because an unlaid RecyclerView has no children.
     */
    private fun RecyclerView.laidOut() = apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }

    /** Opens the overflow menu of the header and clicks its "background" row; returns the picker. */
    private fun openPicker(activity: DrawNoteActivity): PaperSelectorView {
        // The "more" button is the header view whose item_menu_child tag is a MenuSelectableItem
        // labelled "more"; single fails if there is none or there are several.
        views(activity.noteActionBar).single { it.getTag(R.layout.item_menu_child)?.let { t -> (t as app.note.bottommenu.MenuSelectableItem).label == "more" } == true }.performClick()
        idle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        val title = activity.getString(2131886115)
        // The popup row is found by its displayed text among the laid-out list's TextViews.
        views(menu.laidOut()).filterIsInstance<android.widget.TextView>().single { it.text == title }.performClick()
        idle()
        // The picker is in the dialog that the row opens, and that dialog's view tree must hold
        // exactly one PaperSelectorView.
        return views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<PaperSelectorView>().single()
    }

    /** Clicks the first colour swatch that is not the current paper's. */
    private fun pickOther(selector: PaperSelectorView) {
        // Only direct children of the recycler count as rows, not the views inside them.
        val rows = views(selector.recycler.laidOut()).filter { it.parent === selector.recycler }
        // isSelected marks the current paper's row, so the first unselected row is a different
        // paper.
        rows.first { !it.isSelected }.performClick()
        idle()
    }

    @Test
    fun pickAppliesAndCancelRestores() {
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        idle()
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<BackgroundLayer>().single()
        val view = layer.backgroundView.value as View
        val header = (activity.viewModel.note as DrawNote).header
        val first = Paper(layer.paper)
        val firstDrawable = view.background

        val selector = openPicker(activity)
        pickOther(selector)
        selector.btnPositive.performClick()
        idle()
        val picked = Paper(layer.paper)
        // OK applies the pick: the layer's paper changes, the header's background matches it, and
        // the background view gets a new drawable.
        assertNotEquals(first, picked)
        assertEquals(picked, header.background)
        assertNotSame(firstDrawable, view.background)

        val again = openPicker(activity)
        pickOther(again)
        // The layer already shows the new pick before it is confirmed.
        assertNotEquals(picked, layer.paper)
        // Cancel brings back the paper that OK applied, in both the layer and the header.
        again.btnNegative.performClick()
        idle()
        assertEquals(picked, layer.paper)
        assertEquals(picked, header.background)
    }
}
