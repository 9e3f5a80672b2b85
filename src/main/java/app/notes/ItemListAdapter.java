/*
 * Feeds a ViewPager2 with fragments taken directly from the public items list, which must be
 * assigned before the pager asks for a count. Each position returns the instance already held in
 * that list.
 */
package app.notes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class ItemListAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public List items;

    public ItemListAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) this.items.get(position);
    }
}
