/*
 * Switch preference whose title may wrap over several lines instead of being cut to one.
 */
package com.motorola.journal.settings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.SwitchPreferenceCompat;

import androidx.preference.PreferenceViewHolder;

public class TwoLineSwitchPreference extends SwitchPreferenceCompat {
    public TwoLineSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // Binding runs first so the title view is set up before its single-line limit is lifted.
        super.onBindViewHolder(holder);
        ((TextView)holder.findViewById(android.R.id.title)).setSingleLine(false);
    }
}
