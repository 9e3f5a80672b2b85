/*
 * One click listener class serves several buttons of ValuePropFragment and picks its action by
 * kind: 0 finishes and removes the task, 1 steps back a page, 2 steps forward, and any other value
 * completes the flow. The back and forward paths read the fragment's viewPager and valueProp
 * fields, which must already be set when a click arrives, and use pages.size() to find the ends of
 * the flow.
 */
package app.valueprop;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.c_2;

import com.motorola.journal.valueprop.ValuePropFragment;

import app.di.util.e_2;

public final class ValuePropClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0, 1 or 2 falls through to completion.
     */
    public final int kind;

    public final ValuePropFragment fragment;

    public ValuePropClickListener(ValuePropFragment valuePropFragment, int n) {
        this.kind = n;
        this.fragment = valuePropFragment;
    }

    public void onClick(View view) {
        int i = this.kind;
        ValuePropFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                fragment.requireActivity().finishAndRemoveTask();
                return;
            }
            case 1: {
                ViewPager viewPager = fragment.viewPager;
                if (viewPager == null) {
                    e_2.e0("viewPager");
                    throw null;
                }
                // Can be -1 on the first page: current item 0 gives -1, which finishes the task
                // when launchIntent is set and otherwise goes to setCurrentItem. The page listener
                // hides the back button on page 0 when launchIntent is null.
                int previous = viewPager.getCurrentItem() - 1;
                // Going back from the first page of a launched flow leaves the task
                if (previous < 0 && fragment.launchIntent != null) {
                    // The task is finished first, and then backIntent, if set, goes to c_2.R0 with
                    // the fragment's context; a null backIntent only closes the task.
                    fragment.requireActivity().finishAndRemoveTask();
                    ValueProp valueProp = fragment.valueProp;
                    if (valueProp == null) {
                        e_2.e0("valueProp");
                        throw null;
                    }
                    Intent backIntent = valueProp.backIntent;
                    if (backIntent != null) {
                        c_2.R0(fragment.requireContext(), null, true, backIntent);
                    }
                } else {
                    ViewPager pager = fragment.viewPager;
                    if (pager == null) {
                        e_2.e0("viewPager");
                        throw null;
                    }
                    pager.setCurrentItem(previous);
                }
                return;
            }
            case 2: {
                ViewPager viewPager = fragment.viewPager;
                if (viewPager == null) {
                    e_2.e0("viewPager");
                    throw null;
                }
                // E.g. with 3 pages, a click on page 2 gives nextItem 3, which equals
                // pages.size(), so complete() runs instead of moving past the end.
                int nextItem = viewPager.getCurrentItem() + 1;
                // Without a separate done button, moving past the last page completes the flow
                if (!fragment.hasDoneText) {
                    ValueProp valueProp = fragment.valueProp;
                    if (valueProp == null) {
                        e_2.e0("valueProp");
                        throw null;
                    }
                    if (nextItem == valueProp.pages.size()) {
                        fragment.complete();
                        return;
                    }
                }
                // When hasDoneText is set, this path always advances, because the page listener
                // hides the next button on the last page and leaves completion to the done button.
                ViewPager pager = fragment.viewPager;
                if (pager == null) {
                    e_2.e0("viewPager");
                    throw null;
                }
                pager.setCurrentItem(nextItem);
                return;
            }
            default: {
                fragment.complete();
                return;
            }
        }
    }
}
