/*
 * A NotePreference row with a switch widget whose checked state lives in this class and is
 * persisted as a boolean. Clicking the row flips the value. A value change refreshes the row only
 * when the hosting activity is a BaseSettingsActivity whose settings fragment has a list view that
 * is not in a layout pass; otherwise the value is still stored but the row is left as is.
 */
package com.motorola.journal.settings.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.Switch;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.BaseSettingsActivity;

import androidx.preference.PreferenceViewHolder;
import widget.CheckedChangeListener;

@SuppressLint({"UseSwitchCompatOrMaterialCode"})
public class SyncPreference extends NotePreference {
    public boolean checked;
    public boolean valueSet;
    public final CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this, 4);

    public SyncPreference(Context context, AttributeSet attrSet) {
        super(context, attrSet, 0);
        setWidgetLayoutResource(2131493185);
    }

    @Override
    public final void onClick() {
        // The change listener sees the new value before setChecked stores it.
        boolean z = !this.checked;
        callChangeListener(Boolean.valueOf(z));
        setChecked(z);
    }

    public final void setChecked(boolean z) {
        boolean z2 = this.checked != z;
        // The first call persists even an unchanged value, since valueSet starts false.
        if (z2 || !this.valueSet) {
            this.checked = z;
            this.valueSet = true;
            persistBoolean(z);
            if (z2) {
                Context context = getContext();
                // Any other host context is treated as absent, which skips the refresh.
                if (!(context instanceof BaseSettingsActivity)) {
                    context = null;
                }
                BaseSettingsActivity baseSettingsActivity = (BaseSettingsActivity) context;
                if (baseSettingsActivity != null) {
                    PreferenceFragmentCompat fragment = baseSettingsActivity.settingsFragment;
                    RecyclerView recyclerView = fragment != null ? fragment.getListView() : null;
                    // Only refresh when the list is not in the middle of a layout pass.
                    if (recyclerView != null && !recyclerView.isComputingLayout()) {
                        notifyChanged();
                    }
                }
            }
        }
    }


    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.findViewById(2131297251);
        if (view != null && (view instanceof Checkable)) {
            boolean z = view instanceof Switch;
            // The switch listener is removed while the bound view is set to the stored state, so
            // that update is not reported as a user change, and is then put back.
            if (z) {
                ((Switch) view).setOnCheckedChangeListener(null);
            }
            ((Checkable) view).setChecked(this.checked);
            if (z) {
                ((Switch) view).setOnCheckedChangeListener(this.checkedChangeListener);
            }

        }
    }
}
