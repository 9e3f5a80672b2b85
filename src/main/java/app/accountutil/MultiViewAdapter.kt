/*
 * Backs five different RecyclerViews with one adapter class: categories in the manager screen,
 * categories in the note menu, paper colors, bottom toolbar items and a horizontal color palette.
 * A mode number set at construction decides how the untyped source is cast, and each RecyclerView
 * callback branches on that mode. Counts and items are read live from the source on every call.
 * Click listeners created during binding carry the source, item and sometimes this adapter, so the
 * listener code can act on the list.
 */
package app.accountutil

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.CategoryViewHolder as CategoryItemHolder
import app.category.ui.NoteMenuHelper
import app.common.showCategoryIcon
import app.iconutil.bindMenuIcon
import app.note.background.ColorClickListener
import app.note.background.ColorViewHolder
import app.note.background.PaperSelectorView
import app.note.bottommenu.FocusMode
import app.note.bottommenu.MenuItemViewHolder
import app.note.bottommenu.ToolbarMenuItem
import app.notes.widget.ColorSwatchHolder
import ai.recognition.ClickHandler
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.widget.HorizontalColorPalette

/**
 * Adapter shared by several lists; [viewType] selects the source:
 * 0 categories, 1 note menu categories, 2 paper colors, 3 toolbar items, else color palette.
 */
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; every override switches on it, and it must match the runtime type of
     * source.
     */
    val viewType: Int
    /**
     * Cast on each call according to viewType; a mismatched pair throws ClassCastException on
     * first use.
     */
    val source: Any

    /**
     * Generic form for the view- or activity-backed sources; stable ids stay off, so getItemId is
     * not used.
     */
    constructor(callback: KeyEvent.Callback, viewType: Int) : super() {
        this.viewType = viewType
        source = callback
    }

    /**
     * Stable ids are enabled here, before the adapter is attached, because RecyclerView rejects
     * the change once observers are registered.
     */
    constructor(helper: NoteMenuHelper) : super() {
        viewType = 1
        source = helper
        setHasStableIds(true)
    }

    /** The source list changed: every row is bound again. */
    fun notifyChanged() = notifyDataSetChanged()

    /**
     * Read from the source on each call, so the source lists must only change together with a
     * notify call.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> (source as CategoryManagerActivity).categories.size
        1 -> (source as NoteMenuHelper).categories.size
        2 -> (source as PaperSelectorView).items.size
        3 -> (source as BottomToolBar).items.size
        else -> (source as HorizontalColorPalette).colors.size
    }

    /**
     * Only mode 1 has stable ids, keyed by category type; -1 equals RecyclerView.NO_ID.
     */
    override fun getItemId(i: Int): Long = when (viewType) {
        1 -> (source as NoteMenuHelper).categories[i].type.toLong()
        else -> -1L
    }

    /**
     * For toolbar items, the value returned by getCount() becomes the view type and reaches
     * onCreateViewHolder as the layout to inflate; every other mode uses a single type 0.
     */
    override fun getItemViewType(i: Int): Int = when (viewType) {
        3 -> (source as BottomToolBar).items[i].getCount()
        else -> 0
    }

    override fun onBindViewHolder(listItemData: RecyclerView.ViewHolder, i: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = listItemData as CategoryViewHolder
                val activity = source as CategoryManagerActivity
                // The row comes from the holder's absolute position rather than from the bound
                // index i.
                val category = activity.categories[viewHolder.absoluteAdapterPosition]
                viewHolder.titleText.text = category.getDisplayName(activity, false)
                category.showCategoryIcon(viewHolder.iconView)
                viewHolder.subtitleText.text = "0"
                // A negative type marks a default category: it is dimmed to 0.6, its container is
                // hidden and the row is made unclickable.
                val isDefault = (category.type < 0)
                val container = viewHolder.container
                val itemView = viewHolder.itemView
                if (isDefault) {
                    container.visibility = View.GONE
                    itemView.isClickable = false
                    itemView.alpha = 0.6f
                } else {
                    container.visibility = View.VISIBLE
                    itemView.alpha = 1f
                    // A tap on the row opens the dialog (mode 0), while a tap on the container
                    // deletes the category (mode 1).
                    itemView.setOnClickListener(CategoryClickListener(activity, category))
                    container.setOnClickListener(CategoryClickListener(category, activity))
                }
            }

            1 -> {
                val categoryViewHolder = listItemData as CategoryItemHolder
                val helper = source as NoteMenuHelper
                val category = helper.categories[i]
                categoryViewHolder.bind(category)
            }

            2 -> {
                val colorHolder = listItemData as ColorViewHolder
                val selector = source as PaperSelectorView
                val info = selector.items[i]
                val color = info.colour
                val isDark = info.isDark
                // The swatch tint follows the entry's dark flag, for example isDark true tints it
                // with color.dark.
                val colorStateList = ColorStateList.valueOf(if (isDark) color.dark else color.light)
                val swatch = colorHolder.swatch
                swatch.imageTintList = colorStateList
                val never = selector.paper
                // Selected only when the dark flag matches the current paper and the colour is the
                // very same instance (=== compares references, not values).
                val isSelected = if (never.isDark != isDark) false else never.colour === info.colour
                val view = colorHolder.itemView
                view.isSelected = isSelected
                view.setOnClickListener(ColorClickListener(selector, i, info, this))
            }

            3 -> {
                val itemHolder = listItemData as MenuItemViewHolder
                val toolBar = source as BottomToolBar
                val item = toolBar.items[i] as ToolbarMenuItem
                // The two drag-drop toggle icons never show a label and instead get an
                // accent-tinted focused background.
                val isSpecial =
                    (item.getIconRes() == R.drawable.ic_audio_dragdroptoggle || item.getIconRes() == R.drawable.ic_recognition_dragdroptoggle)
                bindMenuIcon(item, itemHolder.iconView)
                bindMenuIcon(item, itemHolder.iconView)
                val labelView = itemHolder.labelView
                val mode = item.focusMode
                val specialVisibility = labelView
                if (isSpecial) {
                    specialVisibility.visibility = View.GONE
                    itemHolder.focusedToggleBg.visibility = View.VISIBLE
                    itemHolder.focusedToggleBg.backgroundTintList = ColorStateList.valueOf(
                        toolBar.context.getColor(R.color.color_accent_default)
                    )
                } else {
                    // The label appears only when the item is Focusable, focused, visible and
                    // enabled.
                    specialVisibility.visibility =
                        if (mode == FocusMode.Focusable && item.focused && item.isVisible && item.isEnabled) View.VISIBLE else View.GONE
                }
                val itemViewHolder = itemHolder.itemView
                val layoutParams = itemViewHolder.layoutParams
                // Width is split evenly with integer division, for example 1080 px over 6 items
                // gives 180 px each; a width not yet measured (0) yields 0.
                layoutParams.width = toolBar.recyclerView.measuredWidth / toolBar.items.size
                itemViewHolder.layoutParams = layoutParams
                itemViewHolder.isEnabled = item.isEnabled
                // Equivalent to mode != Clickable && focused.
                itemViewHolder.isSelected =
                    (mode == FocusMode.Clickable || !item.focused).not()
                itemViewHolder.setOnClickListener(
                    ClickHandler(
                        item,
                        itemViewHolder,
                        itemHolder,
                        toolBar,
                        2
                    )
                )
            }

            else -> {
                val holder = listItemData as ColorSwatchHolder
                val palette = source as HorizontalColorPalette
                val model = palette.colors[i]
                val color = model.color
                val colorView = holder.colorView
                colorView.setColor(color)
                val context = colorView.context
                val nightMode =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                val isDarkMode = nightMode == Configuration.UI_MODE_NIGHT_YES
                // In night mode a black swatch gets a white selection ring and every other swatch
                // a black one; in day mode the ring is always white.
                val selectColor = if (isDarkMode) {
                    if (colorView.color == Color.BLACK) Color.WHITE else Color.BLACK
                } else {
                    Color.WHITE
                }
                colorView.selectColor = selectColor
                colorView.isEnabled = !model.disabled
                val isRainbow = model.rainbow
                colorView.setRainbow(isRainbow)
                val selected = palette.selectedSwatch
                // Needs a selectable palette, a non-null selected swatch, and both an equal color
                // and an equal rainbow flag, so a plain and a rainbow swatch of the same color are
                // told apart.
                val isSelected =
                    palette.itemSelectable && selected != null && selected.color == model.color && selected.rainbow == isRainbow
                colorView.isSelected = isSelected
                val viewHolder = holder.itemView
                val layoutParams = viewHolder.layoutParams
                // Same even integer split as the toolbar, using the palette's own width.
                layoutParams.width =
                    palette.paletteWidth / palette.colors.size
                viewHolder.layoutParams = layoutParams
                viewHolder.setOnClickListener(ClickHandler(palette, model, this, viewHolder, 3))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val context = parent.context
            val view = d_2.Q(context, R.layout.item_category_show, parent, false)
            val holder = CategoryViewHolder(view)
            val titleText = view.findViewById<AppCompatTextView>(R.id.title_text)
            holder.titleText = titleText
            val container = view.findViewById<View>(R.id.container)
            holder.container = container
            val iconView = view.findViewById<AppCompatImageView>(R.id.icon_view)
            holder.iconView = iconView
            val subtitleText = view.findViewById<AppCompatTextView>(R.id.subtitle_text)
            holder.subtitleText = subtitleText
            holder
        }

        1 -> {
            val context = parent.context
            val view = d_2.Q(context, R.layout.category_item_view_v6, parent, false)
            Log.d("NoteManagerMenuHelperV6", "onCreateViewHolder " + view + " " + view.minimumHeight)
            CategoryItemHolder(
                source as NoteMenuHelper,
                view,
            )
        }

        2 -> {
            val context = (source as PaperSelectorView).context
            val view = d_2.Q(context, R.layout.item_paper_color, parent, false)
            ColorViewHolder(view)
        }

        3 -> {
            val context = parent.context
            val view = d_2.Q(context, R.layout.toolbar_item2, parent, false)
            val container = view.findViewById<ViewGroup>(R.id.icon_layout)
            // The container is emptied before inflating, so a reused layout never holds two icon
            // views.
            container.removeAllViews()
            // A view type of 0 falls back to the plain image layout; otherwise it is the layout itself
            View.inflate(
                container.context,
                if (i == 0) R.layout.toolbar_image_view else i,
                container
            )
            MenuItemViewHolder(view)
        }

        else -> {
            val context = (source as HorizontalColorPalette).context
            val view = d_2.Q(context, R.layout.note_color_swatch, parent, false)
            ColorSwatchHolder(view)
        }
    }

    /** Redraws one row (-1: none). */
    fun refreshItem(position: Int) {
        if (position >= 0) notifyItemChanged(position)
    }
}
