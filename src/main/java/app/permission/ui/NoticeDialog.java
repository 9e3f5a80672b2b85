/*
 * Shows a consent notice that cannot be cancelled. Callers fill its fields through the setters and
 * addEntry before it is shown, and onCreate reads them once to build the views, so later setter
 * calls do not change a dialog that is already created. Both buttons go through
 * ButtonClickListener to the static click, which serves this class and PermissionDialog alike: it
 * calls the chosen listener, then dismisses the dialog. Links in the message are drawn in
 * accentColor, and the list part appears only when entries is non-empty.
 */
package app.permission.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;

import app.doodle.SpanActionConsumer;
import com.motorola.plugin.sdk.channel.EntryConsumer;

/**
 * The consent notice shown again (SyncNoticeHelper.showSyncDialog): a title, the message with its
 * link, the list of what the app uses, and one confirming button.
 */
public final class NoticeDialog extends AppCompatDialog {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Insertion order gives the row order; a title added twice yields one row, and addEntry stores
     * an empty value for each.
     */
    public final LinkedHashMap<CharSequence, CharSequence> entries = new LinkedHashMap<>();
    /**
     * Stays 0 until onCreate reads it from the theme; link spans read it each time they draw.
     */
    public int accentColor;
    public CharSequence titleText;
    public CharSequence messageText;
    public CharSequence listHeaderText;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveClickListener;
    public DialogInterface.OnClickListener negativeClickListener;
    public LinearLayout contentContainer;

    public NoticeDialog(Context context) {
        super(context, 2131952077);
        getDelegate().requestWindowFeature(1);
    }

    /** A consent dialog's button: its listener hears it, then the dialog closes. */
    public static void click(Object dialog, boolean positive) {
        DialogInterface.OnClickListener listener;
        // Anything but a NoticeDialog is cast to PermissionDialog, so another dialog type throws
        // ClassCastException here.
        if (dialog instanceof NoticeDialog) {
            NoticeDialog notice = (NoticeDialog) dialog;
            listener = positive ? notice.positiveClickListener : notice.negativeClickListener;
        } else {
            PermissionDialog permission = (PermissionDialog) dialog;
            listener = positive ? permission.positiveClickListener : permission.negativeClickListener;
        }
        // A missing listener still closes the dialog; a present one runs before dismiss, while the
        // dialog is still showing.
        if (listener != null) {
            listener.onClick((DialogInterface) dialog, positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        ((DialogInterface) dialog).dismiss();
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setMessageText(CharSequence text) {
        messageText = text;
    }

    public void setListHeaderText(CharSequence text) {
        listHeaderText = text;
    }

    public void setPositiveText(CharSequence text) {
        positiveText = text;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveClickListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeClickListener = listener;
    }

    public void addEntry(CharSequence title) {
        entries.put(title, "");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TypedArray attributes = getContext().obtainStyledAttributes(new int[]{2130969598});
        // Falls back to a colour resource when the theme lacks the attribute; recycle must follow
        // because the TypedArray is kept for reuse.
        accentColor = attributes.getColor(0, getContext().getColor(2131100020));
        attributes.recycle();
        setContentView(2131492929);
        // With both flags off, the back key and outside taps leave the dialog open, so only the
        // two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        TextView title = findViewById(android.R.id.title);
        if (title != null) {
            title.setText(titleText);
        }
        Button positive = findViewById(android.R.id.button1);
        if (positive != null) {
            // A null or empty positiveText falls back to a string resource; the negative button's
            // text has no setter.
            positive.setText(TextUtils.isEmpty(positiveText) ? context.getString(2131886126) : positiveText);
            positive.setOnClickListener(new ButtonClickListener(this, 0));
        }
        Button negative = findViewById(android.R.id.button2);
        if (negative != null) {
            negative.setText(2131886351);
            negative.setOnClickListener(new ButtonClickListener(this, 1));
        }
        contentContainer = findViewById(2131296535);
        // Without the container, the buttons are already wired but the message and list are
        // skipped.
        if (contentContainer == null) {
            return;
        }
        TextView messageView = (TextView) LayoutInflater.from(context).inflate(2131493194, contentContainer, false);
        // Only a SpannableString has its ClickableSpans handled; any other CharSequence is shown
        // without LinkMovementMethod, so its links would not react to taps.
        if (messageText instanceof SpannableString) {
            SpannableString spannable = (SpannableString) messageText;
            ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
            if (spans != null && spans.length > 0) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                Arrays.stream(spans).forEach(new SpanActionConsumer(this, 1, spannable));
            }
        }
        messageView.setText(messageText);
        contentContainer.addView(messageView);
        // The header's text falls back to a string resource when listHeaderText is null or empty.
        if (!entries.isEmpty()) {
            TextView headerView = (TextView) LayoutInflater.from(context).inflate(2131493165, contentContainer, false);
            headerView.setText(TextUtils.isEmpty(listHeaderText) ? context.getString(2131886781) : listHeaderText);
            contentContainer.addView(headerView);
            entries.forEach(new EntryConsumer(this, 1, context));
        }
    }
}
