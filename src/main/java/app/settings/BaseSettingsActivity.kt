/*
 * Base activity for settings screens: a subclass gives a layout and a fragment class name, and
 * onCreate does the rest. It sets the layout, makes the toolbar the action bar with a back arrow
 * that finishes the activity, and styles the collapsing toolbar. It also gives the app bar a drag
 * callback, then builds the named fragment and puts it in the content view. An options menu offers
 * a help item that sends a help intent.
 */
package app.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.CollapsingToolbarLayout as SwitchView

import com.bumptech.glide.c_2
import com.google.android.material.appbar.AppBarLayout
import com.motorola.journal.R
import com.motorola.journal.settings.activity.BaseSettingsFragment

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

abstract class BaseSettingsActivity : AppCompatActivity() {

    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var toolBar: Toolbar
    /**
     * Nullable because findViewById returns null when the layout has no collapsing toolbar.
     */
    private var collapsingToolbar: SwitchView? = null
    private var appBarLayout: AppBarLayout? = null

    /**
     * Stays null when getFragmentClassName returns an empty string.
     */
    @JvmField
    var settingsFragment: BaseSettingsFragment? = null

    // View that hosts the settings fragment
    protected val contentViewId: Int = 2131297165

    /**
     * Must name a BaseSettingsFragment subclass that the activity's class loader can load; an
     * empty string skips adding a fragment.
     */
    abstract fun getFragmentClassName(): String
    /**
     * The layout must contain contentViewId, R.id.toolbar and R.id.preference_content_view,
     * because onCreate looks each one up with a non-null assertion.
     */
    @get:LayoutRes
    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundResource(R.color.settings_background_color)
        setContentView(layoutResId)

        val contentView: ViewGroup = findViewById(contentViewId)!!
        toolBar = findViewById(R.id.toolbar)!!
        val scrollView: NestedScrollView = findViewById(R.id.preference_content_view)!!

        setSupportActionBar(toolBar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolBar.setNavigationOnClickListener { finish() }

        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout)
        // Alpha 0xFF makes the collapsed scrim fully opaque in the theme's primary color.
        collapsingToolbar?.setContentScrimColor(ColorUtils.setAlphaComponent(getColor(R.color.md_theme_primary), 0xFF))
        collapsingToolbar?.setStatusBarScrimColor(0)
        appBarLayout = findViewById(R.id.app_bar_layout)

        collapsingToolbar?.title = title

        appBarLayout?.run {
            (layoutParams as CoordinatorLayout.LayoutParams).run {
                behavior = AppBarLayout.Behavior().also {
                    it.setDragCallback(AppBarListener())
                }
            }
        }

        getFragmentClassName().takeIf { it.isNotEmpty() }?.let {
            // The fragment factory builds the fragment from its class name, and the result is cast
            // to BaseSettingsFragment.
            settingsFragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, getFragmentClassName()) as BaseSettingsFragment
            supportFragmentManager.beginTransaction().run {
                replace(contentViewId, settingsFragment!!)
                // commit schedules the transaction, so the fragment is not yet attached when
                // onCreate returns.
                commit()
            }
        }
        val configuration: Configuration = resources.configuration
    }

    /**
     * Being final, this cannot be overridden in subclasses.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val config = Configuration(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.run {
            inflate(R.menu.settings_actions_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The help item hands a help-view intent with the settings topic to c_2.R0 and consumes
        // the click; any other item goes to the superclass.
        if (item.itemId == R.id.settings_actions_menu_help) {
            c_2.R0(
                this,
                null,
                true,
                arrayOf(Intent("com.motorola.help.VIEW_HELP").putExtra("topic", "help_url_note_settings"))
            )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
