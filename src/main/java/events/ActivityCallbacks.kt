package events

import android.content.Context
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.di.ai2.StylusManager
import app.di.ai2.StylusType as StylusMode
import com.bumptech.glide.d_2
import com.google.android.material.navigation.NavigationBarView
import com.motorola.journal.R
import com.motorola.journal.manager.NoteManagerActivity

/**
 * Listeners of the home screen (R8 merged them into one class; [kind] picks one). Kind 7: the
 * bottom navigation of [NoteManagerActivity] moves its pager to the page of the picked item
 * (notes 0, canvases 1, checklists 2). Kind 9: the category menu's rows draw in their order.
 * Kind 6: the notes page handed to its category menu. Kind 8: the item count of the
 * [com.motorola.journal.manager.NoteSearchActivity] results grid.
 */
class ActivityCallbacks(@JvmField val kind: Int, @JvmField val target: Any?) :
    NavigationBarView.OnItemSelectedListener, RecyclerView.ChildDrawingOrderCallback, () -> Int {

    override fun invoke(): Int = (target as com.motorola.journal.manager.NoteSearchActivity).selectedItems.size

    override fun onGetChildDrawingOrder(childCount: Int, i: Int): Int = i

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as NoteManagerActivity
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val context = d_2.K().get<Context>()
        val simpleText = context.resources.getBoolean(R.bool.is_using_simple_text_notes)
        val stylus = d_2.K().get<StylusManager>().currentMode() != StylusMode.NONE
        // The three pages exist when the device has a stylus or simple text notes are off.
        val threePages = (stylus && simpleText) || !simpleText
        when (item.itemId) {
            R.id.nav_canvases -> if (threePages) pager.setCurrentItem(1)
            R.id.nav_checklists -> pager.setCurrentItem(if (simpleText && !stylus) 1 else 2)
            R.id.nav_journal -> if (!threePages) pager.setCurrentItem(0)
            R.id.nav_notes -> if (threePages) pager.setCurrentItem(0)
        }
        return true
    }
}
