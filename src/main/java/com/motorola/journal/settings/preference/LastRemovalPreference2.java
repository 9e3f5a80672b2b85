package com.motorola.journal.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

public final class LastRemovalPreference2 extends NoteSwitchPreference {
    public LastRemovalPreference2(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    /**
     * The id is resolved to text first, so setSummary always receives a String.
     */
    @Override
    public final void setSummary(int resId) {
        setSummary(getContext().getString(resId));
    }
}
