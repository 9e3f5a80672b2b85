/*
 * Shows the About settings screen: the app version, a link to the open-source licenses screen, and
 * a stylus category listing the stylus name, serial number, and hardware and firmware versions.
 * onCreatePreferences inflates the preference XML and binds each entry by key. It must therefore
 * run before onResume, which fills in the summaries and sets the click listener. Stylus details
 * are read in AppScope only when the StylusManager from d_2.K() reports ACTIVE mode; otherwise
 * updateStylusInfo(null) shows the not-available text in every stylus field.
 */
package com.motorola.journal.settings.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.motorola.journal.R
import app.actions.AppScope
import app.di.ai2.StylusInfo2
import app.di.ai2.StylusManager
import stylus.StylusMode

class AboutFragment : PreferenceFragmentCompat() {
    private lateinit var versionName: String
    private lateinit var openSource: Preference
    private lateinit var appVersion: Preference
    private lateinit var stylusCategory: PreferenceCategory
    private lateinit var stylusName: Preference
    private lateinit var serialName: Preference
    private lateinit var hardwareVersion: Preference
    private lateinit var firmwareVersion: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.about_preferences, rootKey)

        // If getPackageInfo throws, the version shown falls back to "1.0.0".
        versionName = runCatching {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        }.getOrDefault("1.0.0")!!

        // Each key must exist in about_preferences, because the !! makes a missing key throw here
        // instead of later in onResume.
        appVersion = findPreference("settings_app_version")!!
        openSource = findPreference("settings_open_source_license")!!
        stylusCategory = findPreference("settings_stylus_category")!!
        stylusName = findPreference("settings_stylus_name")!!
        serialName = findPreference("settings_stylus_sn")!!
        hardwareVersion = findPreference("settings_stylus_hw_version")!!
        firmwareVersion = findPreference("settings_stylus_firmware_version")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // remove all item animations from the preference list
        view.findViewById<ViewGroup>(android.R.id.list_container)?.forEach { viewType ->
            if (viewType is RecyclerView) {
                // RecyclerView parameter 'animator' is @Nullable
                viewType.itemAnimator = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the summary and the click listener are set again each time
        // the screen comes back.
        appVersion.summary = requireContext().getString(R.string.app_version, versionName)
        openSource.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), OpenSourceLicensesActivity::class.java))
                true
            }

        // The stylus is queried only in ACTIVE mode, and readStylusInfo runs inside
        // AppScope.launch so that onResume does not wait for it.
        if (
                (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() ==
                StylusMode.ACTIVE
        ) {
            AppScope.launch {
                updateStylusInfo(
                    (d_2.K().get(StylusManager::class, null, null) as StylusManager).readStylusInfo()
                )
            }
        } else {
            updateStylusInfo(null)
        }
    }

    fun updateStylusInfo(stylusInfo: StylusInfo2?) {
        // The coroutine started in onResume can finish after the fragment has left its host, so a
        // missing context ends the update before getString would need it.
        context?: return
        // The category is visible only when the stylus is both in ACTIVE mode and attached, and
        // both are checked when this runs, not when the info was read.
        stylusCategory.isVisible =
            (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() == StylusMode.ACTIVE &&
                (d_2.K().get(StylusManager::class, null, null) as StylusManager).isAttached()
        val redundant = getString(R.string.settings_stylus_info_not_available)
        // Each field falls back on its own: a null stylusInfo shows the not-available text four
        // times, while a known name with a null serialNumber shows the name and the fallback.
        stylusName.summary = stylusInfo?.name ?: redundant
        serialName.summary = stylusInfo?.serialNumber ?: redundant
        hardwareVersion.summary = stylusInfo?.hardwareVersion ?: redundant
        firmwareVersion.summary = stylusInfo?.firmwareVersion ?: redundant
    }
}
