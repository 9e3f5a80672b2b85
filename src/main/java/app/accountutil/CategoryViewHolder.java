/*
 * RecyclerView holder for one category row. It only wraps the item view, and its icon, container
 * and text fields stay null until whoever binds the row fills them.
 */
package app.accountutil;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView iconView;
    public View container = null;
    public AppCompatTextView subtitleText = null;
    public AppCompatTextView titleText = null;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
