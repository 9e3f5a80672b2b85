/*
 * Common base for draw layers built on LayerBase. It stores the parent and layer index given at
 * construction and sends handleTouch to SsoUtils.forwardTouchHoverEvent and handleTouch2 to
 * SsoUtils.forwardTouchEvent. It answers false to drag, scroll and fling, so each of those
 * gestures stays unconsumed unless a subclass overrides it.
 */
package app.di.sync;

import app.accountutil.SsoUtils;
import app.di.util.AccountUtils;
import app.note.bottommenu.MenuCallbacks;

import android.view.MotionEvent;

import com.motorola.journal.note.LayerBase;
import com.motorola.journal.note.NoteContainer;

public abstract class DrawLayerBase extends LayerBase implements DrawLayer {
    public final DrawLayerParent layerParent;
    public final int layerId2;

    public DrawLayerBase(NoteContainer owner, DrawLayerParent layerParent, int layerId) {
        super(owner, layerId);
        // These null checks run only after super has already received owner.
        AccountUtils.checkNotNullParameter(owner, "owner");
        AccountUtils.checkNotNullParameter(layerParent, "layerParent");
        this.layerParent = layerParent;
        this.layerId2 = layerId;
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        return SsoUtils.forwardTouchHoverEvent(this, event);
    }

    @Override
    public final boolean handleTouch2(MotionEvent event) {
        return SsoUtils.forwardTouchEvent(this, event);
    }

    @Override
    public int getLayerIndex() {
        return this.layerId2;
    }

    @Override
    public DrawLayerParent getLayerParent() {
        return this.layerParent;
    }

    @Override
    public boolean onDrag(MotionEvent event, MotionEvent event1) {
        // Only the first event is checked; the second may be null.
        AccountUtils.checkNotNullParameter(event, "event");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1) {
        AccountUtils.checkNotNullParameter(event, "event");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1) {
        AccountUtils.checkNotNullParameter(event, "event");
        return false;
    }

    /**
     * Works only when the parent is a DrawLayerParentImpl; any other parent makes the cast throw
     * ClassCastException.
     */
    public final MenuCallbacks getPageLayer() {
        return ((DrawLayerParentImpl) getLayerParent()).getFooter();
    }
}
