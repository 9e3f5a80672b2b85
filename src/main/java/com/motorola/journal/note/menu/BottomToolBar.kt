/*
 * Horizontal toolbar view that shows a list of toolbar actions in a RecyclerView, plus a separate
 * container holding the one focused item and an overlay behind them. setupItems keeps two lists:
 * every item it was given, and the visible, sorted subset that feeds the adapter. setExpanded
 * rebuilds the focused-item container, clears leftover translation and alpha, and switches the bar
 * between full and wrapped width. The background colour is stored in bgColor and pushed to
 * BottomToolBarBackground. createTransitionAnimator builds the 300 ms move, with an optional fade,
 * between the centres of two views.
 */
package com.motorola.journal.note.menu

import app.accountutil.MultiViewAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.k0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottommenu.BottomMenuItem
import app.note.bottommenu.BottomToolBarHolder
import app.note.bottommenu.BottomToolBarUpdate
import app.note.bottommenu.FocusMode
import app.note.bottommenu.ListMenuView
import app.note.bottommenu.ToolBarClickListener
import app.note.bottommenu.ToolbarActions
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.motorola.journal.R
import comparators.ResendClickSpan
import app.ui3.LambdaDispatcher
import app.di.note.AttrIds
import app.di.note.BaseNoteActivity
import runnables.AttachRunnable
import app.di.util.AccountUtils
import theme.BottomMenuSpacing
import app.views.CursorQueries
import viewtree.RemoteDriveService
import app.drawable.UiUtils

@SuppressLint("NotifyDataSetChanged")
class BottomToolBar(
    context: Context,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs, 0, 0), ListMenuView {

    /**
     * Supplies the backgroundColor applied in init; the styled attributes are not used for the
     * background.
     */
    @JvmField val helper = BottomMenuSpacing(context)

    @JvmField val adapter = MultiViewAdapter(this, 3)
    /**
     * Visible items in sorted order; setupItems refills this same list in place, so anything
     * holding a reference to it sees the new contents.
     */
    @JvmField val items = ArrayList<ToolbarActions>()
    /**
     * Every item from the last setupItems call, hidden ones included; it is the source when
     * setupItems is handed this.items back.
     */
    private val allItems = ArrayList<ToolbarActions>()

    @set:JvmName("alwaysHasFocusItem") var alwaysHasFocusItem = true

    /**
     * Set as host on every item in setupItems, visible or not.
     */
    private val itemCallback = BottomToolBarHolder(this)

    val recyclerView: RecyclerView
    private val background: BottomToolBarBackground
    val container: ViewGroup
    private val overlay: View
    val color: Int
    /**
     * Last colour passed to setBgColor; outside code can change it only through applyBgColor.
     */
    var bgColor = 0
        private set

    init {
        d_2.Q(context, R.layout.bottom_tool_bar, this, true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = this@BottomToolBar.adapter
            // With no item animator, notifyDataSetChanged rebinds rows without RecyclerView's
            // default change animations.
            itemAnimator = null
        }
        background = findViewById(R.id.bg)
        container = findViewById(R.id.highlighted_item_container)
        overlay = findViewById(R.id.overlay)

        // Index 1 gives the item colour, falling back to bottom_menu_color from the theme. Index 3
        // decides whether the overlay starts visible. Both reads happen before recycle().
        val typedArray = context.obtainStyledAttributes(attrs, AttrIds.bottomToolBar, 0, 0)
        color = typedArray.getColor(1, resources.getColor(R.color.bottom_menu_color, context.theme))
        val isDark = typedArray.getBoolean(3, false)
        setBgColor(helper.backgroundColor)
        typedArray.recycle()

        container.setOnClickListener(ToolBarClickListener(this, 0))
        overlay.run {
            visibility = if (isDark) View.VISIBLE else View.GONE
            setOnClickListener(ToolBarClickListener(this@BottomToolBar, 1))
        }

        // The cast throws ClassCastException unless the context leads to a BaseNoteActivity; its
        // paperState and lifecycle are paired with a BottomToolBarUpdate for this bar and the
        // scope from AccountUtils.mainScope().
        val activity = d_2.X(context) as BaseNoteActivity
        c_2.E0(
            c_2.N0(BottomToolBarUpdate(this, null), d_2.E(activity.paperState, activity.lifecycle)),
            AccountUtils.mainScope()
        )

        UiUtils.runOnViewLifecycle(this, LambdaDispatcher(4, this))
    }

    /**
     * Stores the colour and hands it to BottomToolBarBackground, whose override paints it and
     * redraws. Elevation is reset from note_paper_bottom_menu_elevation on every call, not only
     * the first.
     */
    private fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
        background.setBackgroundColor(bgColor)
        val size = resources.getDimension(R.dimen.note_paper_bottom_menu_elevation)
        elevation = size
    }

    /**
     * Does not attach at once: an AttachRunnable carrying the parent and the optional callback is
     * queued through RemoteDriveService. onAttached may be null.
     */
    fun attachWhenReady(parent: ViewGroup, onAttached: (() -> Unit)?) {
        RemoteDriveService.add(this, AttachRunnable(
            this, this, parent, onAttached,
            4
        ))
    }

    /**
     * The listener hears the new state before any view is changed.
     */
    fun setExpanded(expanded: Boolean) {
        // The listener receives the new expanded state.
        onExpandChangeListener?.invoke(expanded)
        val container = container
        // The container is emptied on every call, so it never holds more than one focus view.
        container.removeAllViews()
        // Only the first item that is Focusable, focused, visible and enabled is shown. If none
        // qualifies, the container stays empty but still becomes visible below. Items that are not
        // BottomMenuItem fail at the cast.
        items.firstOrNull {
            val item = it as BottomMenuItem
            item.focusMode == FocusMode.Focusable && item.isFocused && item.isVisible3() && item.isEnabled3()
        }
            ?.let { fItem ->
                val view = d_2.Q(
                    container.context,
                    if (fItem.layoutRes != 0) fItem.layoutRes else R.layout.bottom_tool_bar_focus_item,
                    container,
                    false
                )
                // A layoutRes of 0 falls back to bottom_tool_bar_focus_item. The view is added
                // before updateLayoutParams, which casts its params to FrameLayout.LayoutParams.
                container.addView(view)
                view.updateLayoutParams<FrameLayout.LayoutParams> {
                    gravity = Gravity.CENTER
                }
                view.isSelected = true
                CursorQueries.bindView(fItem, view)
            }
        // Clears translation and alpha on every recycler child and the container. This way expand
        // or collapse starts from their laid-out places and not from where an earlier animation
        // left them.
        recyclerView.run {
            visibility = View.VISIBLE
            CursorQueries.children(this).forEach {
                it.translationX = 0f
                it.translationY = 0f
                it.alpha = 1f
            }
        }
        container.run {
            visibility = View.VISIBLE
            translationX = 0f
            translationY = 0f
            alpha = 1f
        }
        // Only the overlay's alpha changes here. When isDark was false in init, the overlay stays
        // GONE whatever this value is.
        overlay.alpha = if (expanded) 1f else 0f
        // Reassigning layoutParams makes the view lay out again. Expanded fills the parent width;
        // collapsed wraps its content.
        layoutParams = layoutParams.apply {
            width = if (expanded) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        }
        // Queued on the recycler only after all the resets above, with the same expanded flag.
        RemoteDriveService.add(recyclerView, k0_2(
            recyclerView, this, expanded
        ))
    }

    /**
     * Every size change rebinds all items, including the width switches made by setExpanded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        adapter.notifyDataSetChanged()
    }

    /**
     * The list cast is unchecked; elements that are not BottomMenuItem fail only at the cast in
     * setupItems.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setup(items: MutableList<Any?>?) = setupItems(items as List<ToolbarActions>)

    fun setupItems(items: List<ToolbarActions>) {
        // A visibility change sets the bar up again from its own list: every item it was given
        // (allItems) is filtered again, hidden ones included.
        val given = if (items === this.items) allItems.toList() else items.toList()
        allItems.clear()
        allItems.addAll(given)
        given.forEach { (it as BottomMenuItem).host = itemCallback }
        this.items.clear()
        // Filtering runs before sorting, so ResendClickSpan(12) only orders the visible items.
        this.items.addAll(given.filter { (it as BottomMenuItem).isVisible3() }.sortedWith(ResendClickSpan(12)))
        adapter.notifyDataSetChanged()
    }

    @JvmField var animatorSet: AnimatorSet? = null
    /**
     * Null means setExpanded notifies no one.
     */
    var onExpandChangeListener: ((expanded: Boolean) -> Unit)? = null

    override fun setAlwaysHasFocusItem(focus: Boolean) {
        alwaysHasFocusItem = focus
    }

    @JvmName("setExpandListener")
    fun setOnExpandChangeListener(listener: (expanded: Boolean) -> Unit) {
        onExpandChangeListener = listener
    }

    /** The bar's background view (width and colour animate on expand). */
    val toolbarBackground: BottomToolBarBackground get() = background

    companion object {

        /**
         * One instance is shared by every animator built in createTransitionAnimator.
         */
        private val interpolator = DecelerateInterpolator()

        /**
         * Static route to the private setBgColor, so bgColor and the painted background change
         * together.
         */
        @JvmStatic
        fun applyBgColor(bar: BottomToolBar, bgColor: Int) {
            bar.setBgColor(bgColor)
        }

        /**
         * Moves [from] between the centre of [to] and its own place, fading it as well when [fade] is set.
         */
        @JvmStatic
        fun createTransitionAnimator(
            from: View,
            to: View,
            isExpanded: Boolean,
            fade: Boolean
        ): AnimatorSet {
            // Translations are zeroed before measuring, because getLocationOnScreen includes them;
            // the centres are therefore the views' laid-out positions.
            val location1 = IntArray(2)
            from.translationX = 0f
            from.translationY = 0f
            from.getLocationOnScreen(location1)
            // Centre in screen pixels, using integer division. Example: left 100 and width 51 give
            // 125.
            val startX = location1[0] + from.width / 2
            val startY = location1[1] + from.height / 2

            val location2 = IntArray(2)
            to.translationX = 0f
            to.translationY = 0f
            to.getLocationOnScreen(location2)
            val endX = location2[0] + to.width / 2
            val endY = location2[1] + to.height / 2

            // Offset from the centre of from to the centre of to. Example: centres (125, 800) and
            // (540, 800) give (415, 0).
            val point = PointF((endX - startX).toFloat(), (endY - startY).toFloat())
            // The start value is applied now, before the animator runs. Expanding starts from at
            // the centre of to and moves it home; collapsing starts at home and moves toward to.
            from.translationX = if (isExpanded) point.x else 0f
            from.translationY = if (isExpanded) point.y else 0f
            val animator = AnimatorSet()

            // Both axes use 300 ms and the shared decelerate curve, and are played together.
            val translateAnimX = ObjectAnimator.ofFloat(
                from, View.TRANSLATION_X,
                if (isExpanded) point.x else 0f,
                if (isExpanded) 0f else point.x
            ).setDuration(300)
            translateAnimX.interpolator = interpolator

            val translateAnimY = ObjectAnimator.ofFloat(
                from, View.TRANSLATION_Y,
                if (isExpanded) point.y else 0f,
                if (isExpanded) 0f else point.y
            ).setDuration(300)
            translateAnimY.interpolator = interpolator
            animator.playTogether(translateAnimX, translateAnimY)

            // Added to the same set with no dependency, so the fade runs alongside the two
            // translations.
            if (fade) {
                val fadeAnim = ObjectAnimator.ofFloat(
                    from, View.ALPHA,
                    if (isExpanded) -1f else 1f,
                    if (isExpanded) 1f else -1f
                ).setDuration(300)
                fadeAnim.interpolator = interpolator
                animator.playTogether(fadeAnim)
            }

            // Returned unstarted; the caller starts it.
            return animator
        }
    }
}
