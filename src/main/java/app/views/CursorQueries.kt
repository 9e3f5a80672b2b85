package app.views

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import app.journal.util.LottieColorHelper
import app.note.bottommenu.BottomMenuItem
import com.airbnb.lottie.LottieAnimationView

/**
 * View helpers the app calls under this name.
 */
object CursorQueries {
    @JvmStatic
    fun children(group: ViewGroup): Sequence<View> = group.children

    @JvmStatic
    fun childViews(group: ViewGroup): Sequence<View> = group.children

    @JvmStatic
    fun addTextWatcher(view: TextView, watcher: TextWatcher) = view.addTextChangedListener(watcher)

    @JvmStatic
    fun addWatcher(view: TextView, watcher: TextWatcher) = view.addTextChangedListener(watcher)

    /** Tints the whole animation with the pen colour. */
    @JvmStatic
    fun applyColor(view: LottieAnimationView, color: Int) =
        LottieColorHelper(view).addTintCallback(LottieColorHelper.keyPath("**"), color)

    @JvmStatic
    fun setIndicatorColor(view: LottieAnimationView, color: Int) = applyColor(view, color)

    @JvmStatic
    fun bindIcon(view: ImageView, item: BottomMenuItem) = view.setImageResource(item.iconRes)
}
