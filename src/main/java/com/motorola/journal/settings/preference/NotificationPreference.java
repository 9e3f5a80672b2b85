/*
 * A preference that keeps its own boolean checked state instead of using a two-state base class:
 * setChecked persists it and updates dependents, a Switch in the widget layout mirrors it on every
 * bind, and instance state carries the flag only when the preference is not persistent. Clicks on
 * the switch and on another view in the layout go to clickListener, while the switch's own check
 * changes go to checkedChangeListener; performClick only re-syncs the view and never flips the
 * value.
 */
package com.motorola.journal.settings.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.preference.Preference;

import listener.ClickListener;

import state.ParcelableItem;

import androidx.preference.PreferenceViewHolder;
import widget.CheckedChangeListener;

public class NotificationPreference extends Preference {
    public boolean checked;
    public boolean valueSet;
    public final CheckedChangeListener checkedChangeListener;
    public final ClickListener clickListener;

    public NotificationPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.checkedChangeListener = new CheckedChangeListener(this, 3);
        this.clickListener = new ClickListener(8, this);
        context.getPackageManager();
        setLayoutResource(2131493186);
        setWidgetLayoutResource(2131493185);
        // Icon space is turned off once here, and notifyChanged makes any already-bound row redraw
        // without it.
        if (isIconSpaceReserved()) {
            setIconSpaceReserved(false);
            notifyChanged();
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required, so any other state type, including a subclass, goes
        // straight to the superclass.
        if (!state.getClass().equals(ParcelableItem.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ParcelableItem parcelableItem = (ParcelableItem) state;
        super.onRestoreInstanceState(parcelableItem.getSuperState());
        setChecked(parcelableItem.checked);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference restores its value from storage, so the flag is only packed into
        // the saved state when it is not persisted.
        if (isPersistent()) {
            return superState;
        }
        ParcelableItem parcelableItem = new ParcelableItem(superState);
        parcelableItem.checked = checked;
        return parcelableItem;
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        boolean persistedBoolean;
        // A missing XML default counts as false when no value is stored yet.
        if (defaultValue != null) {
            persistedBoolean = getPersistedBoolean((Boolean) defaultValue);
        } else {
            persistedBoolean = getPersistedBoolean(Boolean.FALSE);
        }
        setChecked(persistedBoolean);
    }

    @Override
    public final void performClick(View view) {
        if (view instanceof Switch) {
            syncViewWithChecked(view);
        }
    }

    @Override
    public final boolean shouldDisableDependents() {
        // Dependents are disabled whenever this preference is unchecked.
        return !checked || super.shouldDisableDependents();
    }

    /**
     * The first call always stores the value, even when it equals the field's initial false,
     * because valueSet is still false; later calls with an unchanged value do nothing. Example: a
     * first setChecked(false) persists false without notifying, then setChecked(true) persists
     * true, updates dependents and refreshes the row.
     */
    public final void setChecked(boolean z) {
        boolean z2 = this.checked != z;
        if (z2 || !this.valueSet) {
            this.checked = z;
            this.valueSet = true;
            persistBoolean(z);
            if (z2) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    public final void syncViewWithChecked(View view) {
        // Detach the listener while updating so the programmatic change is not reported back.
        if (view instanceof Switch){
            ((Switch)view).setOnCheckedChangeListener(null);
        }
        if (view instanceof Checkable){
            ((Checkable)view).setChecked(checked);
        }
        if (view instanceof Switch){
            ((Switch)view).setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = (Switch) holder.findViewById(2131297251);
        syncViewWithChecked(view);
        view.setOnClickListener(clickListener);
        holder.findViewById(2131297218).setOnClickListener(clickListener);
        LinearLayout linearLayout = (LinearLayout) holder.findViewById(2131296735);
        if (linearLayout != null) {
            linearLayout.setVisibility(0);
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return Boolean.valueOf(a.getBoolean(index, false));
    }
}
