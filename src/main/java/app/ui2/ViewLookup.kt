/*
 * Each call runs a fresh findViewById on root for the id that kind selects, returning an image
 * view, text view, picture group, image or sub-option text, with any unmatched kind falling to the
 * sub-option.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.motorola.journal.R
import com.motorola.journal.note.widget.RoundCornerFrameLayout

/**
 * Lazily looks up one child view of [root], chosen by [kind].
 */
class ViewLookup(
    private val root: View,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kind 8 is routed here from invoke and, matching no case, resolves feedback_edit through the
     * else branch.
     */
    private fun findImageView(): AppCompatImageView = when (kind) {
        0 -> root.findViewById(R.id.day_view)
        2 -> root.findViewById(R.id.img)
        4 -> root.findViewById(R.id.mood_bg)
        7 -> root.findViewById(R.id.feedback_emoji_1)
        else -> root.findViewById(R.id.feedback_edit)
    }

    /**
     * Kind 6 is routed here and resolves time through the else branch.
     */
    private fun findTextView(): AppCompatTextView = when (kind) {
        1 -> root.findViewById(R.id.mood_note)
        5 -> root.findViewById(R.id.mood_text)
        else -> root.findViewById(R.id.time)
    }

    override fun invoke(): Any? = when (kind) {
        0, 2, 4, 7, 8 -> findImageView()
        1, 5, 6 -> findTextView()
        3 -> root.findViewById<RoundCornerFrameLayout>(R.id.picture_group)
        9 -> root.findViewById<ImageView>(R.id.image)
        else -> root.findViewById<TextView>(R.id.sub_option)
    }
}
