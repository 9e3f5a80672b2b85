/*
 * Shows the visible children of one MenuSelectableItem as RecyclerView rows, each with an image, a
 * text label and a click handler. The constructor filters the children once. onCreateViewHolder
 * inflates a row into a ScanOptionHolder, and onBindViewHolder fills that holder's lazily found
 * views from the item at the same position.
 */
package app.note.bottommenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.notes.ui.ClickHandler;
import app.ui3.LambdaDispatcher;
import kotlin.jvm.functions.Function0;

public final class MenuItemAdapter extends RecyclerView.Adapter {
    public final Function0 onItemClick;
    public final ArrayList visibleItems;

    /**
     * Visibility is checked only here. The filtered list is a new ArrayList built once, so an item
     * that is later shown or hidden won't appear or disappear until a new adapter is made.
     */
    public MenuItemAdapter(MenuSelectableItem menuSelectableItem, LambdaDispatcher lambdaDispatcher) {
        this.onItemClick = lambdaDispatcher;
        ArrayList arrayList = menuSelectableItem.items;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((MenuSelectableItem) next).isVisible2()) {
                arrayList2.add(next);
            }
        }
        this.visibleItems = arrayList2;
    }

    @Override
    public final int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates ScanOptionHolder.
        ScanOptionHolder scanOptionHolder = (ScanOptionHolder) holder;
        MenuSelectableItem menuSelectableItem = (MenuSelectableItem) this.visibleItems.get(position);
        // The lazy lookups find the views on first bind and reuse them afterwards. The image comes
        // from getExtraFlags, which for a MenuItemModel returns textRes.
        Object value = scanOptionHolder.iconHolder.getValue();
        ((ImageView) value).setImageResource(menuSelectableItem.getExtraFlags());
        Object value2 = scanOptionHolder.labelHolder.getValue();
        ((TextView) value2).setText(menuSelectableItem.getTitleRes());
        View view = scanOptionHolder.itemView;
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // acts on its current item.
        view.setOnClickListener(new ClickHandler(menuSelectableItem, 8, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Context context = recyclerView.getContext();
        return new ScanOptionHolder(com.bumptech.glide.d_2.R(context, 2131492893, recyclerView, 4));
    }
}
