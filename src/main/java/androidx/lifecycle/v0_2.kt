/*
 * Walks view trees: kind 0 returns the parent when it is a View. Any other kind returns the
 * LifecycleOwner tagged on the view. Otherwise the result is null.
 */
package androidx.lifecycle

import android.view.View
import androidx.lifecycle.runtime.R

class v0_2(val kind: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? = when (kind) {
        0 -> view.parent as? View
        else -> view.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
    }

    companion object {
        @JvmField
        val PARENT_FINDER: v0_2 = v0_2(0)

        @JvmField
        val TAGGED_FINDER: v0_2 = v0_2(1)
    }
}
