/*
 * A clickable text span whose click and drawing behaviour is chosen by an integer kind fixed at
 * construction. The untyped target is cast to a different type for each kind, so kind and target
 * must agree or a ClassCastException follows on click or draw. Kind 0 expects a Context: a click
 * opens a string resource as a URI with a VIEW intent, and the text is drawn bold in a themed
 * colour. Kind 1 expects a PermissionItemView and any other kind a PermissionDialog; both draw
 * underlined text in the target's accent colour and ignore clicks.
 */
package app.journal.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.permission.ui.PermissionDialog;

import app.permission.ui.PermissionItemView;

public final class ClickableLinkSpan extends ClickableSpan {
    public final Object target;
    public final int kind;

    public ClickableLinkSpan(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void openLink(View view) {
        // The address comes from a string resource; startActivity throws ActivityNotFoundException
        // if no installed activity handles the parsed URI.
        String string = ((Context) this.target).getString(2131887108);
        Uri uri = Uri.parse(string);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        Context context = (Context) this.target;
        context.startActivity(intent);
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                openLink(v);
                break;
            default:
                // No click action for the other link kinds
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        switch (this.kind) {
            case 0:
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                // The theme attribute colour is used when set, and the colour resource is only the
                // fallback. The TypedArray is recycled straight after this single read.
                TypedArray typedArray = ((Context) this.target).obtainStyledAttributes(new int[]{2130969598});
                ds.setColor(typedArray.getColor(0, ((Context) this.target).getColor(2131100020)));
                typedArray.recycle();
                break;
            case 1:
                // The base draw state is not applied for this kind, so the colour and underline
                // set here are the only styling.
                ds.setColor(((PermissionItemView) this.target).accentColor);
                ds.setUnderlineText(true);
                break;
            default:
                ds.setColor(((PermissionDialog) this.target).accentColor);
                ds.setUnderlineText(true);
                break;
        }
    }
}
