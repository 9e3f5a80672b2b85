/*
 * Holds a row view and two lazy view lookups that run on first use and are then cached;
 * MenuItemAdapter casts them to ImageView and TextView.
 */
package app.note.bottommenu;

import android.view.View;

import app.ui2.ViewLookup;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ScanOptionHolder extends RecyclerView.ViewHolder {
    public final Lazy iconHolder;
    public final Lazy labelHolder;

    public ScanOptionHolder(View view) {
        super(view);
        this.iconHolder = LazyKt.lazy(new ViewLookup(view, 9));
        this.labelHolder = LazyKt.lazy(new ViewLookup(view, 10));
    }
}
