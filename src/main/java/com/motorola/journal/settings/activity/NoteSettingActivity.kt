/*
 * Runs the note app's settings screen: the activity supplies a layout and a back arrow that
 * finishes it, hosts a nested preference fragment, and on resume runs any sync left pending in the
 * SyncStateManager preferences. The fragment works through three callbacks. bindPreference sets
 * each keyed preference's visibility, checked state and summary from feature flags, the PRC system
 * property, stylus mode and sync state. onNotePreferenceClicked opens screens or dialogs, and
 * onPreferenceChanged stores or refreshes values. The auto-sync and backup entries both take their
 * summary text from getSyncSummary, which hands formatting to formatSyncSummary.
 */
package com.motorola.journal.settings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import app.settings.BaseSettingsActivity
import com.motorola.journal.R
import com.motorola.journal.note.GuideDialogs
import com.motorola.journal.settings.dev.DevSettingsActivity
import com.motorola.journal.settings.fragment.AboutFragment
import com.motorola.journal.settings.preference.NotePreference
import com.motorola.journal.settings.preference.NoteSwitchPreference
import com.motorola.journal.settings.preference.SyncPreference
import com.motorola.journal.sync.NoteSyncManager
import com.motorola.journal.sync.SyncStateManager
import android.app.Dialog as ContextOwner
import app.di.note.AccountSession
import app.di.note.FeatureFlags
import app.drawable.UiUtils.addDestroyObserver as bindToLifecycle
import ai.recognition.AiAvailabilityChecker
import session.AccountSessionProvider
import app.boot.AppPrefs
import app.di.ai2.StylusManager
import stylus.StylusMode
import app.journal.util.ContentSettingValue
import app.journal.util.DevModeSettings
import app.journal.util.LogTags
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class NoteSettingActivity : BaseSettingsActivity() {

    override val layoutResId = R.layout.settings_activity_note

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back arrow for the toolbar. Taps on it arrive as android.R.id.home in
        // onOptionsItemSelected, which closes the screen.
        toolBar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_24))
    }

    /**
     * The home item finishes the activity and reports the event as consumed. Any other item goes
     * to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * sync_trigger_pending is a one-shot flag. If it is set, a sync is scheduled with false and
     * the flag is cleared at once, so later resumes schedule nothing until the flag is set again.
     * A missing flag reads as false, so by default nothing happens.
     */
    override fun onResume() {
        super.onResume()
        val prefs = com.bumptech.glide.d_2.K().get<SyncStateManager>().prefs
        if (prefs.getBoolean("sync_trigger_pending", false)) {
            com.bumptech.glide.d_2.K().get<NoteSyncManager>().scheduleSync(false)
            com.bumptech.glide.d_2.K().get<SyncStateManager>().prefs.edit().putBoolean("sync_trigger_pending", false).apply()
        }
    }

    /**
     * Names the nested NoteSettingsFragment as the fragment this activity shows.
     */
    override fun getFragmentClassName() = NoteSettingsFragment::class.java.name

    /**
     * Keeps its per-key behaviour in three overrides. A key not listed in a given when block is
     * ignored by that override.
     */
    class NoteSettingsFragment : BaseSettingsFragment() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)

            // Tracking of dev-mode visibility is set up only on debug builds. On other builds the
            // preference's visibility comes only from bindPreference.
            if (LogTags.isDebugBuild) {
                // Resolve a context from whatever kind of owner this is
                val self: Any = this
                // Whatever the owner type, this always produces a Context. Anything that is
                // neither a ContextOwner nor a View falls back to requireContext().
                val context: Context = when (self) {
                    is ContextOwner -> self.context
                    is View -> self.context
                    else -> requireContext()
                }
                // Watches the global setting moto_note_dev_mode, which defaults to false, and
                // shows or hides the preference with the same key for each value it reports. If
                // findPreference returns null, the update is skipped.
                val devModeSetting = ContentSettingValue(Settings.Global::class.java,
                    context.contentResolver, "moto_note_dev_mode", false, { enabled: Boolean ->
                        findPreference<Preference>("moto_note_dev_mode")?.setVisible(enabled)
                    }, true)
                bindToLifecycle(this, devModeSetting)
            }
        }

        override fun getPreferenceResId() = R.xml.note_settings_preference

        /**
         * Returns true when the key is handled here and false for any other key. The dev-mode,
         * about and backup branches each pass an Intent to c_2.R0 with the same null and false
         * arguments.
         */
        override fun onNotePreferenceClicked(clickedPref: NotePreference, key: String): Boolean {
            when (key) {
                "moto_note_dev_mode" -> {
                    com.bumptech.glide.c_2.R0(getContext(), null, false, Intent(requireContext(), DevSettingsActivity::class.java))
                    return true
                }
                "settings_about" -> {
                    val context = getContext()
                    // The extras give SubSettingActivity the key, the localized title,
                    // AboutFragment's class name and dont_show_help_icon set to true.
                    val intent = Intent(getContext(), SubSettingActivity::class.java)
                    intent.putExtra("preference_key", "settings_about")
                    intent.putExtra("preference_title", resources.getString(R.string.settings_about))
                    intent.putExtra("preference_fragment", AboutFragment::class.java.name)
                    intent.putExtra("dont_show_help_icon", true)
                    com.bumptech.glide.c_2.R0(context, null, false, intent)
                    return true
                }
                "transcription_language" -> {
                    // When a language is chosen, the preference is rebound, which rereads the
                    // account session and updates the summary, and the dialog is then dismissed.
                    GuideDialogs(requireContext()).also { guideDialogs ->
                        guideDialogs.onLanguageSelected = { dialog ->
                            bindPreference(clickedPref, key)
                            dialog.dismiss()
                        }
                        guideDialogs.showLanguageDialog(true)
                    }
                    return true
                }
                "settings_instant_note_backup" -> {
                    // setPackage limits the LOGIN action to this app's own package, so only a
                    // component of this app can receive it.
                    com.bumptech.glide.c_2.R0(getContext(), null, false,
                        Intent("com.motorola.journal.databackup.LOGIN").setPackage(requireContext().packageName))
                    return true
                }
            }

            return false
        }

        /**
         * Refreshes one preference per call, chosen by key. Branches that cast to
         * NoteSwitchPreference or SyncPreference need the preference under that key to be of that
         * type, or the cast throws ClassCastException.
         */
        override fun bindPreference(resumedPreference: NotePreference, prefKey: String) {
            when (prefKey) {

                "settings_instant_note_watermark" -> {
                    val pref = (resumedPreference as NoteSwitchPreference)
                    pref.setCheckedState(AppPrefs.getIsAutoApplyWaterMarkPrefs())
                    // The watermark switch shows the stored auto-apply flag, but it is visible
                    // only when sharing is supported.
                    val isShown = FeatureFlags.isSupportShare()
                    pref.setVisible(isShown)
                }

                "moto_note_dev_mode" -> {
                    resumedPreference.setVisible(DevModeSettings.isDevMode as Boolean)
                }

                "settings_about" -> {
                    resumedPreference.setVisible(true)
                }

                "transcription_language" -> {
                    // Visible only when text summarization is enabled and the device is not PRC.
                    // The summary names the current account session's language, and any session
                    // other than PORTUGUESE or SPANISH shows English.
                    if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesReader.isPrc) {
                        resumedPreference.setVisible(true)
                        when (AccountSessionProvider.getAccountSession()) {
                            AccountSession.PORTUGUESE -> resumedPreference.setSummary(R.string.summarization_portugues)
                            AccountSession.SPANISH -> resumedPreference.setSummary(R.string.summarization_spanish)
                            else -> resumedPreference.setSummary(R.string.summarization_english)
                        }
                    } else {
                        resumedPreference.setVisible(false)
                    }
                }
                "settings_use_mobile_data" -> {
                    // The checked state is the stored allow_sync_mobile_data flag, default false.
                    // When isSyncOn() is false, the switch gets setShouldDisableView(true) and
                    // setEnabled(false), so it is both inactive and drawn as disabled.
                    val pref = (resumedPreference as NoteSwitchPreference)
                    val syncStateManger = com.bumptech.glide.d_2.K().get<SyncStateManager>()
                    pref.setCheckedState(syncStateManger.prefs.getBoolean("allow_sync_mobile_data", false))
                    val syncOff = !syncStateManger.isSyncOn()
                    pref.setShouldDisableView(syncOff)
                    // Only editable while sync is on
                    val syncOn = syncStateManger.isSyncOn()
                    resumedPreference.setEnabled(syncOn)
                }
                "settings_instant_note_auto_shape" -> {
                    // Shown only if shape recognition is available and either the stylus mode is
                    // not NONE or the device is PRC. For example, a PRC device with mode NONE
                    // still shows it when recognition is available.
                    val autoShape = (resumedPreference as NoteSwitchPreference).also {
                        val enable = AiAvailabilityChecker.isShapeRecognitionAvailable(requireContext())
                        it.setVisible(enable && (com.bumptech.glide.d_2.K().get<StylusManager>().mode !=
                            StylusMode.NONE || SystemPropertiesReader.isPrc))
                    }
                    // The stored value wins. The boolean resource is used only when
                    // settings_instant_note_auto_shape has never been written.
                    val defaultEnabled = AppPrefs.application.resources.getBoolean(2131034117)
                    autoShape.setCheckedState(AppPrefs.prefs.getBoolean("settings_instant_note_auto_shape", defaultEnabled))
                }
                "stylus_setting_link" -> {
                    // Unlike default_pen_setting below, the stylus link has no PRC exception: it
                    // is hidden whenever the stylus mode is NONE.
                    val stylusManager = com.bumptech.glide.d_2.K().get<StylusManager>()
                    val isEnabled = stylusManager.mode != StylusMode.NONE
                    resumedPreference.setVisible(isEnabled)
                }
                "default_pen_setting" -> {
                    val stylusManager = com.bumptech.glide.d_2.K().get<StylusManager>()
                    val isEnabled = stylusManager.mode != StylusMode.NONE || SystemPropertiesReader.isPrc
                    resumedPreference.setVisible(isEnabled)
                }
                "settings_auto_sync_notes" -> {
                    // The cast runs before the PRC check, so this preference must be a
                    // SyncPreference even on PRC devices, where it is then hidden. Elsewhere the
                    // summary is replaced only when getSyncSummary returns non-null, and the
                    // switch mirrors isSyncOn().
                    val syncPreference = resumedPreference as SyncPreference
                    if (SystemPropertiesReader.isPrc) {
                        resumedPreference.setVisible(false)
                        return
                    }
                    JournalLog.d("BaseSettingsFragment", "onPreferenceInitCallback for Auto sync")
                    val syncStateManger = com.bumptech.glide.d_2.K().get<SyncStateManager>()
                    getSyncSummary()?.let {
                        syncPreference.setSummary(it)
                    }
                    syncPreference.setChecked(syncStateManger.isSyncOn())
                    JournalLog.d("BaseSettingsFragment", "Auto sync toggle switch state: " + syncPreference.checked)
                }

                "settings_instant_note_backup" -> {
                    // Backup is the PRC counterpart of auto sync and is hidden on every other
                    // device. On PRC its summary is set only for non-null, non-empty text;
                    // otherwise the existing summary stays.
                    if (!SystemPropertiesReader.isPrc) {
                        resumedPreference.setVisible(false)
                        return
                    }
                    getSyncSummary()?.let {
                        if (it.isNotEmpty()) {
                            resumedPreference.setSummary(it)
                        }
                    }
                }
            }
        }

        /**
         * Handles a changed switch or choice. Only the mobile-data branch reads value.
         */
        override fun onPreferenceChanged(changedPref: NotePreference, key: String, value: Boolean) {
            when (key) {
                "settings_use_mobile_data" -> {
                    JournalLog.d("BaseSettingsFragment", "Use mobile data preference value changed = $value")
                    val syncStateManger = com.bumptech.glide.d_2.K().get<SyncStateManager>()
                    // The new flag is written with apply() before scheduleSync(true) is called.
                    syncStateManger.prefs.edit().putBoolean("allow_sync_mobile_data", value).apply()
                    val syncManager = com.bumptech.glide.d_2.K().get<NoteSyncManager>()
                    syncManager.scheduleSync(true)
                }
                "settings_auto_sync_notes" -> {
                    JournalLog.d("BaseSettingsFragment", "Auto sync notes preference value changed")
                    // Changing auto sync does not store value here. Instead it sends the LOGIN
                    // action to this app's package, taking the package name from the Context
                    // returned by get<Context>().
                    val intent = Intent("com.motorola.journal.databackup.LOGIN")
                        .setPackage(com.bumptech.glide.d_2.K().get<Context>().packageName)
                    com.bumptech.glide.c_2.R0(getContext(), null, false, intent)
                }
                "transcription_language" -> {
                    // Recomputes the summary the same way bindPreference does, from the current
                    // account session.
                    when (AccountSessionProvider.getAccountSession()) {
                        AccountSession.PORTUGUESE -> changedPref.setSummary(R.string.summarization_portugues)
                        AccountSession.SPANISH -> changedPref.setSummary(R.string.summarization_spanish)
                        else -> changedPref.setSummary(R.string.summarization_english)
                    }
                }
            }
        }

        /**
         * On PRC this never returns null. If the user is signed in but
         * cta_dialog_advanced_condition_accepted is false, it returns sync_blocked; otherwise
         * signed_into or not_signed_in goes to formatSyncSummary as a status phrase. Elsewhere a
         * null or empty loggedInId gives null, and any other id is formatted.
         */
        fun getSyncSummary(): String? {
            val syncManager = com.bumptech.glide.d_2.K().get<NoteSyncManager>()
            if (SystemPropertiesReader.isPrc) {
                val syncOn = syncManager.settings.isSignedIn()
                if (!AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false) && syncOn) {
                    return resources.getString(R.string.sync_blocked)
                }
                val account = (if (syncOn) R.string.signed_into else R.string.not_signed_in)
                    .let { resources.getString(it) }
                return formatSyncSummary(account)
            }
            val account = syncManager.remoteStore.loggedInId
            if (account.isNullOrEmpty()) {
                return null
            }
            return formatSyncSummary(account)
        }

        /**
         * A last_sync_time of 0 means never synced or unset. A positive time fills
         * installed_desc_sync_on with the account and the time, formatted as a long date and short
         * time in the default locale. Zero or below gives installed_desc_sync_off with only the
         * account.
         */
        fun formatSyncSummary(account: String): String {
            val lastSyncTime = com.bumptech.glide.d_2.K().get<SyncStateManager>().prefs
                .getLong("last_sync_time", 0L)
            var summary =
                if (lastSyncTime > 0) {
                    val df = DateFormat.getDateTimeInstance(
                        DateFormat.LONG, DateFormat.SHORT, Locale.getDefault()
                    )
                    resources.getString(R.string.installed_desc_sync_on, account, df.format(Date(lastSyncTime)))
                } else {
                    resources.getString(R.string.installed_desc_sync_off, account)
                }
            return summary
        }
    }
}
