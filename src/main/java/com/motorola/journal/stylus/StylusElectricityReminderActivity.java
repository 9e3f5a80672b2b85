/*
 * Shows a stylus battery warning in a dialog that only its button can close. The launching
 * intent's action picks the title and the message, with one pair for low power and one for power
 * off. Any other action leaves the title at DEFAULT_CODE and the message empty.
 */
package com.motorola.journal.stylus;

import app.journal.text.DialogClickListener;

import app.journal.util.JournalLog;

import android.os.Bundle;

import com.motorola.journal.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class StylusElectricityReminderActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JournalLog.logDebugWithTag(
                "com.motorola.journal.stylus.StylusElectricityReminderActivity", "onCreate() action=" + getIntent().getAction());

        int dialogTitle = DEFAULT_CODE;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String action = getIntent().getAction();
        // A null action is switched on as the empty string, because a switch on a null String
        // throws NullPointerException; it then falls to default.
        switch (action == null ? "" : action) {
            case "com.motorola.journal.LOW_POWER":
                dialogTitle = R.string.stylus_unbond_dialog_title_low;
                break;
            case "com.motorola.journal.POWER_OFF":
                dialogTitle = R.string.stylus_unbond_dialog_title_off;
                break;
            default:
                break;
        }

        builder.setTitle(dialogTitle);

        action = getIntent().getAction();
        switch (action == null ? "" : action) {
            // The level shown is the fixed text "15%", not a value read from the intent.
            case "com.motorola.journal.LOW_POWER":
                // The message is formatted with the battery level and set on the builder.
                builder.setMessage(builder.getContext().getString(R.string.stylus_unbond_dialog_message_low,
                        "15%"));
                break;
            case "com.motorola.journal.POWER_OFF":
                builder.setMessage(R.string.stylus_unbond_dialog_message_off);
                break;
            default:
                builder.setMessage("");
                break;
        }

        // Neither back nor a touch outside closes the dialog or ends the activity, so the positive
        // button is the only way out.
        builder.setCancelable(false);
        this.setFinishOnTouchOutside(false);
        builder.setPositiveButton(R.string.fingerprint_dialog_ok, new DialogClickListener(2,
                this));

        builder.create().show();
    }

    /**
     * Title resource id kept when the action matches neither case.
     */
    public static final int DEFAULT_CODE = 0;
}
