/*
 * Applies a color picked in the brush panel. The color becomes the pen settings' current color.
 * Then the panel's first child tagged with the current style id gets its animated indicator
 * recolored. With no matching child or no indicator, only the setting changes.
 */
package app.doodle

import android.view.View
import android.view.ViewGroup
import app.notes.widget.ColorInfo
import app.views.CursorQueries
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ColorSelectAction(private val host: BrushSizeItem, private val rootView: View) : Lambda<Unit>(2),
    Function2<ColorInfo, Boolean, Unit> {
    override fun invoke(color: ColorInfo, selected: Boolean) {
        host.settings.setCurrent(color)
        val brushList = (rootView.findViewById<View?>(0x7f090301)) as ViewGroup

        var _brushView: View? = null
        // The search stops at the first child whose tag equals currentStyleId.
        for (item in (CursorQueries.children(brushList).iterator())) {
            if ((item as View).getTag(0x7f0903f5) == host.settings.currentStyleId) {
                _brushView = item
                break
            }
        }
        val subView = _brushView
        if (subView != null) {
            val indicator = (subView.findViewById<LottieAnimationView?>(0x7f0903ca))
            if (indicator != null) {
                CursorQueries.applyColor(indicator, color.color)
            }
        }
    }
}
