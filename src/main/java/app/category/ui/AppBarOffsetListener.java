/*
 * Turns each app bar scroll offset into a collapse fraction on a CollapsingToolbarSpinner and asks
 * it to re-lay out its title row. Repeated offsets are skipped.
 */
package app.category.ui;

import com.google.android.material.appbar.AppBarLayout;

import app.di.util.AccountUtils;

import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;

public final class AppBarOffsetListener implements OnOffsetChangedListener {
    public final CollapsingToolbarSpinner owner;
    public final float collapseRange;

    public AppBarOffsetListener(CollapsingToolbarSpinner owner, float range) {
        this.owner = owner;
        this.collapseRange = range;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        CollapsingToolbarSpinner owner = this.owner;
        AccountUtils.checkNotNullParameter(owner, "this$0");
        // lastOffset starts at Integer.MIN_VALUE in the spinner, so the first real callback always
        // passes this check.
        if (verticalOffset != owner.lastOffset) {
            // AppBarLayout reports 0 when expanded and negative offsets while collapsing, so
            // dividing by -collapseRange gives a growing fraction; e.g. offset -72 with range 144
            // gives 0.5.
            owner.collapseFraction = verticalOffset / -collapseRange;
            owner.updateLayout();
            owner.lastOffset = verticalOffset;
        }
    }
}
