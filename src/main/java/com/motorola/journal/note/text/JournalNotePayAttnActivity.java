/*
 * A journal note activity that, on a fresh launch carrying a true "bg_start_stop" extra, logs the
 * event and sends its whole task to the back after normal creation.
 */
package com.motorola.journal.note.text;

import android.os.Bundle;
import android.util.Log;

import app.journal.util.LogTags;

public final class JournalNotePayAttnActivity extends JournalNoteActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated from saved state, so only a
        // first launch with the extra moves the task away.
        if (bundle == null && getIntent().getBooleanExtra("bg_start_stop", false)) {
            String callerTag = LogTags.callerTag();
            String str = "JournalNotePayAttnActivity.onCreate, BG_START_STOP, and Bundle is NULL,moving task to background";
            if (str != null) {
                str = str.toString();
            }
            if (str == null) {
                str = "null";
            }
            Log.d(callerTag, str);
            moveTaskToBack(true);
        }
    }
}
