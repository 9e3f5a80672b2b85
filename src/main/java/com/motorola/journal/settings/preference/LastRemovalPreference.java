/*
 * Switch preference row whose switch only displays state: on bind, the summary text gets its own
 * click handler and the switch stops taking focus or clicks, so taps go to the row or the summary
 * instead.
 */
package com.motorola.journal.settings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.datepicker.k_2;

import androidx.preference.PreferenceViewHolder;

public class LastRemovalPreference extends SwitchPreferenceCompat {
    public Switch switchView;

    public LastRemovalPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(android.R.id.summary).setOnClickListener(new k_2(14, this));
        // Kept in a field so the latest bound switch can be reached after binding.
        switchView = (Switch) holder.findViewById(2131297251);
        switchView.setFocusable(false);
        switchView.setClickable(false);
    }
}
