/*
 * Runnable that shows one of several toasts for a DrawPdfLayer's owner, chosen by the selector
 * fixed at construction. PostMainThreadCoroutine posts it to the main looper with selector 2.
 */
package app.pdf.coroutines;

import app.actions.AppScope;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class ToastRunnable implements Runnable {
    // Selects which toast this runnable shows.
    public final int classId;
    public final DrawPdfLayer host;

    public ToastRunnable(DrawPdfLayer drawPdfLayer, int i) {
        this.classId = i;
        this.host = drawPdfLayer;
    }

    @Override
    public final void run() {
        // Selectors 0 and 2 show the same resource, while 3 and every other value show a second
        // one. Only selector 1 passes the owner's context itself instead of its application
        // context, and it uses a third resource.
        switch (this.classId) {
            case 0:
                // Only selectors 0 and 1 check the host first, throwing if it is null; the other
                // cases go straight to host.owner.
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Context applicationContext = this.host.owner.getRequireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                AppScope.makeToast(applicationContext, 2131887085, false, 28).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                AppScope.makeToast(this.host.owner.getRequireContext(), 2131887037, false, 28).show();
                return;
            case 2:
                Context applicationContext2 = this.host.owner.getRequireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                AppScope.makeToast(applicationContext2, 2131887085, false, 28).show();
                return;
            case 3:
                Context applicationContext3 = this.host.owner.getRequireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
                AppScope.makeToast(applicationContext3, 2131887086, false, 28).show();
                return;
            default:
                Context applicationContext4 = this.host.owner.getRequireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext4, "getApplicationContext(...)");
                AppScope.makeToast(applicationContext4, 2131887086, false, 28).show();
                return;
        }
    }
}
