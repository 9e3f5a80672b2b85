/*
 * Fills one category row with the category's display name, a count and an icon, and attaches a
 * click listener that hands the category and a key back to the owning NoteMenuHelper.
 */
package app.category.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.accountutil.Category;
import app.di.note.NoteActionClickListener;
import app.di.util.AccountUtils;

import common.CoroutineUtils;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_CATEGORY = 0;
    public final NoteMenuHelper owner;
    public final TextView titleView;
    public final TextView countView;
    public final AppCompatImageView iconView;

    public CategoryViewHolder(NoteMenuHelper owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.titleView = (TextView) itemView.findViewById(2131296906);
        this.countView = (TextView) itemView.findViewById(2131296548);
        this.iconView = (AppCompatImageView) itemView.findViewById(2131296741);
    }

    /**
     * The category must be non-null. The key is the category's type for the owner's root or extra
     * category, and otherwise its position in owner.categories. That position is -1 if the list
     * does not contain it, e.g. before RefreshCategoriesJob has filled the list.
     */
    public final void bind(Category category) {
        AccountUtils.checkNotNullParameter(category, "category");
        NoteMenuHelper owner = this.owner;
        // Fixed categories are identified by their id, others by their list position.
        Number number = !AccountUtils.areEqual(category, owner.rootCategory) && !AccountUtils.areEqual(category, owner.extraCategory)
                ? (Number) Integer.valueOf(owner.categories.indexOf(category)) : Long.valueOf(category.type);
        View view = this.itemView;
        Context context = view.getContext();
        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
        // getDisplayName needs a Context, so it is taken from the row view each time the row is
        // bound.
        String label = category.getDisplayName(context, false);
        this.titleView.setText(label);
        int count = 0;
        this.countView.setText(String.valueOf(count));
        AppCompatImageView image = this.iconView;
        AccountUtils.checkNotNullExpressionValue(image, "image");
        CoroutineUtils.loadIcon(category, image);
        // The listener gets the same owner, the bound category and the key computed above, so a
        // recycled row always carries its latest category.
        view.setOnClickListener(new NoteActionClickListener(owner, category, number, 1));
    }
}
