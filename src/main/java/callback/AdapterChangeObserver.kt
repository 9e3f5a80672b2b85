package callback

import androidx.lifecycle.f0_2
import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.manager.CategoryManagerActivity

/**
 * Adapter observers (R8 merged them, picked by [kind]); kind 4: the category manager's list. Once
 * filled, a list that grows (a category added) scrolls the page to its end so the new row shows.
 */
class AdapterChangeObserver(@JvmField val kind: Int, @JvmField val owner: Any?) : RecyclerView.AdapterDataObserver() {
    private var count = -1

    override fun onChanged() {
        val activity = owner as CategoryManagerActivity
        val size = activity.categories.size
        if (count in 0 until size) activity.scrollView.post { f0_2(10, activity.scrollView).invoke() }
        count = size
    }
}
