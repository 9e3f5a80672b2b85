/*
 * Returns a value taken from the context and picked by kind: kinds 0 and 1 give color ints, kind 2
 * the settings fragment or null, and kind 3 and every other value a private SharedPreferences.
 */
package app.ui3

import android.content.Context

import com.motorola.journal.R

import app.settings.BaseSettingsActivity

class ContextLookup(private val context: Context, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The inner when sees kind 0 here, so this branch always returns available_color.
        0 -> {
            when (kind) {
                0 -> context.getColor(R.color.available_color)
                else -> context.getColor(R.color.material_on_primary_container)
            }
        }
        // The inner when sees kind 1 and falls to else, so the result is
        // material_on_primary_container.
        1 -> {
            when (kind) {
                0 -> context.getColor(R.color.available_color)
                else -> context.getColor(R.color.material_on_primary_container)
            }
        }
        // Any other Context yields null; the is-check smart-casts it so settingsFragment can be
        // read.
        2 -> if (context !is BaseSettingsActivity) null else context.settingsFragment
        3 -> {
            val shared_preference_name = "settings_preference"
            val shared_prefs_metrics = "metric_preference"
            when (kind) {
                // Mode 0 is Context.MODE_PRIVATE; kind 3 opens the metric_preference file.
                3 -> context.getSharedPreferences(shared_prefs_metrics, 0)
                else -> context.getSharedPreferences(shared_preference_name, 0)
            }
        }
        else -> {
            val shared_preference_name = "settings_preference"
            val shared_prefs_metrics = "metric_preference"
            // Kinds outside 0–3, negative ones included, land here and are never 3, so they open
            // settings_preference.
            when (kind) {
                3 -> context.getSharedPreferences(shared_prefs_metrics, 0)
                else -> context.getSharedPreferences(shared_preference_name, 0)
            }
        }
    }
}
