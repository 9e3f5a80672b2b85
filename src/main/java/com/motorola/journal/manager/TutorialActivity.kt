/*
 * Shows a tutorial in a dialog-sized window. The pages come from a TutorialPageBuild passed in the
 * launching intent and are paged by a ViewPager2 with tab indicators. The close, positive and
 * negative buttons each get a TutorialClickListener with its own flag. The window size is derived
 * from the current window bounds, orientation and multi-window mode. It is measured once in
 * onCreate and again whenever orientation or screen size changes.
 */
package com.motorola.journal.manager

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import callbacks.InsetsCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.motorola.journal.R
import androidx.appcompat.app.AppCompatActivity as BaseCompatActivity
import pager.TutorialPageChangeCallback
import app.accountutil.TutorialClickListener
import app.accountutil.TutorialPageBuild
import tutorial.TutorialPagerAdapter

internal class TutorialActivity : BaseCompatActivity() {

    /**
     * Window bounds in pixels and the orientation, cached by updateScreenSize; computeDialogSize
     * reads only these and isInMultiWindowMode, so they must be refreshed before applyWindowSize
     * runs.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var isLandscape = false

    /**
     * The configuration last handled, compared against each new one to detect orientation or size
     * changes.
     */
    private lateinit var oldConfig: Configuration
    lateinit var pageBuild: TutorialPageBuild
    lateinit var vp: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var start: AppCompatImageView
    private lateinit var title: AppCompatTextView
    private lateinit var positive: AppCompatImageButton
    private lateinit var negative: AppCompatImageButton
    private lateinit var end: AppCompatImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parcelExtra = intent.getParcelableExtra<Parcelable>("PAGE_BUILD")
        // A missing extra, or one of another type, ends creation with a Throwable before any
        // layout is inflated.
        if (parcelExtra == null || parcelExtra !is TutorialPageBuild) {
            throw Throwable("Intent parcelable extra is null or it is not ${TutorialPageBuild::class}")
        }

        setContentView(R.layout.dialog_tutorial)
        pageBuild = parcelExtra
        start = findViewById(R.id.tutorial_image_view)
        end = findViewById(R.id.tutorial_close_button)
        title = findViewById(R.id.tutorial_title_view)
        positive = findViewById(R.id.tutorial_positive)
        negative = findViewById(R.id.tutorial_negative)
        vp = findViewById(R.id.tutorial_viewpager)
        tabLayout = findViewById(R.id.tutorial_tabs)
        // The header image, close button and title start hidden, although click listeners are
        // still attached to the close button below.
        start.visibility = View.GONE
        end.visibility = View.GONE
        title.visibility = View.GONE
        positive.setImageResource(R.drawable.btn_finish)
        vp.adapter = TutorialPagerAdapter(this, pageBuild.pages)
        vp.registerOnPageChangeCallback(TutorialPageChangeCallback(this, pageBuild))

        TabLayoutMediator(tabLayout, vp, InsetsCallback(2)).attach()

        val adapter = vp.adapter as? TutorialPagerAdapter
        // Tab indicators are shown only for two or more pages; a null adapter or a single page
        // hides them.
        tabLayout.visibility = if ((adapter?.items?.size ?: 0) > 1) View.VISIBLE else View.GONE

        end.setOnClickListener(TutorialClickListener(this, DEFAULT_FLAG))
        positive.setOnClickListener(TutorialClickListener(this, 1))
        negative.setOnClickListener(TutorialClickListener(this, 2))

        // The configuration is copied so that later changes to resources.configuration do not
        // shift the baseline used by onConfigurationChanged.
        oldConfig = Configuration(resources.configuration)
        updateScreenSize(oldConfig)
        applyWindowSize()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are first offered to the window's view hierarchy; when it does not consume them
        // the method returns false, otherwise the activity's default handling decides.
        return if (!window.superDispatchTouchEvent(event)) {
            false
        } else super.onTouchEvent(event)
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)
        val diff = newConfiguration.diff(oldConfig)
        // Only orientation or screen-size changes re-measure the window; any other change just
        // updates the baseline below.
        if (diff and (ActivityInfo.CONFIG_ORIENTATION or ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            updateScreenSize(newConfiguration)
            applyWindowSize()
        }
        oldConfig = Configuration(newConfiguration)
    }

    private fun updateScreenSize(configuration: Configuration) {
        val bound = windowManager.currentWindowMetrics.bounds
        screenHeight = bound.height()
        screenWidth = bound.width()
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun applyWindowSize() {
        window.apply {
            (attributes as WindowManager.LayoutParams).apply {
                // Both dimensions come from computeDialogSize, and the attributes are written back
                // so the window picks up the new size.
                width = computeDialogSize()[0]
                height = computeDialogSize()[1]
                window.setAttributes(this)
            }
        }
    }

    /**
     * Returns width then height, where -2 is WRAP_CONTENT. Outside multi-window, a 1000x2000
     * portrait screen gives -2 by 1080 and a 2000x1000 landscape screen gives 1200 by 860. In
     * multi-window portrait the height rises to 90 percent, 1800 on the same portrait screen.
     */
    private fun computeDialogSize(): IntArray {
        if (!isInMultiWindowMode) {
            return intArrayOf(
                if (isLandscape) (screenWidth * 0.6f).toInt() else -2,
                (screenHeight * if (isLandscape) 0.86f else 0.54f).toInt()
            )
        }
        val width = if (isLandscape) (screenWidth * 0.9f).toInt() else -2
        val height = (screenHeight * if (isLandscape) 0.86f else 0.9f).toInt()
        return intArrayOf(width, height)
    }

    companion object {
        /**
         * Flag passed to the close button's listener; the positive and negative buttons use 1 and
         * 2.
         */
        internal const val DEFAULT_FLAG = 0
    }
}
