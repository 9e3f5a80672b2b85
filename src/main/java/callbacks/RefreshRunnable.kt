package callbacks

import com.motorola.journal.fragment.BaseFragment

/**
 * Work a note page posts on its list; kind 23: after the notes changed, the list lays out its
 * spacing again (BaseFragment.openAllowedNote); kind 24 the same for the checklists page.
 */
class RefreshRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            23, 24 -> (target as BaseFragment).openAllowedNote()
            else -> throw IllegalStateException("runnable kind $kind")
        }
    }
}
