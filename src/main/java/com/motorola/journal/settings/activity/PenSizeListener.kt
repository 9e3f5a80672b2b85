/*
 * Seek bar callback that stores the bar's progress as the size of the currently selected pen type,
 * saves the style, and moves that pen's Lottie icon to match. fromUser is ignored, so progress set
 * in code is saved too.
 */
package com.motorola.journal.settings.activity

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.R
import pen.PenStyleStore
import app.views.CursorQueries.childViews

internal class PenSizeListener(
    private val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    private val view: View
): Function3<SeekBar, Int, Boolean, Unit> {
    override fun invoke(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        val penStyleStore = fragment.penStyleStore
        val penStyle = penStyleStore.getStyle(penStyleStore.currentPenType)
        penStyle.size = progress
        PenStyleStore.saveStyle(penStyle)

        val parent = view.findViewById<ViewGroup>(R.id.list_pen_containers)
        val penContainer = childViews(parent).firstOrNull {
            it.getTag(R.id.pen_type) == fragment.penStyleStore.currentPenType
        }
        if (penContainer != null) {
            val penIcon = penContainer.findViewById<LottieAnimationView>(R.id.pen_icon)
            // The icon's animation progress is size divided by maxSize as floats. For example,
            // size 6 with a maxSize of 12 gives 0.5. The size is taken from getStyle again after
            // saving.
            penIcon.progress = (
                    fragment.penStyleStore.getStyle(fragment.penStyleStore.currentPenType).size.toFloat()
                            / fragment.penStyleStore.maxSize.toFloat()
                    )
        }
    }
}
