/*
 * Turns touch gestures over a BaseStickyLayer into sticky selection, moving, rotating, scaling and
 * resizing. onDown resets the per-gesture state and picks the sticky under the finger. It
 * deselects the current sticky when the press lands elsewhere and notes whether the press began on
 * the selected one. onScroll edits only in that case. On its first event it stores the transform
 * in tempTransform and the handle mode in layer.mode, and then it applies each finger step.
 * onSingleTapUp passes the picked sticky to layer.beginTouch. The GestureDetector must call onDown
 * first, since the other two read the fields it sets.
 */
package app.di.sync2;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.sticky.Transformation;

import app.di.sync.DrawNoteViewModel;
import app.di.util.AccountUtils;
import com.bumptech.glide.d_2;
import common.CoroutineUtils;

/**
 * Gesture handler for sticky items.
 */
public final class StickyGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The sticky claimed by the current press, or null when nothing was hit. onSingleTapUp clears
     * it again.
     */
    public Sticky activeItem;
    public final BaseStickyLayer layer;
    /**
     * True when the press started on the already-selected sticky. onScroll edits only while this
     * is set.
     */
    public boolean downOnActive;
    /**
     * Set on the first scroll event of a gesture, so the snapshot and handle mode are taken only
     * once per drag.
     */
    public boolean scrolling;
    /**
     * Set to true when the selected sticky is hit; for any other sticky it copies that sticky's
     * useHitTest.
     */
    public boolean longPressed;

    public StickyGestureListener(BaseStickyLayer layer) {
        super();
        this.layer = layer;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        AccountUtils.checkNotNullParameter(e, "e");
        // Every press starts from a clean state, so nothing from the previous gesture leaks into
        // this one.
        this.activeItem = null;
        this.longPressed = false;
        this.downOnActive = false;
        this.scrolling = false;

        BaseStickyLayer rx = layer;
        Sticky selected = rx.selected;

        // The selected sticky gets first claim on the point. The layer searches for another sticky
        // only when that test misses.
        if (selected != null) {
            float x = e.getX();
            float y = e.getY();

            boolean hit = ((StickyItem)selected).hitTest(x, y);
            if (hit) {
                Object chosen = rx.selected;
                AccountUtils.checkNotNull(chosen);
                this.activeItem = rx.selected;
                this.longPressed = true;
                // continue below for handle processing
            } else {
                selected = rx.findStickyAt(e.getX(), e.getY());
                if (selected != null) {
                    this.activeItem = selected;
                    boolean perTouch = ((StickyItem) selected).useHitTest;
                    this.longPressed = perTouch;
                }
            }
        } else {
            selected = rx.findStickyAt(e.getX(), e.getY());
            if (selected != null) {
                this.activeItem = selected;
                boolean perTouch = ((StickyItem) selected).useHitTest;
                this.longPressed = perTouch;
            }
        }

        // Pressing empty space deselects the current sticky. Pressing the selected one marks
        // downOnActive and checks which part of its handles was hit.
        Sticky current = rx.selected;
        if (current != null) {
            Sticky chosen = this.activeItem;
            if (chosen == null) {
                rx.deselectSticky(current, false);
            } else if (current == chosen) {
                this.downOnActive = true;

                LayerController handle = current.getHandle();
                float hx = e.getX();
                float hy = e.getY();
                int mode = ((StickyHandles) handle).computeTransformation().hitTest(hx, hy);

                // Handle modes 0 and 1 give no feedback; every other mode triggers haptic feedback
                // with constant 0 and no flags.
                if (mode != 0 && mode != 1) {
                    NoteContainer container = ((NoteStickyLayer) rx).owner4;
                    View view = container.getAsView();
                    AccountUtils.checkNotNullParameter(view, "<this>");
                    view.performHapticFeedback(0, 0);
                }
            }
        }

        // Returns true only when some sticky was found under the press.
        boolean found = this.activeItem != null;
        return found;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AccountUtils.checkNotNullParameter(e2, "e2");
        BaseStickyLayer rx = layer;
        // Without a press on the selected sticky, or once the selection is gone, the code falls to
        // the end and deselects.
        if (this.downOnActive && rx.selected != null) {
            if (!this.scrolling) {
                this.scrolling = true;

                AccountUtils.checkNotNull(e1 != null ? Float.valueOf(e1.getX()) : null);
                AccountUtils.checkNotNull(e1 != null ? Float.valueOf(e1.getY()) : null);

                Sticky selected = rx.selected;
                AccountUtils.checkNotNull(selected);

                StickyItem ref = (StickyItem) selected;
                Transformation src = ref.transform;
                // tempTransform holds the transform as it stood when the drag began.
                rx.tempTransform.set(src);

                LayerController handle = selected.getHandle();
                float tx = e1.getX();
                float ty = e1.getY();
                // The mode comes from the press point e1, not the current point, so the handle
                // grabbed at press time governs the whole drag.
                rx.mode = ((StickyHandles) handle).computeTransformation().hitTest(tx, ty);
            }

            float lx = e2.getX();
            float ly = e2.getY();

            // The current point must lie strictly inside (0, offsetX) by (0, offsetY). With
            // offsetX 1080, x = 1100 is out and x = 0 is out too.
            boolean withinBounds =
                    (lx > 0.0f && lx < rx.offsetX && ly > 0.0f && ly < rx.offsetY);

            if (!withinBounds) {
                NoteContainer container = ((NoteStickyLayer) rx).owner4;
                DrawNoteActivity drawNote = (DrawNoteActivity) d_2.F(container);
                DrawNoteViewModel drawNoteViewModel = (DrawNoteViewModel) drawNote.getNoteViewModel();
                NoteType type = drawNoteViewModel.getNoteType();
                // On an unlimited canvas the bounds check is waived, so a drag past the edge still
                // edits the sticky.
                if (type == NoteType.UNLIMITEDCANVAS) {
                    withinBounds = true;
                }
            }

            if (withinBounds) {
                Sticky ref = rx.selected;
                AccountUtils.checkNotNull(ref);

                StickyItem item = (StickyItem) ref;
                // GestureDetector reports distance as previous minus current, so negating it gives
                // the finger's movement since the last event.
                float dx = -distanceX;
                float dy = -distanceY;
                int originalMask = rx.mode;

                // Mode 0 means the press hit no handle part, so the drag changes nothing but still
                // returns true.
                if (originalMask != 0) {
                    int mode = originalMask & 0x1e;
                    int cornerMask = originalMask & ((StickyItem) ref).getLayerIndex();
                    Transformation t = item.transform;

                    boolean changed = false;
                    // Masked modes 6, 10, 20 and 24 rotate and scale the sticky about its centre.
                    // Otherwise the value of cornerMask picks between moving the sticky and
                    // resizing it.
                    if (mode == 6 || mode == 10 || mode == 20 || mode == 24) {
                        float centerX = t.rect.centerX();
                        float centerY = t.rect.centerY();

                        float existingDeltaX = centerX - lx;
                        float angle;
                        // A zero horizontal offset would divide by zero, so a point straight above
                        // or below the centre is given 90 degrees.
                        if (existingDeltaX == 0.0f) {
                            angle = 90.0f;
                        } else {
                            angle = (float) Math.toDegrees(
                                    (float) Math.atan((centerY - ly) / existingDeltaX)
                            );
                        }

                        // position of the previous touch point
                        float newLx = lx - dx;
                        float newLy = ly - dy;

                        float prevAngle;
                        float newDeltaX = centerX - newLx;
                        if (newDeltaX == 0.0f) {
                            prevAngle = 90.0f;
                        } else {
                            prevAngle = (float) Math.toDegrees(
                                    (float) Math.atan((centerY - newLy) / newDeltaX)
                            );
                        }

                        double change = angle - prevAngle;
                        double abs = Math.abs(change);

                        // atan only covers -90 to 90, so a finger crossing the vertical line jumps
                        // by about 180. For example, a current angle of 89 and a previous angle of
                        // -89 give 178, which folds to -2.
                        if (abs > 100.0d) {
                            if (change > 0.0d) {
                                change = change - 180;
                            } else {
                                change = change + 180;
                            }
                        }

                        float newRot = (float) change + t.rotation;
                        boolean rotated = (newRot != t.rotation);
                        if (rotated) {
                            t.rotation = newRot;
                            changed = true;
                        }

                        double origDist = com.bumptech.glide.c_2.i0(
                                (double) centerX,
                                (double) centerY,
                                lx,
                                ly
                        );
                        double currDist = com.bumptech.glide.c_2.i0(
                                (double) centerX,
                                (double) centerY,
                                newLx,
                                newLy
                        );
                        // The ratio of the i0 results for the current and previous points, minus
                        // one, is the relative scale step. A ratio of 1.1 turns a scale of 2.0
                        // into 2.2.
                        float scaleDelta = (float) (origDist / currDist - 1.0f);
                        float oldScale = t.scale;
                        t.scale = scaleDelta * oldScale + oldScale;

                        // The scale is clamped to the range 0.1 to 20, and a change is recorded
                        // only if the clamped value differs from the old scale.
                        if (t.scale < 0.1f) {
                            t.scale = 0.1f;
                        }
                        if (t.scale > 20.0f) {
                            t.scale = 20.0f;
                        }
                        if (oldScale != t.scale) {
                            changed = true;
                        }
                    } else if (cornerMask == 0 || cornerMask == 18 || cornerMask == 12) {
                        // For these masks the whole rect follows the finger delta unchanged.
                        t.rect.offset(dx, dy);
                        changed = true;
                    } else {
                        // Both the previous and the current point are rotated by -rotation about
                        // the centre. Their difference is therefore measured along the sticky's
                        // own unrotated axes before it goes to resize.
                        float newLx = lx - dx;
                        float newLy = ly - dy;

                        PointF tmp = item.lastTouch;
                        if (tmp == null) {
                            Transformation transformNew = item.transform;
                            transformNew.getClass();
                            tmp = new PointF();
                        }

                        float centerX = t.rect.centerX();
                        float centerY = t.rect.centerY();
                        float angle = -t.rotation;
                        Transformation.rotatePoint(newLx, newLy, centerX, centerY, angle, tmp);

                        float origX = tmp.x;
                        float origY = tmp.y;

                        centerX = t.rect.centerX();
                        centerY = t.rect.centerY();
                        angle = -t.rotation;
                        Transformation.rotatePoint(lx, ly, centerX, centerY, angle, tmp);

                        float adjDx = tmp.x - origX;
                        float adjDy = tmp.y - origY;
                        changed = item.resize(adjDx, adjDy, cornerMask);
                    }

                    // The layer is redrawn only when the rotation, scale, position or size
                    // actually changed.
                    if (changed) {
                        CoroutineUtils.invalidate(rx);
                    }
                }
            }
            return true;
        }
        // A scroll that does not edit the selection drops it and reports the scroll as unhandled.
        Sticky ref = rx.selected;
        if (ref != null) {
            rx.deselectSticky(ref, false);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        AccountUtils.checkNotNullParameter(e, "e");
        // A tap hands the claimed sticky to the layer, together with the tap event.
        if (this.activeItem != null) {
            layer.beginTouch(this.activeItem, e);
        }

        boolean handled = this.activeItem != null;
        // The sticky is released here so the next gesture starts unclaimed.
        this.activeItem = null;

        return handled;
    }
}
