/*
 * Keeps the screen's NotePreferences, gathered once from the inflated tree, and routes clicks,
 * refreshes on resume and stored changes to hooks that subclasses override. A flag stops the
 * refresh pass from being reported back as changes.
 */
package com.motorola.journal.settings.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.XmlRes
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.motorola.journal.settings.preference.NotePreference

/**
 * The settings screens' fragment: inflates getPreferenceResId(), refreshes every NotePreference
 * through bindPreference on resume, hands its clicks to onNotePreferenceClicked (else the
 * preference's own intent runs) and each stored switch change to onPreferenceChanged.
 */
abstract class BaseSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Insertion order keeps tree order for the resume pass; a preference met twice is stored once.
     */
    val notePreferences = LinkedHashSet<NotePreference>()
    /**
     * True only while onResume runs bindPreference, so changes stored by that pass do not reach
     * onPreferenceChanged.
     */
    private var binding = false

    @XmlRes
    abstract fun getPreferenceResId(): Int

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getPreferenceResId(), rootKey)
        collect(preferenceScreen)
    }

    private fun collect(group: PreferenceGroup) {
        for (i in 0 until group.preferenceCount) {
            val pref = group.getPreference(i)
            if (pref is NotePreference) notePreferences.add(pref)
            // Walks depth first, so preferences inside nested categories or screens are found too.
            if (pref is PreferenceGroup) collect(pref)
        }
    }

    open fun onNotePreferenceClicked(clickedPref: NotePreference, key: String): Boolean = false

    open fun bindPreference(resumedPreference: NotePreference, prefKey: String) {}

    open fun onPreferenceChanged(changedPref: NotePreference, key: String, value: Boolean) {}

    override fun onResume() {
        super.onResume()
        // The listener is registered in onResume and removed in onPause, so only changes made
        // while the screen is resumed reach onPreferenceChanged.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        binding = true
        try {
            notePreferences.forEach { pref -> pref.key?.let { bindPreference(pref, it) } }
        } finally {
            binding = false
        }
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        // A true from the hook consumes the click; false falls through to super, which runs the
        // preference's own intent.
        if (preference is NotePreference && key != null && onNotePreferenceClicked(preference, key)) {
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (binding || key == null) return
        val pref = notePreferences.firstOrNull { it.key == key } ?: return
        // Only Boolean values reach the hook: a removed key or a value of another type, say an
        // Int, returns here.
        val value = sharedPreferences?.all?.get(key) as? Boolean ?: return
        onPreferenceChanged(pref, key, value)
    }
}
