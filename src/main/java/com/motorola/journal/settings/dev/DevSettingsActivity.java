/*
 * Shows a developer settings screen: the activity only sets its content layout, and the nested
 * fragment loads a preference hierarchy from an XML resource, then seeds three seek-bar
 * preferences with int values read from the fragment's shared preferences. Each preference is
 * looked up by key and is skipped when the loaded hierarchy lacks it.
 */
package com.motorola.journal.settings.dev;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import app.di.storage.PredictionSettings;

public final class DevSettingsActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492953);
    }

    public static final class DevFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Passing rootKey lets the fragment show the sub-screen with that key instead of the
            // whole hierarchy, and the lookups below return null for keys outside it.
            setPreferencesFromResource(2132082688, rootKey);

            SeekBarPreference sampleSeekBarPreference = findPreference("settings_instant_note_prediction_params_sample");
            if (sampleSeekBarPreference != null) {
                // The stored int is read under the same key as the preference and passed to setValue;
                // when nothing is stored yet, PredictionSettings.defaults.sampleCount is
                // used.
                sampleSeekBarPreference.setValue(getPreferenceManager().getSharedPreferences().getInt(
                        "settings_instant_note_prediction_params_sample", PredictionSettings.defaults.sampleCount));
            }

            SeekBarPreference boostSeekBarPreference = findPreference("settings_instant_note_prediction_params_boost");
            if (boostSeekBarPreference != null) {
                // Unlike the other two, the fallback here is a literal 1 rather than a value from
                // PredictionSettings.defaults.
                boostSeekBarPreference.setValue(getPreferenceManager().getSharedPreferences().getInt(
                        "settings_instant_note_prediction_params_boost", 1));
            }

            SeekBarPreference judgeSeekBarPreference = findPreference("settings_instant_note_prediction_judge_tap");
            if (judgeSeekBarPreference != null) {
                judgeSeekBarPreference.setValue(getPreferenceManager().getSharedPreferences().getInt(
                        "settings_instant_note_prediction_judge_tap", PredictionSettings.defaults.judgeTap));
            }
        }
    }
}
