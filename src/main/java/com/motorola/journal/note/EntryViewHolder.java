/*
 * Looks up a spinner row's title, thumbnail and duration views once, at construction, so binding
 * sets them without searching the row again. The row layout needs all three ids; findViewById
 * returns null for a missing one, and that field is then null.
 */
package com.motorola.journal.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.journal.R;

import androidx.recyclerview.widget.RecyclerView;

public final class EntryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView thumbnailView;
    public final TextView durationView;

    public EntryViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.title);
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.thumbnail);
        this.thumbnailView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.duration);
        this.durationView = (TextView) findViewById3;
    }
}
