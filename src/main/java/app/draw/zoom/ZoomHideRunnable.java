/*
 * End action of ZoomPercentController.animateAlpha: a fade to exactly 1 leaves the zoom percentage
 * view visible and starts a fade out after 3 s, while any other target hides it with GONE.
 */
package app.draw.zoom;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomHideRunnable implements Runnable {
    public final ZoomPercentController owner;
    public final float targetAlpha;

    public ZoomHideRunnable(ZoomPercentController zoomPercentController, float f) {
        this.owner = zoomPercentController;
        this.targetAlpha = f;
    }

    @Override
    public final void run() {
        ZoomPercentController zoomPercentController = this.owner;
        float f = this.targetAlpha;
        Intrinsics.checkNotNullParameter(zoomPercentController, "this$0");
        // 0 and 8 are View.VISIBLE and View.GONE.
        zoomPercentController.zoomPercentView.setVisibility(f == 1.0f ? 0 : 8);
        if (zoomPercentController.zoomPercentView.getVisibility() == 0) {
            zoomPercentController.animateAlpha(0.0f, 3000L);
        }
    }
}
