/*
 * Fetches a service token for a context from the account ID library and logs the status,
 * time-to-live and error code of the lookup, recording only whether a token was present;
 * primaryKey and secondaryKey are shared constants built once.
 */
package account.util;

import android.content.Context;

import app.journal.util.JournalLog;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.STInfo;

import ui.InsetsCallback;

public abstract class AccountTokenUtil {
    public static final InsetsCallback primaryKey = new InsetsCallback(3);
    public static final InsetsCallback secondaryKey = new InsetsCallback(4);

    public static String getStToken(Context context) {
        STInfo stDataInfoEx = LenovoIDApi.getStDataInfoEx(context, "YOUR_APP_ID");
        JournalLog.logDebugWithTag("MotoAccountUtil", "STInfo: (status: " + stDataInfoEx.isStinfo() + ", token: " + (stDataInfoEx.getSt() == null ? "null" : "<redacted>") + ", ttl: " + stDataInfoEx.getStTTL() + ", errorCode: " + stDataInfoEx.getErrorCode() + ")");
        // A token is returned only when the library marks the info as valid; in every other case
        // the caller gets null.
        if (stDataInfoEx.isStinfo()) {
            return stDataInfoEx.getSt();
        }
        return null;
    }
}
