/*
 * Recycler view holder for one colour swatch. It finds the swatch ImageView once at construction,
 * so binding needs no layout search.
 */
package app.note.background;

import android.view.View;
import android.widget.ImageView;

import app.di.util.AccountUtils;
import com.motorola.journal.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ImageView swatch;

    public ColorViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.swatch);
        AccountUtils.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.swatch = (ImageView) viewFindViewById;
    }
}
