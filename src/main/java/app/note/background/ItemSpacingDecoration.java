/*
 * Adds horizontal gaps between RecyclerView items. Every item gets the spacing on its right, and
 * the item that the layout manager reports at position 0 also gets it on its left.
 */
package app.note.background;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.di.util.AccountUtils;




public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final RecyclerView recyclerView;
    public final float spacing;

    public ItemSpacingDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read once at construction. getDimension returns pixels as a float, and the int casts
        // below truncate it; for example, 12.7 px becomes 12.
        this.spacing = recyclerView.getResources().getDimension(2131166671);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        AccountUtils.checkNotNullParameter(rect, "outRect");
        AccountUtils.checkNotNullParameter(view, "view");
        AccountUtils.checkNotNullParameter(recyclerView, "parent");
        AccountUtils.checkNotNullParameter(recyclerState, "state");
        // the first item also gets a leading gap
        if (this.recyclerView.getLayoutManager() != null && this.recyclerView.getLayoutManager().getPosition(view) == 0) {
            rect.left = (int) this.spacing;
        }
        rect.right = (int) this.spacing;
    }
}
