/*
 * Hosts the default pen screen. The activity only inflates its layout. The nested fragment builds
 * one row per pen type from PenSettingsHelper and wires up the size bar and the colour palette. It
 * then clicks the row of the current default pen, so that pen's size and colour appear. Each row's
 * clicks go to ActionClickListener kind 2, together with the bar, palette and row container.
 */
package com.motorola.journal.settings.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ext.applyColorPalette
import app.notes.ActionClickListener
import app.time.PenSettingsHelper
import app.util.allPenInfos
import app.views.CursorQueries
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.R
import com.motorola.journal.note.widget.HorizontalColorPalette
import util.SeekBarChangeListener

/**
 * The default pen screen (settings "default_pen_setting"): pick the pen new draw notes start
 * with, and its size and colour.
 */
class DefaultPenSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_pen_settings)
    }

    class DefaultPenSettingFragment : Fragment(R.layout.fragment_default_pen_settings) {
        /**
         * requireContext() throws before the fragment is attached, so the helper is built lazily,
         * on first use in onViewCreated.
         */
        val helper by lazy { PenSettingsHelper(requireContext()) }
        /**
         * Another name for the same helper instance.
         */
        val penStyleStore: PenSettingsHelper get() = helper

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val pens = view.findViewById<ViewGroup>(R.id.list_pen_containers)
            val bar = view.findViewById<SeekBar>(R.id.pen_size_bar)
            val palette = view.findViewById<HorizontalColorPalette>(R.id.pen_color_palette)
            val sizeListener = SeekBarChangeListener()
            SeekBarListenerSetup(bar, this, view).invoke(sizeListener)
            bar.setOnSeekBarChangeListener(sizeListener)
            palette.setOnColorClickedListener(PenColorListener(this, view))
            // True in night mode, when uiMode masked with UI_MODE_NIGHT_MASK equals
            // UI_MODE_NIGHT_YES.
            palette.applyColorPalette(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            for (type in helper.types) {
                val item = layoutInflater.inflate(R.layout.item_default_pen, pens, false)
                item.setTag(R.id.pen_type, type)
                // The type is stored under two tag ids; the selection loop below matches rows by
                // the penId tag against helper.penId.
                item.setTag(R.id.penId, type)
                // Each pen shows its picture and its stroke in its own colour and size, as the draw note's pen panel does.
                item.findViewById<View>(R.id.container).setBackgroundResource(allPenInfos(true).first { it.type == type }.iconRes)
                val pen = helper.getPen(type)
                with(item.findViewById<LottieAnimationView>(R.id.pen_icon)) {
                    CursorQueries.applyColor(this, pen.color)
                    // The icon's progress is the pen size over the maximum size, computed in
                    // floats: size 6 of a maximum of 12 gives 0.5.
                    progress = pen.size / helper.maxSize.toFloat()
                }
                item.setOnClickListener(ActionClickListener(this, bar, palette, pens, view, 2))
                pens.addView(item)
            }
            // The current default pen starts selected, with its size and colour shown.
            for (i in 0 until pens.childCount) {
                // performClick runs the row's ActionClickListener just as a tap would. If no tag
                // equals helper.penId, no row starts selected.
                if (pens.getChildAt(i).getTag(R.id.penId) == helper.penId) pens.getChildAt(i).performClick()
            }
        }

        companion object {
            const val DEFAULT_VALUE2 = 0
        }
    }
}
