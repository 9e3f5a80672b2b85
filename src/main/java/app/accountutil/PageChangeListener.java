/*
 * Keeps the canvas tutorial's buttons in step with the current page. On each selection the back
 * button is shown on every page but the first, and the forward button's text switches to a
 * different string resource on the last page. With a single page, a scroll event at position 0
 * also runs the selection update, so the last-page label gets applied. The size check uses the
 * build passed at construction, while onPageSelected reads the activity's pageBuild.
 */
package app.accountutil;

import android.view.View;
import android.widget.TextView;

import app.di.util.AccountUtils;
import app.pager.PageChangeCallback;
import com.motorola.journal.manager.CanvasTutorialActivity;

public final class PageChangeListener implements PageChangeCallback {
    public final CanvasTutorialActivity activity;
    public final CanvasPageBuild pageBuild;

    public PageChangeListener(CanvasPageBuild canvasPageBuild, CanvasTutorialActivity canvasTutorialActivity) {
        this.pageBuild = canvasPageBuild;
        this.activity = canvasTutorialActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f) {
        // With one page the last index is 0, so onPageSelected(0) hides back and sets the
        // last-page label.
        if (i == 0 && this.pageBuild.pages.size() == 1) {
            onPageSelected(0);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        CanvasTutorialActivity canvasTutorialActivity = this.activity;
        View view = canvasTutorialActivity.negative;
        int visibility = 8;
        if (view == null) {
            AccountUtils.throwUninitializedPropertyAccessException("negative");
            throw null;
        }
        // The back button is hidden on the first page
        if (i != 0) {
            visibility = 0;
        }
        view.setVisibility(visibility);
        CanvasPageBuild canvasPageBuild = canvasTutorialActivity.pageBuild;
        if (canvasPageBuild == null) {
            AccountUtils.throwUninitializedPropertyAccessException("pageBuild");
            throw null;
        }
        // True only when i equals the last index. With three pages, that means only i == 2.
        boolean z = i == AccountUtils.getLastIndex(canvasPageBuild.pages);
        TextView textView = canvasTutorialActivity.positive;
        if (textView != null) {
            // The string resource is chosen by whether this is the last page.
            textView.setText(z ? 2131887072 : 2131886304);
        } else {
            AccountUtils.throwUninitializedPropertyAccessException("positive");
            throw null;
        }
    }
}
