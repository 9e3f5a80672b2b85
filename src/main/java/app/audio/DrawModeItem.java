/*
 * Provides a bottom-menu entry whose view is built and bound entirely by a MediaMenuItemAction.
 * That action is created once, from the controller, this item and the host activity.
 */
package app.audio;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.motorola.journal.DrawNoteActivity;

import app.di.util.AccountUtils;
import app.journal.text.MediaMenuItemAction;
import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.RenderMode;
import app.note.bottommenu.ScanSourceItem;
import com.bumptech.glide.d_2;

public final class DrawModeItem extends BottomMenuItemBase {
    public final AudioRecordingController fragment;
    public final MediaMenuItemAction drawTool;
    /**
     * Starts as WRITE and is the value getState reports.
     */
    public RenderMode mode = RenderMode.WRITE;

    public DrawModeItem(AudioRecordingController fragment) {
        super(fragment.getMenuCallbacks(), 2131231074, 3, true, 32);
        this.fragment = fragment;
        // The object obtained from the host fragment must be a DrawNoteActivity, or this cast
        // fails and the item cannot be built.
        DrawNoteActivity activity = (DrawNoteActivity) d_2.F(fragment.hostFragment);
        this.drawTool = new MediaMenuItemAction(fragment, this, activity);
    }

    @Override
    public RenderMode getState() {
        return this.mode;
    }

    @Override
    public void attach(ScanSourceItem scanSourceItem) {
        super.attach(scanSourceItem);
    }

    @Override
    public View createView(Context ctx, FrameLayout parent) {
        // Both arguments are checked before delegating, and the returned view is the action's, not
        // one built here.
        AccountUtils.checkNotNullParameter(ctx, "context");
        AccountUtils.checkNotNullParameter(parent, "parent");
        return drawTool.createView(ctx, parent);
    }

    @Override
    public void bindView(View view) {
        drawTool.bindView(view);
    }
}
