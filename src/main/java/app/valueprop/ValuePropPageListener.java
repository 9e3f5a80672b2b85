/*
 * Keeps the fragment's navigation buttons in step with the selected ViewPager page; only
 * onPageSelected does any work. The back button is hidden on page 0 unless the fragment has a
 * launchIntent, in which case updateBackButton decides. With hasDoneText, the next and done
 * buttons swap visibility on the last page; without it, done stays hidden and an image next button
 * changes its icon and tint on the last page. It reads pages.size() from the fragment's valueProp,
 * which must be set first.
 */
package app.valueprop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.motorola.journal.valueprop.ValuePropFragment;

import app.di.util.e_2;

public final class ValuePropPageListener implements ViewPager.OnPageChangeListener {
    public final ValuePropFragment fragment;

    public ValuePropPageListener(ValuePropFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        ValuePropFragment valuePropFragment = this.fragment;
        // Starts as VISIBLE (0) and becomes 8, which is View.GONE, unless i is the last page
        // index.
        int visibility = 0;
        boolean visible = true;
        if (valuePropFragment.launchIntent == null) {
            View backButton = valuePropFragment.backButton;
            if (backButton == null) {
                e_2.e0("back");
                throw null;
            }
            // Going back makes no sense on the first page, so the button is hidden there and shown
            // on every later page.
            if (i == 0) {
                visible = false;
            }
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            // updateBackButton gets the page index and sets visibility itself; going back from
            // page 0 in this mode closes the task, as the click listener shows.
            valuePropFragment.updateBackButton(i);
        }
        if (valuePropFragment.hasDoneText) {
            View next = valuePropFragment.nextButton;
            if (next == null) {
                e_2.e0("next");
                throw null;
            }
            ValueProp valueProp = valuePropFragment.valueProp;
            if (valueProp == null) {
                e_2.e0("valueProp");
                throw null;
            }
            // E.g. with 3 pages, next shows on pages 0 and 1 and done only on page 2; with a
            // single page, next never shows and done shows at once.
            next.setVisibility((i < valueProp.pages.size() - 1)
                    ? View.VISIBLE : View.GONE);
            View done = valuePropFragment.doneButton;
            if (done == null) {
                e_2.e0("done");
                throw null;
            }
            if (i != valueProp.pages.size() - 1) {
                visibility = 8;
            }
            done.setVisibility(visibility);
        } else {
            View done = valuePropFragment.doneButton;
            if (done == null) {
                e_2.e0("done");
                throw null;
            }
            done.setVisibility(View.GONE);
            View next = valuePropFragment.nextButton;
            if (next == null) {
                e_2.e0("next");
                throw null;
            }
            // Only an AppCompatImageButton takes the icon and tint below; any other view used as
            // the next button keeps its look, and the method returns.
            if (!(next instanceof AppCompatImageButton)) {
                return;
            }
            AppCompatImageButton appCompatImageButton = (AppCompatImageButton) next;
            ValueProp valueProp = valuePropFragment.valueProp;
            if (valueProp == null) {
                e_2.e0("valueProp");
                throw null;
            }
            // The next button turns into a done button on the last page
            if (i == (valueProp.pages.size() - 1)) {
                // i is reused to hold the drawable id, since the page index is not needed after
                // this check.
                i = 2131231063;
            } else {
                i = 2131231062;
            }
            appCompatImageButton.setImageResource(i);
            Resources resources = valuePropFragment.getResources();
            // getContext() can be null while the fragment is detached, and getColor then resolves
            // the colour without a theme.
            Context context = valuePropFragment.getContext();
            Resources.Theme theme = null;
            if (context != null) {
                theme = context.getTheme();
            }
            appCompatImageButton.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(2131100086, theme)));
        }
    }
}
