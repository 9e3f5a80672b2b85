/*
 * Colour callback for the default pen settings: it writes the chosen colour into the style of the
 * pen type currently selected in the fragment's PenStyleStore, saves it, and tints the matching
 * pen icon. fromUser is not read, so changes made in code are saved too.
 */
package com.motorola.journal.settings.activity

import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.R
import app.notes.widget.ColorInfo
import pen.PenStyleStore
import app.views.CursorQueries.childViews
import app.views.CursorQueries.applyColor as setLottieColor

internal class PenColorListener(
    private val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    private val view: View
) : Function2<ColorInfo, Boolean, Unit> {
    override fun invoke(colorInfo: ColorInfo, fromUser: Boolean) {
        val penStyleStore = fragment.penStyleStore
        val penStyle = penStyleStore.getStyle(penStyleStore.currentPenType)
        penStyle.color = colorInfo.color
        PenStyleStore.saveStyle(penStyle)

        // The icon to tint is the child of list_pen_containers whose pen_type tag equals
        // currentPenType. If no child matches, or it has no pen_icon, only the save happens.
        val parent = view.findViewById<ViewGroup>(R.id.list_pen_containers)
        val penContainer = childViews(parent).firstOrNull {
            it.getTag(R.id.pen_type) == fragment.penStyleStore.currentPenType
        }
        if (penContainer != null) {
            val penIcon = penContainer.findViewById<LottieAnimationView>(R.id.pen_icon)
            if (penIcon != null) {
                setLottieColor(penIcon, colorInfo.color)
            }
        }
    }
}
