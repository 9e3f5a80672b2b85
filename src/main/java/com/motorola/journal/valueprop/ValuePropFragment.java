/*
 * Shows a value prop's pages in a ViewPager with linked tabs, back and next buttons, an optional
 * close button, title and done button. onCreate reads the ValueProp and the flags from the
 * arguments. onCreateView picks the dialog or full layout and binds the views. It attaches
 * ValuePropClickListener with codes 0 to 3 to the close, back, next and done buttons and registers
 * ValuePropPageListener for page changes. updateBackButton dims back on the first page during
 * onboarding. complete records the prop as seen, may enable launcher components, finishes the task
 * and then starts the done intent if there is one.
 */
package com.motorola.journal.valueprop;



import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.c_2;
import com.google.android.material.tabs.TabLayout;
import com.motorola.journal.R;

import app.accountutil.PageAdapter;
import app.boot.AppPrefs;
import app.di.util.AccountUtils;

import app.valueprop.ValueProp;
import app.valueprop.ValuePropClickListener;
import app.valueprop.ValuePropPageListener;

import app.journal.util.ComponentUtils;

import java.util.ArrayList;

public final class ValuePropFragment extends Fragment {
    public static final int INITIAL_PAGE = 0;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView doneButton;
    public View backButton;
    public View nextButton;
    public ValueProp valueProp;
    public Intent launchIntent;
    public boolean isDialog = true;
    public boolean fromMotoTips;
    public boolean onBoard;
    public boolean hasDoneText = true;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Parcelable parcelable = requireArguments().getParcelable("key_value_prop");
        AccountUtils.checkNotNull(parcelable);
        ValueProp valueProp = (ValueProp) parcelable;
        this.valueProp = valueProp;
        // A doneText of 0 means there is no string resource, and onCreateView then leaves the done
        // button without text or a listener.
        this.hasDoneText = valueProp.doneText != 0;
        // A null backIntent makes onCreateView hide the back button.
        this.launchIntent = valueProp.backIntent;
        // The field's default of true is always overwritten here; a missing argument gives false,
        // so the full layout is used unless the caller asks for the dialog.
        this.isDialog = requireArguments().getBoolean("key_is_dialog", false);
        this
                .fromMotoTips =
                requireArguments().getBoolean("key_is_from_moto_tips", false);
        this.onBoard = requireArguments().getBoolean("key_is_on_board", false);
        // Removes the host window's background drawable, so areas this layout does not paint are
        // not filled by it.
        requireActivity().getWindow().getDecorView().setBackground(null);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AccountUtils.checkParameterNotNull(layoutInflater, "inflater");
        int layout = R.layout.fragment_value_prop;
        if (this.isDialog) {
            layout = R.layout.fragment_value_prop_dialog;
        }
        View inflate = layoutInflater.inflate(layout, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.viewpager);
        AccountUtils.checkExpressionValueNotNull(findViewById, "findViewById(...)");
        this.viewPager = (ViewPager) findViewById;
        View findViewById2 = inflate.findViewById(R.id.tabs);
        AccountUtils.checkExpressionValueNotNull(findViewById2, "findViewById(...)");
        this.tabLayout = (TabLayout) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.back_button);
        AccountUtils.checkExpressionValueNotNull(findViewById3, "findViewById(...)");
        this.backButton = findViewById3;
        View findViewById4 = inflate.findViewById(R.id.next_button);
        AccountUtils.checkExpressionValueNotNull(findViewById4, "findViewById(...)");
        this.nextButton = findViewById4;
        View findViewById5 = inflate.findViewById(R.id.done_button);
        AccountUtils.checkExpressionValueNotNull(findViewById5, "findViewById(...)");
        this.doneButton = (TextView) findViewById5;
        View view = this.backButton;
        if (view == null) {
            // If throwUninitialized returns at all, the following throw null still raises an
            // exception, so execution never continues with a null view.
            AccountUtils.throwUninitialized("back");
            throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so back is shown only when a back intent exists.
        view.setVisibility(this.launchIntent == null ? 8 : 0);
        // -1 means no page has been selected yet. During onboarding this disables and dims back;
        // otherwise the call does nothing.
        updateBackButton(-1);
        View findViewById6 = inflate.findViewById(R.id.close_button);
        AccountUtils.checkNotNull(findViewById6);
        ValueProp valueProp = this.valueProp;
        if (valueProp == null) {
            AccountUtils.throwUninitialized("valueProp");
            throw null;
        }
        // The close button appears only for closeable props, and its listener uses code 0.
        findViewById6.setVisibility(valueProp.closeable ? 0 : 8);
        findViewById6.setOnClickListener(new ValuePropClickListener(this, 0));
        View findViewById7 = inflate.findViewById(R.id.title);
        AccountUtils.checkNotNull(findViewById7);
        TextView textView = (TextView) findViewById7;
        ValueProp valueProp2 = this.valueProp;
        if (valueProp2 == null) {
            AccountUtils.throwUninitialized("valueProp");
            throw null;
        }
        // A navTitle of 0 hides the title; any other value is used below as a string resource id.
        textView.setVisibility(valueProp2.navTitle != 0 ? 0 : 8);
        ValueProp valueProp3 = this.valueProp;
        if (valueProp3 == null) {
            AccountUtils.throwUninitialized("valueProp");
            throw null;
        }
        int navTitle = valueProp3.navTitle;
        if (navTitle != 0) {
            ValueProp valueProp4 = this.valueProp;
            if (valueProp4 != null) {
                textView.setText(navTitle);
            } else {
                AccountUtils.throwUninitialized("valueProp");
                throw null;
            }
        }
        View findViewById8 = inflate.findViewById(R.id.toolbar);
        // findViewById8 is used without a null check, so when onBoard is set, the chosen layout
        // must contain R.id.toolbar.
        if (this.onBoard) {
            findViewById8.setVisibility(8);
        }
        ViewPager viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            AccountUtils.throwUninitialized("viewPager");
            throw null;
        }
        ValueProp valueProp5 = this.valueProp;
        if (valueProp5 != null) {
            Context context = requireContext();
            ArrayList arrayList = valueProp5.pages;
            // The adapter gets the prop's page list and the fragment's context; the tabs and
            // listeners below are bound only after the adapter is set.
            viewPager2.setAdapter(new PageAdapter(this, arrayList, context));
            ViewPager viewPager3 = this.viewPager;
            if (viewPager3 == null) {
                AccountUtils.throwUninitialized("viewPager");
                throw null;
            }
            viewPager3.addOnPageChangeListener(new ValuePropPageListener(this));
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 == null) {
                AccountUtils.throwUninitialized("tabLayout");
                throw null;
            }
            ViewPager viewPager4 = this.viewPager;
            if (viewPager4 == null) {
                AccountUtils.throwUninitialized("viewPager");
                throw null;
            }
            // setupWithViewPager builds the tabs from the adapter's pages. The extra
            // TabLayoutOnPageChangeListener keeps the tab indicator in step while the pages are
            // swiped.
            tabLayout2.setupWithViewPager(viewPager4);
            ViewPager viewPager5 = this.viewPager;
            if (viewPager5 == null) {
                AccountUtils.throwUninitialized("viewPager");
                throw null;
            }
            TabLayout tabLayout3 = this.tabLayout;
            if (tabLayout3 == null) {
                AccountUtils.throwUninitialized("tabLayout");
                throw null;
            }
            viewPager5.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout3));
            View view2 = this.backButton;
            if (view2 == null) {
                AccountUtils.throwUninitialized("back");
                throw null;
            }
            view2.setOnClickListener(new ValuePropClickListener(this, 1));
            View view3 = this.nextButton;
            if (view3 == null) {
                AccountUtils.throwUninitialized("next");
                throw null;
            }
            view3.setOnClickListener(new ValuePropClickListener(this, 2));
            ValueProp valueProp6 = this.valueProp;
            if (valueProp6 == null) {
                AccountUtils.throwUninitialized("valueProp");
                throw null;
            } else if (valueProp6.doneText != 0) {
                TextView textView2 = this.doneButton;
                if (textView2 != null) {
                    textView2.setOnClickListener(new ValuePropClickListener(this, 3));
                    TextView textView3 = this.doneButton;
                    if (textView3 != null) {
                        ValueProp valueProp7 = this.valueProp;
                        if (valueProp7 != null) {
                            textView3.setText(valueProp7.doneText);
                        } else {
                            AccountUtils.throwUninitialized("valueProp");
                            throw null;
                        }
                    } else {
                        AccountUtils.throwUninitialized("done");
                        throw null;
                    }
                } else {
                    AccountUtils.throwUninitialized("done");
                    throw null;
                }
            }
            return inflate;
        }
        AccountUtils.throwUninitialized("valueProp");
        throw null;
    }

    public final void updateBackButton(int i) {
        // Only onboarding changes the back button; i is the page index, and -1 means none is
        // selected yet. Example: i = -1 or 0 disables back and sets alpha to 0.38, while i = 2
        // enables it at full alpha.
        if (this.onBoard) {
            boolean enabled = i != -1 && i != 0;
            View view = this.backButton;
            if (view != null) {
                view.setEnabled(enabled);
                View view2 = this.backButton;
                if (view2 != null) {
                    view2.setAlpha(!enabled ? 0.38f : 1.0f);
                } else {
                    AccountUtils.throwUninitialized("back");
                    throw null;
                }
            } else {
                AccountUtils.throwUninitialized("back");
                throw null;
            }
        }
    }

    public final void complete() {
        ValueProp valueProp = this.valueProp;
        if (valueProp != null) {
            // Marks this prop as seen under its own preference key first, so the flag is saved
            // even though the activity is finished right after.
            AppPrefs.setBoolean(valueProp.spKey, true);
            // Launcher components are enabled only once "guide_has_been_read" is true. Completing
            // a prop before then leaves them unchanged.
            if (AppPrefs.getBoolean("guide_has_been_read", false)) {
                ComponentUtils.enableLauncherComponents(requireContext());
            }
            // The task is finished before the done intent is handled. Without a doneIntent the
            // method just returns; otherwise the intent is passed to c_2.R0 with the context.
            requireActivity().finishAndRemoveTask();
            ValueProp valueProp2 = this.valueProp;
            if (valueProp2 != null) {
                Intent intent = valueProp2.doneIntent;
                if (intent != null) {
                    c_2.R0(requireContext(), null, true, intent);
                    return;
                }
                return;
            }
            AccountUtils.throwUninitialized("valueProp");
            throw null;
        }
        AccountUtils.throwUninitialized("valueProp");
        throw null;
    }
}
