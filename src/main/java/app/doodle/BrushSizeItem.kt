/*
 * Builds and refreshes the brush panel of the bottom menu: a size seek bar, minus and plus
 * buttons, a colour palette and one tile per PenInfo, all backed by the shared PenManager.
 * createView builds the views and wires their handlers once. bindView redraws everything from the
 * manager's current style, size index and colour, so selectPen and setPenColor change the manager
 * first and then call it. Tiles are matched to the current style through the style id stored in
 * each tile's tag.
 */
package app.doodle

import com.motorola.journal.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import app.ext.applyColorPalette
import app.listener.ItemClickListener
import app.note.bottommenu.BottomMenuItemBase
import app.note.bottommenu.MenuCallbacks
import app.note.bottommenu.RenderMode
import app.util.applyTint
import app.util.children
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.motorola.journal.note.widget.RendererIcon

class BrushSizeItem(
    menu: MenuCallbacks,
    val settings: PenManager,
    private val items: List<PenInfo>
) : BottomMenuItemBase(menu, R.drawable.bottom_inic_edite, 1, false) {
    /**
     * The dimension is read through menu, so menu must be a View at runtime or construction throws
     * ClassCastException; bindView uses this value to push down the icons of unselected tiles.
     */
    val iconSize =
        (menu as View).resources.getDimensionPixelSize(R.dimen.sl_secondary_control_size).toFloat()
    override val layoutId: Int = R.layout.layout_brush_size

    init {
        // The flag is read but its value is not used
        com.bumptech.glide.d_2.K().get<Context>().resources.getBoolean(2131034142)
    }

    override val drawType: RenderMode = RenderMode.DRAW

    override fun applyFocus(focus: Boolean) {
        super.applyFocus(focus)
        // Only a gain of focus pushes the current style's renderer to the listener; losing focus
        // sends nothing, and a null listener makes this do nothing.
        if (focus) {
            settings.listener?.invoke(settings.getRenderer(settings.currentStyleId))
        }
    }

    override fun attachView(view: View) {
        // view must be a RendererIcon; it shows iconRes and iconTint as they stand now, which
        // ItemSelectionHandler rewrites when the pen changes.
        with(view as RendererIcon) {
            setImageResource(iconRes)
            setRendererColor(iconTint)
        }

    }

    override fun createView(context: Context, parent: FrameLayout): View {
        val view = com.bumptech.glide.d_2.Q(context, R.layout.bottom_menu_brush_size, parent, false)

        // bind layout
        val seekBar = view.findViewById<SeekBar>(R.id.seekbar).apply {
            min = 0
            // The bar runs from 0 to cacheSize inclusive, so its progress is used directly as the
            // pen's size index.
            max = settings.cacheSize
            com.bumptech.glide.d_2.i0(this) {
                it.onProgressChanged = { seekBar, progress, fromUser ->
                    val controller = settings
                    val currentStyleId = controller.currentStyleId
                    val aPen = controller.getRenderer(currentStyleId)
                    aPen.setSizeIndex(progress)
                    controller.listener?.invoke(aPen)
                    view.findViewById<ViewGroup>(R.id.recyclerView).children().firstOrNull {
                        it.getTag(R.id.tag_style_id) == controller.currentStyleId
                    }?.let {
                        it.findViewById<LottieAnimationView>(R.id.lottie)
                            .progress = controller.getRenderer(controller.currentStyleId).findSizeIndex() /
                                controller.cacheSize.toFloat()
                    }
                }
            }
        }

        view.findViewById<View>(R.id.btn_minus).setOnClickListener(SeekBarClickListener(seekBar, 2))
        view.findViewById<View>(R.id.btn_plus).setOnClickListener(SeekBarClickListener(seekBar, 3))
        val palette = view.findViewById<HorizontalColorPalette>(R.id.color_selector)
        palette.setOnColorClickedListener(PaletteColorListener(this, view))

        val group = view.findViewById<ViewGroup>(R.id.recyclerView)
        for (item in items) {
            val itemView = com.bumptech.glide.d_2.Q(context, R.layout.layout_size_item, group, false)
            group.addView(itemView)
            // bindView casts this tag back to Long, so every PenInfo type must be a Long.
            itemView.setTag(R.id.tag_style_id, item.type)
            with(itemView.findViewById<LottieAnimationView>(R.id.lottie)) {
                // Every tile is tinted with the current pen's colour, not one of its own, and
                // shows a full stroke until bindView sets the size fraction.
                val paint = settings.currentPenValue()
                setAnimation(item.strokeRes)
                applyTint(paint.color)
                progress = 1f
            }
            itemView.findViewById<ImageView>(R.id.image).setImageResource(item.iconRes)
            itemView.setOnClickListener(ItemClickListener(this, seekBar, palette, group, 1))
        }
        return view
    }

    override fun bindView(view: View) {
        val controller = settings
        val currentStyleId = controller.currentStyleId
        // Every preview gets the same fraction from the current style's renderer, so size index 2
        // with cacheSize 8 gives 0.25; only the selected tile shows it and keeps its icon at rest,
        // and the others drop by iconSize.
        view.findViewById<ViewGroup>(R.id.recyclerView).children().forEach {
            val styleId = it.getTag(R.id.tag_style_id) as Long
            val isSelected = styleId == currentStyleId
            with(it.findViewById<ImageView>(R.id.image)) {
                translationY = if (isSelected) 0f else iconSize

            }
            it.findViewById<LottieAnimationView>(R.id.lottie).run {
                visibility = if (isSelected) View.VISIBLE else View.GONE
                this.progress = controller.getRenderer(currentStyleId).findSizeIndex() /
                        controller.cacheSize.toFloat()
            }
        }

        with(view.findViewById<SeekBar>(R.id.seekbar)) {
            val renderer = controller.getRenderer(currentStyleId)
            progress =
                renderer.findSizeIndex()
        }

        val paletteView = view.findViewById<HorizontalColorPalette>(R.id.color_selector)
        val dark = controller.theme.dark
        paletteView.applyColorPalette(dark)
        paletteView.run {
            val paint = controller.currentPenValue()
            setSelectedColor(paint)
        }
    }

    companion object {
        const val INITIAL_TYPE = 0
    }

    /** Focuses or unfocuses the pen drawer, as a tap on it would. */
    fun update(focused: Boolean, skipTransition: Boolean) = setFocused(focused, skipTransition)

    fun updateSelection(focused: Boolean, skipTransition: Boolean) = setFocused(focused, skipTransition)

    /** The pen of this type becomes the current one, and the panel shows it. */
    fun selectPen(type: Long, panel: View) {
        // selectType has to run before bindView, which reads currentStyleId to decide what to
        // draw.
        settings.selectType(type)
        bindView(panel)
    }

    /** The current pen takes the colour, and the panel shows it. */
    fun setPenColor(color: app.notes.widget.ColorInfo, panel: View) {
        settings.setCurrent(color)
        bindView(panel)
    }
}
