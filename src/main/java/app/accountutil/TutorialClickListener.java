/*
 * Handles the close, next and back buttons of the main tutorial, which runs on a ViewPager2, with
 * the action code picking each instance's behaviour. Close sets result 0 and finishes. Next
 * scrolls one page on with animation. On the last page it finishes the tutorial instead. If there
 * is no account session or the transcription disclaimer flag is not true, it first opens
 * TranscriptionDialogsActivity. Otherwise it records that the guide has been read and enables
 * launcher components. Both finishing paths then set result -1, run the optional done callback and
 * finish. Back scrolls one page earlier and stops at the first page.
 */
package app.accountutil;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import session.AccountSessionProvider;
import app.boot.AppPrefs;
import app.di.util.AccountUtils;
import app.journal.util.ComponentUtils;
import com.motorola.journal.manager.TutorialActivity;
import com.motorola.journal.note.TranscriptionDialogsActivity;
import kotlin.jvm.functions.Function0;

public final class TutorialClickListener implements View.OnClickListener {
    // 0: close, 1: next page (or finish on the last one), otherwise: previous page
    public final int action;
    public final TutorialActivity activity;

    public TutorialClickListener(TutorialActivity tutorialActivity, int i) {
        this.action = i;
        this.activity = tutorialActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int resultCode;
        TutorialActivity tutorialActivity = this.activity;
        // 1 means the disclaimer activity will be opened. It drops to 0 only when both conditions
        // below hold.
        int showDisclaimer = 1;
        switch (this.action) {
            case 0:
                int closeFlag = TutorialActivity.DEFAULT_FLAG;
                AccountUtils.checkNotNullParameter(tutorialActivity, "this$0");
                // 0 is Activity.RESULT_CANCELED, whereas completing the tutorial returns -1,
                // RESULT_OK.
                tutorialActivity.setResult(0);
                tutorialActivity.finish();
                return;
            case 1:
                int nextFlag = TutorialActivity.DEFAULT_FLAG;
                AccountUtils.checkNotNullParameter(tutorialActivity, "this$0");
                ViewPager2 viewPager2 = tutorialActivity.vp;
                if (viewPager2 == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int currentItem = viewPager2.getCurrentItem() + 1;
                TutorialPageBuild tutorialPageBuild = tutorialActivity.pageBuild;
                if (tutorialPageBuild == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("pageBuild");
                    throw null;
                }
                // Same last-page test as the canvas listener: with four pages, next index 4
                // reaches the count and ends the tutorial.
                if (currentItem >= AccountUtils.getLastIndex(tutorialPageBuild.pages) + 1) {
                    // Needs both a non-null session and a stored true flag. A missing flag reads
                    // as false.
                    if (AccountSessionProvider.INSTANCE.getSession() != null && AppPrefs.getBoolean("transcription_disclaimer_accepted", false)) {
                        showDisclaimer = 0;
                    }
                    if (showDisclaimer != 0) {
                        // Started before finish, so the disclaimer screen opens as the tutorial
                        // closes.
                        tutorialActivity.startActivity(new Intent(tutorialActivity, (Class<?>) TranscriptionDialogsActivity.class));
                        resultCode = -1;
                    } else {
                        // Only this branch stores guide_has_been_read and enables launcher
                        // components. The disclaimer branch leaves both unchanged.
                        AppPrefs.putBoolean("guide_has_been_read", true);
                        resultCode = -1;
                        ComponentUtils.enableLauncherComponents(tutorialActivity);
                    }
                    // Both branches set -1, so the caller sees completion either way.
                    tutorialActivity.setResult(resultCode);
                    TutorialPageBuild currentPageBuild = tutorialActivity.pageBuild;
                    if (currentPageBuild == null) {
                        AccountUtils.throwUninitializedPropertyAccessException("pageBuild");
                        throw null;
                    }
                    Function0 function0 = currentPageBuild.doOnDone;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    tutorialActivity.finish();
                    return;
                }
                ViewPager2 nextPager = tutorialActivity.vp;
                if (nextPager != null) {
                    // Passing true animates the scroll.
                    nextPager.setCurrentItem(currentItem, true);
                    return;
                } else {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
            default:
                int backFlag = TutorialActivity.DEFAULT_FLAG;
                AccountUtils.checkNotNullParameter(tutorialActivity, "this$0");
                ViewPager2 currentPager = tutorialActivity.vp;
                if (currentPager == null) {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
                int previousItem = currentPager.getCurrentItem() - 1;
                // On the first page a back press does nothing.
                if (previousItem < 0) {
                    return;
                }
                ViewPager2 previousPager = tutorialActivity.vp;
                if (previousPager != null) {
                    previousPager.setCurrentItem(previousItem, true);
                    return;
                } else {
                    AccountUtils.throwUninitializedPropertyAccessException("vp");
                    throw null;
                }
        }
    }
}
