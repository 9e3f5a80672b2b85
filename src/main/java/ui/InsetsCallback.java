package ui;

import app.journal.util.JournalLog;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

/** Listener of the service tickets the app asks for without waiting for them: it logs the outcome. */
public final class InsetsCallback implements OnSTInfoListener {
    public final int kind;

    public InsetsCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFinished(STInfo stInfo) {
        JournalLog.logDebugWithTag("MotoAccountUtil", "STInfo " + kind + ": (status: " + stInfo.isStinfo() + ", errorCode: " + stInfo.getErrorCode() + ")");
    }
}
