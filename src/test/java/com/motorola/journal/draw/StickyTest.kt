package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.di.sync2.NoteStickyLayer
import app.note.bottommenu.BottomMenuItem
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.sticky.text.EditTextActivity
import com.motorola.journal.note.sticky.text.TextStickyElement
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J10: the sticky tool opens the text editor; the text it returns becomes a new text sticky. */
@RunWith(JournalTestRunner::class)
class StickyTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(v: View) = Draw.views(v)

    @Test
    fun editedTextBecomesSticky() {
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        idle()
        val bar = views(activity.window.decorView).filterIsInstance<BottomToolBar>().first()
        val list = bar.recyclerView.apply { measure(2000, 200); layout(0, 0, 2000, 200) }
        val sticky = (0 until list.childCount).map { list.getChildAt(it) }
            .single { (bar.items[list.getChildAdapterPosition(it)] as? BottomMenuItem)?.getIconRes() == R.drawable.ic_mode_sticky }
        sticky.performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditTextActivity::class.java.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("text_added", "Buy milk"))
        idle()

        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<NoteStickyLayer>().single()
        assertEquals(listOf("Buy milk"), layer.stickies.filterIsInstance<TextStickyElement>().map { it.textInfo.text.toString() })
    }
}
