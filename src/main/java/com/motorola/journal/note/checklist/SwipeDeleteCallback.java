/*
 * ItemTouchHelper callback for checklist rows that only allows movement for RecyclerViewHolder
 * rows. During a swipe it slides the row's foreground and fades in its background. During a drag
 * it lifts the row above its siblings. It does not act on moves or swipes itself. clearView undoes
 * the translations, restores the elevation saved in a view tag and ends editing on the adapter's
 * editor.
 */
package com.motorola.journal.note.checklist;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.di.util.AccountUtils;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.core.view.ViewCompat;



import holder.RecyclerViewHolder;

public final class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    public final ChecklistAdapter owner;

    public SwipeDeleteCallback(ChecklistAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Other holder types get 0, so ItemTouchHelper neither drags nor swipes them.
        return viewHolder instanceof RecyclerViewHolder ? 984079 : 0;
    }

    /**
     * SwipeTouchHelper moves the todos itself, so the callback is never asked to move.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * SwipeTouchHelper handles the swiped row itself.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        AccountUtils.checkParameter(viewHolder, "viewHolder");
        AccountUtils.checkNotNull(ItemTouchHelper.Callback.getDefaultUIUtil());

        View foregroundView = viewHolder.itemView;
        AccountUtils.checkParameter(foregroundView, "view");
        // The tag holds the elevation the view had before it was lifted while dragging
        Object zValue = foregroundView.getTag(2131296781);
        float zf;
        // Elevation is restored only from a saved Float. The tag is cleared either way, so the
        // next drag saves the elevation again.
        if (zValue instanceof Float) {
            zf = ((Number) zValue).floatValue();
            ViewCompat.setZ(foregroundView, zf);
        }
        foregroundView.setTag(2131296781, null);

        foregroundView.setTranslationX(0.0f);
        foregroundView.setTranslationY(0.0f);
        // For checklist rows, the swipe visuals are reset and the shared editor leaves editing
        // mode.
        if (viewHolder instanceof RecyclerViewHolder) {
            RecyclerViewHolder rvh = (RecyclerViewHolder) viewHolder;
            rvh.deleteLayout.setTranslationX(0.0f);
            rvh.background.setAlpha(0.0f);
            owner.editor.isEditing = false;
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView rv, RecyclerView.ViewHolder viewHolder,
                                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        AccountUtils.checkParameter(viewHolder, "viewHolder");

        // 1 is ItemTouchHelper.ACTION_STATE_SWIPE. Only the foreground layer slides, so the
        // background stays in place and fades in.
        if (actionState == 1) {
            RecyclerViewHolder val = (RecyclerViewHolder) viewHolder;
            val.foreground.setTranslationX(dX);
            View bgView = val.background;
            // Example: dX of -150 on a 300-wide background gives ratio 0.5, so alpha is 0.5. A
            // ratio above 1, or the NaN or infinity from a zero width, fails the check and leaves
            // alpha unchanged.
            float wRatio = Math.abs(dX) / bgView.getWidth();
            Number alpha = wRatio <= 1.0f ? wRatio : null;
            if (alpha != null) {
                bgView.setAlpha(alpha.floatValue());
            }
        } else {
            AccountUtils.checkNotNull(ItemTouchHelper.Callback.getDefaultUIUtil());
            AccountUtils.checkParameter(canvas, "c");
            AccountUtils.checkParameter(rv, "recyclerView");

            View foregroundView = viewHolder.itemView;
            AccountUtils.checkParameter(foregroundView, "view");
            boolean isForegroundViewTagNull = foregroundView.getTag(2131296781) == null;
            // The row is lifted only once per drag, because the tag stays null until the first
            // active frame stores the original elevation.
            if (isCurrentlyActive && isForegroundViewTagNull) {
                // Lift the dragged view above all its siblings and remember its original elevation
                float originalZ = ViewCompat.getZ(foregroundView);
                // Starts at 0, so with no raised siblings the dragged row ends at elevation 1.
                float elevatedZ = 0.0f;
                int childCount = rv.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = rv.getChildAt(i);
                    if (child != foregroundView) {
                        float childZ = ViewCompat.getZ(child);
                        if (childZ > elevatedZ) {
                            elevatedZ = childZ;
                        }
                    }
                }
                ViewCompat.setZ(foregroundView, elevatedZ + 1.0f);
                foregroundView.setTag(2131296781, Float.valueOf(originalZ));
            }
            // A drag moves the whole item view on both axes, unlike the swipe branch, which moves
            // only the foreground.
            foregroundView.setTranslationX(dX);
            foregroundView.setTranslationY(dY);
        }
    }
}
