/*
 * onClick branches on the action fixed at construction. Values 0 and 1 shift
 * zoomController.viewRect's top up or down by the height of c_2.u0(zoomController). Any other
 * value first calls the owner's updateSizeIfChanged and scrolls only when that returns true. Each
 * scroll keeps viewRect's left edge, starts the move with beginDrag and then queues a
 * ScrollFinishedAction tagged 2, 1 or 0 through runAfterAnimation.
 */
package app.di.sync;

import android.graphics.RectF;
import android.view.View;

import app.di.util.AccountUtils;
import app.draw.zoom.ZoomGestureHandler;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

/* Scrolls the canvas by one page up, one page down, or to the end after growing it. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final DrawLayerParentImpl owner;

    public ToolbarClickListener(DrawLayerParentImpl owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DrawLayerParentImpl drawLayerParentImpl = this.owner;
        switch (action) {
            case 0:
                {
                    AccountUtils.checkNotNullParameter(drawLayerParentImpl, "this$0");
                    ZoomGestureHandler zoomGestureHandler = drawLayerParentImpl.zoomController;
                    RectF rectF = zoomGestureHandler.viewRect;
                    // The top is clamped at 0; for example, a top of 300 with a height of 800
                    // moves to 0, not -500.
                    float max = Math.max(0.0f, rectF.top - c_2.u0(zoomGestureHandler).height());
                    zoomGestureHandler.beginDrag(rectF.left, max);
                    zoomGestureHandler.runAfterAnimation(new ScrollFinishedAction(drawLayerParentImpl, 2));
                    return;
                }
            case 1:
                {
                    AccountUtils.checkNotNullParameter(drawLayerParentImpl, "this$0");
                    ZoomGestureHandler zoomGestureHandler = drawLayerParentImpl.zoomController;
                    // The top may go no lower than viewHeight minus that height. For example,
                    // viewHeight 5000, height 800 and top 4000 move to min(4200, 4800) = 4200.
                    float maxTop = ((DrawLayerParentImpl) zoomGestureHandler.host).viewHeight - c_2.u0(zoomGestureHandler).height();
                    RectF rectF = zoomGestureHandler.viewRect;
                    float top = rectF.top;
                    float min = Math.min(maxTop, c_2.u0(zoomGestureHandler).height() + top);
                    zoomGestureHandler.beginDrag(rectF.left, min);
                    zoomGestureHandler.runAfterAnimation(new ScrollFinishedAction(drawLayerParentImpl, 1));
                    return;
                }
            default:
                AccountUtils.checkNotNullParameter(drawLayerParentImpl, "this$0");
                // Asks for growth toward Integer.MAX_VALUE with false as the flag; when this
                // returns false, the click does nothing.
                if (drawLayerParentImpl.updateSizeIfChanged(drawLayerParentImpl.owner2.getFrameWidth(), false, Integer.MAX_VALUE)) {
                    float left = drawLayerParentImpl.zoomController.viewRect.left;
                    float y = e_2.y(drawLayerParentImpl);
                    drawLayerParentImpl.zoomController.beginDrag(left, y);
                    drawLayerParentImpl.zoomController.runAfterAnimation(new ScrollFinishedAction(drawLayerParentImpl, 0));
                }
                return;
        }
    }
}
