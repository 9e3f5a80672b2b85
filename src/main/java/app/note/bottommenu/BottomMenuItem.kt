package app.note.bottommenu

import android.view.View
import task.OnceTask

/**
 * The last delegate argument differs per property, 0 to 4; each changed property reports with its
 * own index.
 */
abstract class BottomMenuItem(
    val focusMode: FocusMode,
    iconRes: Int,
    rank: Int
) : OnceTask(), ToolbarActions {

    override fun getState(): RenderMode =
        renderMode

    override fun attachView(icon: View) {}

    override fun getCount(): Int =
        0

    @JvmField
    var renderMode: RenderMode = RenderMode.DRAW

    var isEnabled: Boolean by ObservableChangeHandler(true, this, 0)
    var isVisible: Boolean by ObservableChangeHandler(true, this, 1)

    var iconTint: Int by ObservableChangeHandler(0, this, 4)
    var rank: Int by ObservableChangeHandler(rank, this, 2)
    @get:JvmName("iconResValue") var iconRes: Int by ObservableChangeHandler(iconRes, this, 3)

    @JvmField var host: BottomToolBarHolder? = null
    @JvmField
    var focused = false

    /**
     * Detaching clears host, and later focus changes then skip the toolbar sync. Being final keeps
     * subclasses from skipping this.
     */
    final override fun perform() {
        host = null
    }

    abstract fun applyFocus(focused: Boolean)

    fun setFocused(focused: Boolean, skipTransition: Boolean) {
        // An unchanged state returns early, so the nested setFocused calls below end there without
        // notifying twice.
        if (this.focused == focused) {
            return
        }

        this.focused = focused

        host?.also {
            // Nested calls pass skipTransition true, so they don't search neighbours again; the
            // caller notifies their row itself.
            if (focusMode == FocusMode.Focusable && !skipTransition) {
                val len = it.toolBar
                len.adapter.notifyItemChanged(len.items.indexOf(this))
                // At most one visible, enabled item stays focused: gaining focus clears the first
                // other focused one.
                if (this.focused && this.isVisible && this.isEnabled) {
                    // Remove focus from other items
                    len.items.find {
                        it !== this &&
                            (it as BottomMenuItem).focused &&
                            it.isVisible &&
                            it.isEnabled
                    }?.run {
                        (this as BottomMenuItem).setFocused(false, true)
                        len.adapter.notifyItemChanged(len.items.indexOf(this))
                    }
                } else if (len.alwaysHasFocusItem) {
                    // Move focus to another focusable item
                    len.items.find {
                        (it as BottomMenuItem).focusMode == FocusMode.Focusable &&
                            it !== this &&
                            it.isVisible &&
                            it.isEnabled
                    }?.run {
                        (this as BottomMenuItem).setFocused(true, true)
                        len.adapter.notifyItemChanged(len.items.indexOf(this))
                    }
                }
            }
        }

        // Runs even with no host or a non-focusable mode.
        applyFocus(focused)
    }

    /** The editing mode this item belongs to. */
    open fun renderMode(): RenderMode = renderMode

    /** The tool an item stands for: only the pen drawer declares one (DRAW). */
    open val drawType: RenderMode? get() = null

    /** The layout of the item's panel, 0 for none. */
    open val layoutId: Int get() = 0

    /** The tool this item selects, for the tool bar's initial check. */
    val toolType: RenderMode? get() = drawType

    fun setChecked(checked: Boolean) = setFocused(checked, false)

    /** Tool bar reads (BottomToolBar). */
    val isFocused: Boolean get() = focused

    fun isVisible3(): Boolean = isVisible

    fun isEnabled3(): Boolean = isEnabled

    /** The layout of the highlighted (focused) item's view, 0 for the default one. */
    open val layoutRes: Int get() = layoutId

    fun getIconRes(): Int = iconRes

    fun isItemVisible(): Boolean = isVisible

    fun isItemEnabled(): Boolean = isEnabled
}
