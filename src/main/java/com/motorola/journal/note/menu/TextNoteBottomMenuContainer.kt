/*
 * Hosts menu panels, one view per ScanSourceItem, taken from itemViews and added at the bottom of
 * this layout. Each child carries two tags, its source item and a visible flag, and all lookups
 * here read those tags. canSelect hides whatever is showing, unless its item is not supported, and
 * then colours and slides in the requested view. transitionItem slides a visible view out, and a
 * touch-down on this container does the same for the showing item.
 */
package com.motorola.journal.note.menu

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import app.note.bottommenu.FocusAction
import app.note.bottommenu.MenuActionRunner
import app.note.bottommenu.MenuCallbacks
import app.note.bottommenu.MenuDismissAction
import app.note.bottommenu.ScanSourceItem
import app.note.bottommenu.ToolbarTintContinuation
import app.note.bottommenu.ViewCache
import app.note.bottommenu.ViewSlideRunnable
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.motorola.journal.R
import app.ui3.LambdaDispatcher
import app.journal.util.LogTags
import app.di.note.BaseNoteActivity
import app.di.util.AccountUtils
import theme.BottomMenuSpacing
import app.views.CursorQueries
import viewtree.RemoteDriveService
import app.drawable.UiUtils

/**
 *
 * [FrameLayout] that can display a single [ScanSourceItem]
 *
 */
class TextNoteBottomMenuContainer(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), MenuCallbacks {

    companion object {
        private const val defaultValue = 0
    }

    /**
     * Supplies the view for an item in canSelect and transitionItem.
     */
    val itemViews = ViewCache(context, this, 1)
    /**
     * Applied to a view each time canSelect shows it; a CardView gets it as its card background.
     */
    @JvmField var backgroundColor = defaultValue
    @JvmField val helper = BottomMenuSpacing(context)

    init {
        // The cast throws unless the context leads to a BaseNoteActivity.
        val activity = d_2.X(context) as BaseNoteActivity
        UiUtils.runOnViewLifecycle(this, LambdaDispatcher(5, this))
        c_2.E0(
            c_2.N0(ToolbarTintContinuation(this, null), d_2.E(activity.paperState, activity.lifecycle)),
            AccountUtils.mainScope()
        )
    }

    /**
     * Takes the first child tagged visible and returns its source-item tag. Returns null when no
     * child is visible or the tag is not a ScanSourceItem.
     */
    private fun getShowingItem(): ScanSourceItem? {
        return CursorQueries.children(this).find {
            it.getTag(R.id.text_note_menu_visible) == true
        }?.getTag(R.id.text_note_menu_source_item) as? ScanSourceItem
    }

    override fun isActive(): Boolean {
        return getShowingItem() != null
    }

    /**
     * True only when something was showing; that item is hidden with no replacement.
     */
    override fun handleToggle(animate: Boolean): Boolean {
        return getShowingItem()?.let {
            transitionItem(it, null, animate)
        } != null
    }

    /**
     * If item is not visible, transitionItem returns at once and nothing happens.
     */
    override fun onSelect(item: ScanSourceItem, animate: Boolean) {
        transitionItem(item, item, animate)
    }

    /**
     * An item that is already visible returns true with no change.
     */
    override fun canSelect(item: ScanSourceItem, animate: Boolean): Boolean {

        if (isItemVisible(item)) return true

        // A showing item that is not supported blocks the switch, and nothing changes. Otherwise
        // it is hidden with the new item as target before the new view is shown.
        getShowingItem()?.let { showingItem ->
            if (!showingItem.isSupported()) {
                Log.w(LogTags.callerTag(), "unable to hide the showing menu which is not cancelable!")
                return false
            }
            transitionItem(
                showingItem,
                item,
                animate
            )
        }

        val view = itemViews.get(item)
        if (view is CardView) {
            view.setCardBackgroundColor(backgroundColor)
        } else {
            view.setBackgroundColor(backgroundColor)
        }

        // The view is coloured and slid in whether or not something was showing before.
        animateView(view, true, animate, MenuActionRunner(this, item, view, 1))
        return true
    }

    /**
     * Flips the item: a visible item goes through onSelect and is hidden; a hidden one goes
     * through canSelect and is shown.
     */
    override fun onDeselect(item: ScanSourceItem, animate: Boolean) {
        if (isItemVisible(item)) {
            onSelect(item, animate)
        } else {
            canSelect(item, animate)
        }
    }

    /**
     * With attach true, a view that has no parent is added first. The visible tag is set before
     * any animation, so isItemVisible and getShowingItem already report the target state while it
     * runs.
     */
    fun animateView(view: View, attach: Boolean, animated: Boolean, callback: () -> Any?) {

        if (attach && view.parent == null) {
            addView(view)
            view.updateLayoutParams<LayoutParams> { gravity = Gravity.BOTTOM }
        }

        val t = MenuDismissAction(callback, this, view, attach, animated, 1)
        view.setTag(R.id.text_note_menu_visible, attach)
        // A view that is not laid out yet gets the action queued through RemoteDriveService with
        // ViewSlideRunnable instead of run at once.
        if (!view.isLaidOut) {
            RemoteDriveService.add(view, ViewSlideRunnable(view, view, t, 1))
        } else {
            t.invoke()
        }
    }

    /**
     * Does nothing for an item that is not visible. Otherwise its view is animated out with a
     * FocusAction carrying both from and to.
     */
    fun transitionItem(from: ScanSourceItem, to: ScanSourceItem?, animate: Boolean) {
        if (!isItemVisible(from)) return
        val view = itemViews.get(from)
        animateView(view, false, animate, FocusAction(from, to, 1))
    }

    /**
     * Matches by identity on the source-item tag, and the visible tag must be true.
     */
    fun isItemVisible(item: ScanSourceItem) = CursorQueries.children(this).find {
        it.getTag(R.id.text_note_menu_source_item) === item &&
                it.getTag(R.id.text_note_menu_visible) == true
    } != null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked. The event is consumed when a showing, supported item gets
        // hidden; every other case goes to super.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            getShowingItem()
                ?.takeIf { it.isSupported() }
                ?.let {
                    transitionItem(it, null, true)
                    return true
                }
        }
        return super.onTouchEvent(event)
    }
}
