/*
 * Drives the forward and back buttons of the canvas tutorial pager, with one listener instance per
 * button and the action code choosing the behaviour. Forward moves the activity's ViewPager one
 * page on. On the last page of the activity's page build it instead sets result -1, runs the
 * build's optional done callback and finishes the activity. Back moves one page earlier. Both
 * paths read the activity's vp and pageBuild fields, which must be assigned before any click, or
 * an uninitialized-property exception is thrown.
 */
package app.accountutil;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.di.util.AccountUtils;
import com.motorola.journal.manager.CanvasTutorialActivity;
import kotlin.jvm.functions.Function0;

public final class CanvasNavListener implements View.OnClickListener {
    // 0: next page (or finish on the last one), otherwise: previous page
    public final int action;
    public final CanvasTutorialActivity activity;

    public CanvasNavListener(CanvasTutorialActivity canvasTutorialActivity, int i) {
        this.action = i;
        this.activity = canvasTutorialActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity is read once into a local, but its pager and page build are re-read at each
        // use, so every read is null-checked on its own.
        CanvasTutorialActivity canvasTutorialActivity = this.activity;
        switch (this.action) {
            case 0:
                int initialPage = CanvasTutorialActivity.INITIAL_PAGE;
                AccountUtils.checkNotNullParameter(canvasTutorialActivity, "this$0");
                ViewPager viewPager = canvasTutorialActivity.vp;
                if (viewPager == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                // Index of the page after the current one. For example, with three pages and page
                // 1 showing, this is 2, which is still inside the list.
                int nextItem = viewPager.getCurrentItem() + 1;
                CanvasPageBuild canvasPageBuild = canvasTutorialActivity.pageBuild;
                if (canvasPageBuild == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // getLastIndex plus one is the page count, so this holds only on the last page.
                // With three pages, current 2 gives 3 >= 3.
                if (nextItem >= AccountUtils.getLastIndex(canvasPageBuild.pages) + 1) {
                    // -1 is Activity.RESULT_OK. It is set before the callback and finish, so the
                    // caller sees a completed tutorial.
                    canvasTutorialActivity.setResult(-1);
                    CanvasPageBuild currentPageBuild = canvasTutorialActivity.pageBuild;
                    if (currentPageBuild == null) {
                        AccountUtils.throwUninitializedPropertyAccessException("pageBuild");
                        throw null;
                    }
                    Function0 function0 = currentPageBuild.doOnDone;
                    // The callback is optional, so a build created with null simply finishes.
                    if (function0 != null) {
                        function0.invoke();
                    }
                    canvasTutorialActivity.finish();
                    return;
                }
                ViewPager nextPager = canvasTutorialActivity.vp;
                if (nextPager != null) {
                    nextPager.setCurrentItem(nextItem);
                    return;
                } else {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
            default:
                int initialPageIndex = CanvasTutorialActivity.INITIAL_PAGE;
                AccountUtils.checkNotNullParameter(canvasTutorialActivity, "this$0");
                ViewPager currentPager = canvasTutorialActivity.vp;
                if (currentPager == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int previousItem = currentPager.getCurrentItem() - 1;
                // On the first page a back press is ignored rather than passing -1 to the pager.
                if (previousItem < 0) {
                    return;
                }
                ViewPager previousPager = canvasTutorialActivity.vp;
                if (previousPager != null) {
                    previousPager.setCurrentItem(previousItem);
                    return;
                } else {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
        }
    }
}
