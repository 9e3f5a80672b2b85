package contextutil

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.d_2
import com.motorola.journal.note.NoteContainer

/** The activity behind a context or note container; throws when there is none. */
object ActivityRefs {
    fun requireActivity(context: Context): FragmentActivity =
        checkNotNull(d_2.F(context)) { "no activity for $context" }

    fun requireActivity(container: NoteContainer): FragmentActivity = requireActivity(container.requireContext)
}
