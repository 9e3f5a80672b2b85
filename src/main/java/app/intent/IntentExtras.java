/*
 * Reads a string extra from a Bundle and logs under tag RT when it is absent.
 */
package app.intent;

import android.os.Bundle;

import app.journal.util.JournalLog;

public final class IntentExtras {
    public static String getRequiredString(Bundle bundle, String key) {
        String value = bundle.getString(key);
        // Null is still returned after logging, so callers must handle a missing extra.
        if (value == null) {
            boolean debuggable = JournalLog.debuggable;
            JournalLog.log("RT", String.valueOf(new StringBuilder().append("GalvaVanService started missing ").append(key).append(" extra.")), null);
        }
        return value;
    }
}
