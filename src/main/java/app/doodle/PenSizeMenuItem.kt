/*
 * A bottom-menu item whose behaviour is chosen by variant. Built from a PenSelectionState (variant
 * 0), it shows an eraser panel: a size bar with step buttons, round and square buttons for the
 * pixel and stroke eraser, and a preview circle, and it swaps its icon on selection. Built from an
 * Owner (variant 1), it hands view creation and binding to a ToggleView. delegate and holder
 * change type with variant, so each method checks variant before casting them.
 */
package app.doodle

import com.bumptech.glide.d_2
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.util.CircleView
import listeners.ProgressCallback
import app.note.bottommenu.MenuCallbacks
import menu.MenuItemBase
import menu.MenuState
import app.note.bottommenu.RenderMode
import writemode.Owner
import writepanel.ToggleView

class PenSizeMenuItem :
    MenuItemBase {
    /**
     * 0 for the eraser panel and 1 for the ToggleView case; the overridden methods branch on it.
     */
    var variant: Int
    val delegate: Any
    var mode: RenderMode
    /**
     * Holds the Owner in variant 1; in variant 0 it holds the preview CircleView that createView
     * sets.
     */
    var holder: Any? = null

    constructor(menu: MenuCallbacks, r: PenSelectionState) : super(
        menu,
        R.drawable.ic_menu_pencil,
        2,
        false,
        96
    ) {
        this.variant = 0
        this.delegate = r
        mode = RenderMode.DRAW
    }

    /**
     * Passes through the two-argument constructor, which already sets variant to 1.
     */
    constructor(f: Owner) : this(f, f.menu()) {
        variant = 1
    }

    constructor(f: Owner, menu: MenuCallbacks) : super(
        menu,
        R.drawable.ic_menu_eraser,
        true,
        4,
        if (!(androidx.lifecycle.E_2.j(
                Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context"
            ) as Context).resources.getBoolean(2131034142))
            R.string.menu_penset_eraser
        else
            0,
        true
    ) {
        variant = 1
        holder = f
        mode = RenderMode.WRITE
        val activity = d_2.F((holder as Owner).view.context) as DrawNoteActivity
        delegate = ToggleView(holder as Owner, this, activity)
    }

    override fun renderMode(): RenderMode {
        return mode
    }

    /**
     * In variant 0, enabling announces the current eraser so drawing switches to it, and the icon
     * swaps between its selected and plain forms.
     */
    override fun onSelectedChanged(enable: Boolean) {
        if (variant == 0) {
            super.onSelectedChanged(enable)
            if (enable) {
                val r = delegate as PenSelectionState
                val ref = r.current
                r.onRendererChanged.invoke(ref)
            }
            val i2 = if (enable) 2131231069 else R.drawable.ic_menu_pencil
            this.iconRes = i2
            return
        }
        super.onSelectedChanged(enable)
    }

    override fun onAttach(f: MenuState) {
        if (variant == 1) {
            super.onAttach(f)
            delegate as ToggleView
            return
        }
        super.onAttach(f)
    }

    /**
     * Variant 0 inflates the panel and wires it to the state; the bar runs from 0 to maxSize (6)
     * and starts at the current eraser's size.
     */
    override fun createView(context: Context, parent: FrameLayout): View {
        val variant = variant
        val r = delegate
        if (variant == 0) {
            val view = com.bumptech.glide.d_2.Q(context, R.layout.layout_pensize_pencil, parent, false)
            val bar = view.findViewById<SeekBar>(R.id.radius_seekbar)
            val w = r as PenSelectionState
            bar.min = 0
            bar.max = w.maxSize
            bar.progress = w.current.size()
            com.bumptech.glide.d_2.i0(bar, ProgressCallback(12, this))
            view.findViewById<View>(R.id.minus)
                .setOnClickListener(SeekBarStep(bar, 0))
            view.findViewById<View>(R.id.plus)
                .setOnClickListener(
                    SeekBarStep(
                        bar,
                        1))
            val view2: View = view.findViewById<View>(R.id.eraserImage)
            // createView must run before updateEraserImage, which throws while holder is unset.
            holder = view2 as CircleView
            updateEraserImage()
            view.findViewById<View>(R.id.eraser_layout).visibility = 0
            view.findViewById<View>(R.id.even_size).setOnClickListener(
                com.google.android.material.datepicker.k_2(10, this)
            )
            val view3 = view.findViewById<View>(R.id.round_eraser)
            val view4 = view.findViewById<View>(R.id.square_eraser)
            view3.setOnClickListener(
                ModeClickListener(view4, this, bar, 0))
            view4.setOnClickListener(
                ModeClickListener(
                    view3,
                    this,
                    bar,
                    1))
            // The round button stands for the pixel eraser and the square for the stroke eraser;
            // exactly one of them is selected.
            view3.isSelected = w.current == w.pixelEraser
            view4.isSelected = !view3.isSelected
            return view
        }
        return (r as ToggleView).createView(context, parent)
    }

    /**
     * Only a pencil renderer gets a preview, sized by the second entry of its radii.
     */
    fun updateEraserImage() {
        val f = (this.delegate as PenSelectionState).current
        if (f is PencilRenderer) {
            val image = this.holder as CircleView?
                ?: throw UninitializedPropertyAccessException("lateinit property eraserImage has not been initialized")
            image.setRadius(f.radii[1])
        }
    }

    /**
     * Re-syncs a reused view with the state, because the eraser or its size may have changed since
     * createView.
     */
    override fun bindView(view: View) {
        val variant = variant
        val r = delegate
        if (variant == 0) {
            val view2 = view.findViewById<View>(R.id.round_eraser)
            val w = r as PenSelectionState
            val f = w.current
            val d = w.pixelEraser
            view2.isSelected = f == d
            view.findViewById<View>(R.id.square_eraser).isSelected = !(w.current == d)
            view.findViewById<SeekBar>(R.id.radius_seekbar).progress = w.current.size()
            return
        }
        (r as ToggleView).bindView(view)
    }

    /**
     * Picks the round (pixel) or square (stroke) eraser: remembered as the last one, announced so
     * drawing switches to it, and its size shown on the bar and in the preview.
     */
    fun selectEraser(pixel: Boolean, bar: SeekBar) {
        val state = delegate as PenSelectionState
        state.isLastPixelEraser = pixel
        state.current = if (pixel) state.pixelEraser else state.strokeEraser
        state.onRendererChanged.invoke(state.current)
        // On Android, setting the progress fires the bar's change listener when the value changes,
        // not only on user drags.
        bar.progress = state.current.size()
        updateEraserImage()
    }

    companion object {
        val PROPERTY_COUNT = 0
    }
}
