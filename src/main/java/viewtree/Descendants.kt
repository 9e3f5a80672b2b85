package viewtree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** The root of a descendant walk. */
class DescendantsBuilder(@JvmField val group: ViewGroup, private val filter: Any?)

/** A view group's descendants (kind 3: all of them). */
class DescendantSequence(private val kind: Int, private val builder: DescendantsBuilder) : Sequence<View> {
    override fun iterator(): Iterator<View> = builder.group.descendants.iterator()
}
