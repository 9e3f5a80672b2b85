/*
 * Builds one row of a consent dialog's list from a title and an optional description. It joins the
 * two into one text, casts the dialog to the type chosen by kind, and adds a PermissionItemView
 * tinted with that dialog's accent colour to its content container.
 */
package com.motorola.plugin.sdk.channel;

import android.content.Context;
import java.util.function.BiConsumer;

import app.permission.ui.NoticeDialog;
import app.permission.ui.PermissionDialog;
import app.permission.ui.PermissionItemView;

/**
 * Adds one entry (title, description) of a consent dialog's list as a row (kind 2: PermissionDialog,
 * other kinds: NoticeDialog).
 */
public final class EntryConsumer implements BiConsumer<Object, Object> {
    public final Object dialog;
    public final int kind;
    public final Context context;

    public EntryConsumer(Object dialog, int kind, Context context) {
        this.dialog = dialog;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void accept(Object title, Object description) {
        // A null or empty description leaves only the title, so "Camera" with "Takes photos" gives
        // "Camera\nTakes photos". A null title prints as "null".
        String text = description == null || description.toString().isEmpty() ? String.valueOf(title) : title + "\n" + description;
        if (kind == 2) {
            // The dialog must match the kind; otherwise this cast throws ClassCastException.
            PermissionDialog permissionDialog = (PermissionDialog) dialog;
            permissionDialog.contentContainer.addView(new PermissionItemView(context, permissionDialog.accentColor, text));
        } else {
            NoticeDialog noticeDialog = (NoticeDialog) dialog;
            noticeDialog.contentContainer.addView(new PermissionItemView(context, noticeDialog.accentColor, text));
        }
    }
}
