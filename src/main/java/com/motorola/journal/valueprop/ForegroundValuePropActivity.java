/*
 * Hosts a ValuePropFragment full screen. setUpContent runs the base onCreate and sets the layout.
 * It then copies the intent's value prop and its moto-tips and onboarding flags into the
 * fragment's arguments, marks the fragment as not a dialog, and replaces the container's content
 * with it. Back presses act only when the intent carries a value prop: closeable props also get
 * normal back handling, and in every such case the task's activities are finished.
 */
package com.motorola.journal.valueprop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.di.util.AccountUtils;

import com.motorola.journal.R;

import app.valueprop.ValueProp;

public final class ForegroundValuePropActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        setUpContent(bundle);
    }

    @Override
    public final void onBackPressed() {
        handleBackPress();
    }

    public final void handleBackPress() {
        // Without the extra, back is ignored entirely. When the extra is present, finishAffinity
        // runs even for a non-closeable prop.
        ValueProp valueProp = (ValueProp) getIntent().getParcelableExtra("key_value_prop");
        if (valueProp != null) {
            if (valueProp.closeable) {
                super.onBackPressed();
            }
            finishAffinity();
        }
    }

    public final void setUpContent(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_value_prop);
        Parcelable parcelableExtra = getIntent().getParcelableExtra("key_value_prop");
        // A missing value prop fails here, before any fragment is created.
        AccountUtils.checkNotNull(parcelableExtra);
        boolean booleanExtra =
                getIntent().getBooleanExtra("key_is_from_moto_tips", false);
        boolean booleanExtra2 = getIntent().getBooleanExtra("key_is_on_board", false);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        ValuePropFragment valuePropFragment = new ValuePropFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("key_value_prop", (ValueProp) parcelableExtra);
        bundle2.putBoolean("key_is_dialog", false);
        bundle2.putBoolean("key_is_from_moto_tips", booleanExtra);
        bundle2.putBoolean("key_is_on_board", booleanExtra2);
        valuePropFragment.setArguments(bundle2);
        // replace removes any fragment already in the container, so only this one is shown.
        transaction.replace(R.id.fragment_container, valuePropFragment);
        transaction.commit();
    }
}
