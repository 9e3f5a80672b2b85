package app.views

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.doOnTextChanged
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

    /** Calls [onChanged] with the new text on every change (doOnTextChanged). */
    @JvmStatic
    fun addTextWatcher(view: TextView, onChanged: (CharSequence, Int, Int, Int) -> Unit) =
        view.doOnTextChanged { text, start, before, count -> onChanged(text ?: "", start, before, count) }

    /** Tints the whole animation with the pen colour. */
    @JvmStatic
    fun applyColor(view: LottieAnimationView, color: Int) =
        LottieColorHelper(view).addTintCallback(LottieColorHelper.keyPath("**"), color)

    @JvmStatic
    fun setIndicatorColor(view: LottieAnimationView, color: Int) = applyColor(view, color)

    @JvmStatic
    fun bindIcon(view: ImageView, item: BottomMenuItem) = view.setImageResource(item.iconRes)

    /** Fills a tool bar item's highlighted view: the item binds its own panel, or its icon is shown. */
    fun bindView(item: app.note.bottommenu.ToolbarActions, view: View) {
        if (item is app.note.bottommenu.MenuItemListener) {
            item.bindView(view)
        } else if (item is BottomMenuItem) {
            app.iconutil.bindMenuIcon(item, view)
        }
    }

    /** Adds a text watcher set up by [configure] on a builder (its onTextChanged gets the new text). */
    @JvmStatic
    fun addWatcher(view: TextView, configure: (Any?) -> Unit): TextWatcher {
        val builder = extensions.TextWatcherBuilder()
        configure(builder)
        val watcher = builder.build()
        view.addTextChangedListener(watcher)
        return watcher
    }
}
