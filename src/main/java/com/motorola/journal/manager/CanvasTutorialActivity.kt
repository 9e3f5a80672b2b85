/*
 * Shows a paged canvas tutorial built from a CanvasPageBuild passed in the intent, with a page
 * listener and positive and negative buttons driving navigation. It sizes its own window as a
 * fraction of the current window bounds. onCreate and onConfigurationChanged both call
 * updateWindowMetrics before applyWindowLayout, because getWindowSize works only from the height,
 * width and orientation fields that the first call stores. oldConfig keeps the last configuration
 * so that each later change can be compared against it.
 */
package com.motorola.journal.manager

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.motorola.journal.R
import app.accountutil.CanvasNavListener
import app.accountutil.CanvasPageBuild
import app.accountutil.PageAdapter
import app.accountutil.PageChangeListener
import androidx.appcompat.app.AppCompatActivity
class CanvasTutorialActivity : AppCompatActivity() {
    /**
     * Filled by updateWindowMetrics from the current window bounds, and zero until onCreate runs
     * it.
     */
    private var windowHeight: Int = 0
    private var windowWidth: Int = 0
    private var isLandscape: Boolean = false
    lateinit var negative: Button
    /**
     * Set in onCreate and after each change; onConfigurationChanged diffs against it, so it must
     * be set before any configuration change arrives.
     */
    private lateinit var oldConfig: Configuration
    lateinit var pageBuild: CanvasPageBuild
    lateinit var positive: Button
    lateinit var vp: ViewPager

    private fun updateWindowMetrics(configuration: Configuration) {
        val windowMetrics = windowManager.currentWindowMetrics
        windowHeight = windowMetrics.bounds.height()
        windowWidth = windowMetrics.bounds.width()
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    
    private fun applyWindowLayout() {
        val window = window
        val layoutParams = window.attributes
        val size = getWindowSize()
        layoutParams.width = size[0]
        layoutParams.height = size[1]
        window.attributes = layoutParams
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)
        val diff = newConfiguration.diff(oldConfig)

        // Re-measure only when the screen size or orientation changed
        if (diff and (ActivityInfo.CONFIG_SCREEN_SIZE or ActivityInfo.CONFIG_ORIENTATION) != 0) {
            updateWindowMetrics(newConfiguration)
            applyWindowLayout()
        }

        // Stores a copy after every change, so the next diff compares against this configuration
        // even when the change did not touch size or orientation.
        oldConfig = Configuration(newConfiguration)
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        val extra = intent.getParcelableExtra<Parcelable>("PAGE_BUILD")
        // A missing or wrongly typed extra makes onCreate throw before any layout is set.
        if (extra != null && extra is CanvasPageBuild) {
            setContentView(R.layout.activity_canvas_tutorial)

            pageBuild = extra

            negative = findViewById(R.id.negative_button)
            positive = findViewById(R.id.positive_button)
            vp = findViewById(R.id.view_pager)

            vp.adapter = PageAdapter(this, pageBuild.pages, this)
            vp.addOnPageChangeListener(PageChangeListener(pageBuild, this))

            positive.setOnClickListener(CanvasNavListener(this, 0))
            negative.setOnClickListener(CanvasNavListener(this, 1))

            // A copy is taken so the baseline is not the live resources configuration object.
            oldConfig = Configuration(resources.configuration)
            updateWindowMetrics(oldConfig)
            applyWindowLayout()

        } else {
            throw Throwable("Intent parcelable extra is null or it is not ${CanvasPageBuild::class}")
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The event is first offered to the window's view hierarchy; if nothing there takes it,
        // false is returned without calling super.
        if (!window.superDispatchTouchEvent(event)) {
            return false
        }

        return super.onTouchEvent(event)
    }

    // Landscape uses a fraction of the width, portrait keeps MATCH_PARENT (-1)
    private fun getWindowSize(): IntArray {
        val multiWindowMode = isInMultiWindowMode
        // Take a 2400x1080 landscape window outside multi-window mode: width is 2400*0.6 = 1440
        // and height is 1080*0.86 = 928 after toInt truncation. In multi-window mode the width
        // factor becomes 0.9, giving 2160.
        val wFactor = if (multiWindowMode) 0.9f else 0.6f
        val hFactor = if (isLandscape) 0.86f else 0.9f

        val h = (windowHeight * hFactor).toInt()
        val w = if (isLandscape) (windowWidth * wFactor).toInt() else -1

        return intArrayOf(w, h)
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
