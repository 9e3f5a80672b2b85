package app.notes;

import androidx.fragment.app.w_2;

import app.ui.fragment.FragmentListAdapter;

import java.util.List;

public final class ItemListAdapter extends FragmentListAdapter {
    @Override // app.ui.recycler.ListAdapterBase
    public final int getItemCount() {
        return this.items.size();
    }

    public List items;

    public ItemListAdapter(w_2 activity) {
        super(activity);
    }
}
