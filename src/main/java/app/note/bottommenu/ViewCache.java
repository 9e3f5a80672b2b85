/*
 * An LRU cache of up to four menu-item views keyed by ScanSourceItem. On a miss it builds the view
 * with the item's createView and tags the view with the item, so the view can be mapped back to
 * its entry.
 */
package app.note.bottommenu;

import android.content.Context;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;

import com.motorola.journal.R;
import com.motorola.journal.note.menu.BottomMenuContainer;
import com.motorola.journal.note.menu.TextNoteBottomMenuContainer;

public final class ViewCache extends LruCache<ScanSourceItem, View> {
    public final Context context;
    public final int kind;
    public final FrameLayout layout;

    public ViewCache(Context context, FrameLayout frameLayout, int kind) {
        // The capacity of 4 counts entries, because sizeOf gives each view a size of 1. A fifth
        // distinct item evicts the least recently used view.
        super(4);
        this.kind = kind;
        this.context = context;
        this.layout = frameLayout;
    }

    @Override
    public final View create(ScanSourceItem key) {
        switch (this.kind) {
            case 0:
                // Kind 0 needs layout to be a BottomMenuContainer and other kinds need a
                // TextNoteBottomMenuContainer. The wrong pairing throws ClassCastException on the
                // first miss.
                View view = key.createView(this.context, (BottomMenuContainer) this.layout);
                view.setTag(R.id.bottom_menu_item_id, key);
                return view;
            default:
                View view2 = key.createView(this.context, (TextNoteBottomMenuContainer) this.layout);
                view2.setTag(R.id.bottom_menu_item_id, key);
                return view2;
        }
    }

    @Override
    public final void entryRemoved(boolean evicted, ScanSourceItem key, View oldValue, View newValue) {
    }

    @Override
    public final int sizeOf(ScanSourceItem key, View value) {
        return 1;
    }
}
