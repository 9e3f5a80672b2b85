package summary

import androidx.preference.Preference

/** Gives the summary a preference shows. */
interface PreferenceSummarySource {
    fun getSummaryText(preference: Preference?): CharSequence?
}
