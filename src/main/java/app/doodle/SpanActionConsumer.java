/*
 * Consumer whose mode picks one of three unrelated actions. Mode 0 clears a tile's content with a
 * renderer and marks the tile dirty. Mode 1 replaces a ClickableSpan in a notice dialog's
 * SpannableString with a WrappedClickableSpan. Any other mode does the same replacement for a
 * permission dialog. In each span mode, the wrapper takes the original span's start, end and
 * flags, so the link keeps its exact position and behaviour toward later text edits.
 */
package app.doodle;

import android.text.SpannableString;
import android.text.style.ClickableSpan;

import app.permission.ui.NoticeDialog;
import app.permission.ui.PermissionDialog;
import app.permission.ui.WrappedClickableSpan;

import java.util.function.Consumer;

public final class SpanActionConsumer implements Consumer {
    public final Object text;
    public final Object target;
    public final int mode;

    public SpanActionConsumer(Object obj, int type, Object obj2) {
        this.mode = type;
        this.target = obj;
        this.text = obj2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        Object obj2 = this.text;
        Object obj3 = this.target;
        switch (i) {
            // In this mode, target is the TileGrid, text is the Renderer, and the argument is the
            // Tile.
            case 0:
                TileGrid tileGrid = (TileGrid) obj3;
                Renderer renderer = (Renderer) obj2;
                Tile tile = (Tile) obj;
                tileGrid.getTileContent(tile).clear(renderer);
                tile.dirty = true;
                break;
            // In this mode, target is the NoticeDialog, text is the SpannableString, and the
            // argument is one ClickableSpan in it.
            case 1:
                NoticeDialog noticeDialog = (NoticeDialog) obj3;
                SpannableString spannableString = (SpannableString) obj2;
                ClickableSpan clickableSpan = (ClickableSpan) obj;
                int i2 = NoticeDialog.DEFAULT_VALUE;
                noticeDialog.getClass();
                int spanStart = spannableString.getSpanStart(clickableSpan);
                int spanEnd = spannableString.getSpanEnd(clickableSpan);
                int spanFlags = spannableString.getSpanFlags(clickableSpan);
                // getSpanStart and getSpanEnd return -1 for a span not attached to this string, so
                // detached and zero-length spans are left untouched. Example: a span over 5..12 is
                // rewrapped over 5..12 with the same flags.
                if (spanStart >= 0 && spanEnd >= 0 && spanEnd > spanStart) {
                    WrappedClickableSpan wrappedSpan = new WrappedClickableSpan(noticeDialog, clickableSpan, 0);
                    // The original is removed before the wrapper is attached, so only the wrapper
                    // is left on that range.
                    spannableString.removeSpan(clickableSpan);
                    spannableString.setSpan(wrappedSpan, spanStart, spanEnd, spanFlags);
                    break;
                }
                break;
            // Same as mode 1, but for a PermissionDialog; the wrapper is built with 1 instead of 0
            // as its last argument.
            default:
                PermissionDialog permissionDialog = (PermissionDialog) obj3;
                SpannableString spannableString2 = (SpannableString) obj2;
                ClickableSpan clickableSpan2 = (ClickableSpan) obj;
                int i3 = PermissionDialog.DEFAULT_VALUE;
                permissionDialog.getClass();
                int spanStart2 = spannableString2.getSpanStart(clickableSpan2);
                int spanEnd2 = spannableString2.getSpanEnd(clickableSpan2);
                int spanFlags2 = spannableString2.getSpanFlags(clickableSpan2);
                if (spanStart2 >= 0 && spanEnd2 >= 0 && spanEnd2 > spanStart2) {
                    WrappedClickableSpan newClickSpan = new WrappedClickableSpan(permissionDialog, clickableSpan2, 1);
                    spannableString2.removeSpan(clickableSpan2);
                    spannableString2.setSpan(newClickSpan, spanStart2, spanEnd2, spanFlags2);
                    break;
                }
                break;
        }
    }
}
