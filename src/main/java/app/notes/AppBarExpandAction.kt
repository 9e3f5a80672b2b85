/*
 * Expands or collapses the fragment's app bar, with or without animation, when invoked.
 */
package app.notes

import com.motorola.journal.fragment.BaseFragment

class AppBarExpandAction(
    private val fragment: BaseFragment,
    private val expanded: Boolean,
    private val animate: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.appBarLayout.setExpanded(expanded, animate)
    }
}
