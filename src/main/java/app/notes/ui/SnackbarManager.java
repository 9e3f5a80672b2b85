/*
 * Keeps one current and one queued bar record and drives their timeouts through a main-looper
 * Handler. Timeout messages carry the record as their object, so removing messages for a record
 * cancels its timeout. Show and dismiss requests are posted to the bottom bar's shared handler
 * instead of being run here.
 */
package app.notes.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.handler.HandlerCallback;

public final class SnackbarManager {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static SnackbarManager instance;
    public SnackbarRecord current;
    public final Handler handler;
    public final Object lock = new Object();
    public SnackbarRecord next;

    public SnackbarManager() {
        Looper looper = Looper.getMainLooper();
        int what = 1;
        this.handler = new Handler(looper, new HandlerCallback(what, this));
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final boolean dismissRecord(SnackbarRecord record, int i) {
        ContentViewCallback viewCallback = (ContentViewCallback) record.callback.get();
        if (viewCallback != null) {
            handler.removeCallbacksAndMessages(record);
            Handler handler2 = BaseTransientBottomBar.HANDLER;
            // The dismiss event code goes in arg1 and the bar's target in obj. The method returns
            // false when the callback has already been cleared.
            handler2.sendMessage(handler2.obtainMessage(1, i, 0, viewCallback.target));
            return true;
        }
        return false;
    }

    public final boolean isCurrent(ContentViewCallback contentViewCallback) {
        SnackbarRecord record = this.current;
        // False whenever there is no current record, the callback is null, or the record's
        // reference no longer points to that callback.
        return (record == null || contentViewCallback == null || record.callback.get() != contentViewCallback) ? false : true;
    }

    public final void pauseTimeout(ContentViewCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                SnackbarRecord snackbarRecord = current;
                // The paused flag keeps repeated pause or resume calls from cancelling or
                // scheduling twice.
                if (!snackbarRecord.paused) {
                    snackbarRecord.paused = true;
                    handler.removeCallbacksAndMessages(snackbarRecord);
                }
            }
        }
    }

    public final void resumeTimeout(ContentViewCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                SnackbarRecord snackbarRecord = current;
                if (snackbarRecord.paused) {
                    snackbarRecord.paused = false;
                    scheduleTimeout(snackbarRecord);
                }
            }
        }
    }

    public final void scheduleTimeout(SnackbarRecord record) {
        Handler handler2;
        int i = record.duration;
        if (i != -2) {
            handler2 = handler;
            if (i <= 0) {
                // Positive durations are used as milliseconds. A value of -1 maps to 1500 ms, 0 or
                // any other non-positive value except -2 maps to 2750 ms, and a -2 record is never
                // scheduled.
                i = i == -1 ? SHORT_DURATION_MS : LONG_DURATION_MS;
            }
            // Earlier messages for the record are cleared first, so only one timeout is pending.
            handler2.removeCallbacksAndMessages(record);
            handler2.sendMessageDelayed(Message.obtain(handler2, 0, record), i);
        }
    }

    public final void showNext() {
        SnackbarRecord record = next;
        if (record != null) {
            current = record;
            next = null;
            ContentViewCallback viewCallback = (ContentViewCallback) record.callback.get();
            if (viewCallback != null) {
                Handler handler2 = BaseTransientBottomBar.HANDLER;
                handler2.sendMessage(handler2.obtainMessage(0, viewCallback.target));
            } else {
                // If the queued bar's callback is gone, current is left empty and no other record
                // is tried.
                current = null;
            }
        }
    }

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
}
