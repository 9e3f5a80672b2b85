package callbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.motorola.journal.fragment.BaseFragment

/**
 * The note pages' receiver of the app's "moto.note.share.notes" broadcast (kinds 3, 5, 6: the
 * canvases/checklists, journal and notes pages): the page lists its notes again.
 */
class ShareReceiver(@JvmField val kind: Int, @JvmField val target: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (target as BaseFragment).refreshNotes(true)
    }
}
