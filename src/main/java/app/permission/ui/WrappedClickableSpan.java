/*
 * Wraps a message link so a tap still runs the original span, while the text is drawn underlined
 * in the owning dialog's accent colour.
 */
package app.permission.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link of a consent dialog's message, drawn in the dialog's accent colour (0: NoticeDialog, 1: PermissionDialog). */
public final class WrappedClickableSpan extends ClickableSpan {
    public final Object dialog;
    public final ClickableSpan span;
    public final int kind;

    public WrappedClickableSpan(Object dialog, ClickableSpan span, int kind) {
        this.dialog = dialog;
        this.span = span;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        span.onClick(view);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Kind 0 casts to NoticeDialog and every other kind to PermissionDialog; the colour is
        // read on each draw.
        paint.setColor(kind == 0 ? ((NoticeDialog) dialog).accentColor : ((PermissionDialog) dialog).accentColor);
        paint.setUnderlineText(true);
    }
}
