package com.motorola.journal.settings.activity

import android.os.Bundle
import android.view.Menu
import app.settings.BaseSettingsActivity
import com.motorola.journal.R

/**
 * A settings sub-page: shows the fragment named by the extra "preference_fragment" under the
 * title "preference_title"; "dont_show_help_icon" drops the help menu.
 */
class SubSettingActivity : BaseSettingsActivity() {
    override val layoutResId = R.layout.settings_activity_note

    // Empty: the base hosts no fragment, this page adds its own.
    override fun getFragmentClassName() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("preference_title")
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra("preference_fragment")!!)
            supportFragmentManager.beginTransaction().replace(contentViewId, fragment).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean =
        !intent.getBooleanExtra("dont_show_help_icon", false) && super.onCreateOptionsMenu(menu)
}
