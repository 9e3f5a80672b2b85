/*
 * Runnable that does three unrelated jobs chosen by taskId, with payload cast to the matching
 * owner. Job 0 is the recording service's once-per-second tick, job 1 is one auto-scroll step for
 * a dragged list item, and any other id shows a sign-in network failure toast. The tick turns the
 * AudioRecord timestamp into recordingStartTime, copies it to the helper's recorder and refreshes
 * the ongoing notification. Near the length limit it posts a continue-recording prompt once, then
 * reschedules itself on mainHandler. The scroll step measures how far the dragged item overshoots
 * the list's padded bounds, eases that through the callback, scrolls, and reposts itself for the
 * next animation frame until no scroll is needed.
 */
package app.journal.text;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ai.BitmapUtils;
import app.di.note.AttentionRecordingState;
import app.di.util.AccountUtils;
import app.journal.util.JournalNotifications;
import app.journal.util.LogTags;
import app.journal.util.UiUtils;
import app.login.GoogleTokenTask;
import app.recorder.NoteRecordingHelper;
import app.swipe2.SwipeTouchHelper;
import com.motorola.journal.note.text.AudioRecordingForegroundService;
import androidx.core.view.ViewCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;



import java.lang.ref.Reference;
import java.util.WeakHashMap;

public final class TaskRunnable implements Runnable {

    /**
     * Chooses the job in run(); payload must be of the type that job casts it to, or run throws
     * ClassCastException.
     */
    public final int taskId;
    public final Object payload;

    public TaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        // Milliseconds since the current auto-scroll run began; it stays 0 on the first scroll
        // step and in the tick and toast jobs.
        long elapsed = 0;
        Object object = this.payload;
        switch (taskId) {
            case 0:
                // Recording timer tick: updates the elapsed time and notification, and warns before the limit.
                AudioRecordingForegroundService audioRecordingForegroundService = (AudioRecordingForegroundService) object;
                // While paused, the tick returns without rescheduling, so updates stop until this
                // runnable is posted again.
                if (audioRecordingForegroundService.recordingPaused) {
                    return;
                }
                AudioRecord audioRecord = audioRecordingForegroundService.audioRecord;
                AudioTimestamp audioTimestamp = audioRecordingForegroundService.timestamp;
                // Without an AudioRecord, the timestamp, helper and notification updates are
                // skipped, but the auto-stop check and the rescheduling below still run.
                if (audioRecord != null) {
                    try {
                        // getTimestamp returns 0 on success, and timebase 0 is the monotonic
                        // clock; on any other status, recordingStartTime keeps its previous value.
                        if (audioRecord.getTimestamp(audioTimestamp, 0) == 0) {
                            // framePosition is divided by sampleRate and then audioSource is
                            // added; for example, 96000 frames at a sampleRate of 48000 give 2
                            // plus audioSource.
                            audioRecordingForegroundService.recordingStartTime = (audioTimestamp.framePosition / audioRecordingForegroundService.sampleRate) + audioRecordingForegroundService.audioSource;
                        }
                    } catch (Exception e) {
                        Log.d(LogTags.callerTag(), "AudioRecordingFGS Exception: " + e);
                    }
                    Reference weakReference = audioRecordingForegroundService.callbackRef;
                    if (weakReference != null) {
                        NoteRecordingHelper noteRecordingHelper = (NoteRecordingHelper) weakReference.get();
                        if (noteRecordingHelper != null) {
                            // The recorder's timestamp mirrors the service's value on every tick,
                            // whether or not this tick's getTimestamp succeeded.
                            noteRecordingHelper.audioRecorder.timestamp = audioRecordingForegroundService.recordingStartTime;
                        }
                    }
                    // The ongoing notification is touched only when the service holds a builder
                    // for it.
                    if (audioRecordingForegroundService.recordingNotificationBuilder != null) {
                        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(audioRecordingForegroundService);
                        NotificationCompat.Builder transcribeNotification = audioRecordingForegroundService.recordingNotificationBuilder;
                        if (transcribeNotification != null) {
                            transcribeNotification.setContentText(UiUtils.formatDuration(audioRecordingForegroundService.recordingStartTime));
                        }
                        AttentionRecordingState attentionRecordingState = AttentionRecordingState.INSTANCE;
                        // The rebuilt notification is posted under id 5 only while
                        // AttentionRecordingState reports isRecording2; otherwise only the
                        // builder's text changes.
                        if (attentionRecordingState.isRecording2()) {
                            NotificationCompat.Builder transcribeNotification2 = audioRecordingForegroundService.recordingNotificationBuilder;
                            AccountUtils.requireNonNull(transcribeNotification2);
                            notificationHelper.notify(5, transcribeNotification2.build());
                        }
                    }
                }
                Reference weakReference2 = audioRecordingForegroundService.callbackRef;
                if (weakReference2 != null) {
                    NoteRecordingHelper noteRecordingHelper2 = (NoteRecordingHelper) weakReference2.get();
                    // The length-limit prompt is considered only when the helper is still
                    // reachable, pay-attention mode is on and autoStop is still set.
                    if (noteRecordingHelper2 != null && noteRecordingHelper2.isPayAttentionEnabled() && audioRecordingForegroundService.autoStop) {
                        long recordedSeconds = audioRecordingForegroundService.recordingStartTime;
                        Reference weakReference3 = audioRecordingForegroundService.callbackRef;
                        AccountUtils.requireNonNull(weakReference3);
                        NoteRecordingHelper noteRecordingHelper3 = (NoteRecordingHelper) weakReference3.get();
                        // The threshold in seconds is the recorder's maxDurationMillis minus the
                        // service's maxDurationMillis, divided by 1000. For example, 600000 minus
                        // 60000 gives 540, so the prompt fires from 540. If the helper was
                        // collected since the check above, the threshold becomes 0 and the prompt
                        // fires at once.
                        if (recordedSeconds >= (noteRecordingHelper3 != null ? (noteRecordingHelper3.audioRecorder.maxDurationMillis - audioRecordingForegroundService.maxDurationMillis) / 1000 : 0L)) {
                            Class<?> cls = JournalNotifications.autoRecordActivity;
                            Intent intent = new Intent(audioRecordingForegroundService.getApplicationContext(), JournalNotifications.autoRecordActivity);
                            intent.setAction("com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE");
                            // Tapping the notification opens
                            // JournalNotifications.autoRecordActivity with the auto-record action;
                            // both pending intents use request code 0 and the same flags.
                            PendingIntent activity = PendingIntent.getActivity(audioRecordingForegroundService, 0, intent, 201326592);
                            AccountUtils.checkExpression(activity, "getActivity(...)");
                            Intent intent2 = new Intent();
                            intent2.setAction("CONTINUE_RECORDING");
                            intent2.setFlags(335544320);
                            // The action button added below sends this CONTINUE_RECORDING
                            // broadcast.
                            PendingIntent broadcast = PendingIntent.getBroadcast(audioRecordingForegroundService, 0, intent2, 201326592);
                            // The prompt uses the AI Progress channel and is stored as
                            // fallbackNotificationBuilder before it is built.
                            NotificationCompat.Builder transcribeNotification3 = new NotificationCompat.Builder(audioRecordingForegroundService, "AI Progress");
                            transcribeNotification3.setSmallIcon(2131231379);
                            transcribeNotification3.setContentTitle(audioRecordingForegroundService.getString(2131886266));
                            BigTextStyle bigTextStyle = new BigTextStyle();
                            bigTextStyle.bigText(audioRecordingForegroundService.getString(2131886264));
                            transcribeNotification3.setStyle(bigTextStyle);
                            transcribeNotification3.setPriority(0);
                            transcribeNotification3.setContentIntent(activity);
                            String string = audioRecordingForegroundService.getString(2131886265);
                            transcribeNotification3.addAction(new NotificationCompat.Action(-1, string, broadcast));
                            audioRecordingForegroundService.fallbackNotificationBuilder = transcribeNotification3;
                            NotificationManagerCompat notificationHelper2 = NotificationManagerCompat.from(audioRecordingForegroundService);
                            NotificationCompat.Builder transcribeNotification4 = audioRecordingForegroundService.fallbackNotificationBuilder;
                            Notification build = transcribeNotification4 != null ? transcribeNotification4.build() : null;
                            // The prompt is posted under id 6 only if the notification permission
                            // is granted, meaning checkSelfPermission returns 0; otherwise it is
                            // built but not shown.
                            if (build != null && ContextCompat.checkSelfPermission(audioRecordingForegroundService, "android.permission.POST_NOTIFICATIONS") == 0) {
                                Log.d(LogTags.callerTag(), "PayAttention: Continue recording notification".toString());
                                NotificationCompat.Builder transcribeNotification5 = audioRecordingForegroundService.fallbackNotificationBuilder;
                                AccountUtils.requireNonNull(transcribeNotification5);
                                notificationHelper2.notify(6, transcribeNotification5.build());
                            }
                            // autoStop is cleared whether or not the prompt was shown, so the
                            // prompt is attempted at most once until autoStop is set again.
                            audioRecordingForegroundService.autoStop = false;
                        }
                    }
                }
                // The next tick is scheduled one second later; only the paused return above skips
                // this.
                audioRecordingForegroundService.mainHandler.postDelayed(this, 1000L);
                break;
            case 1:
                // Scrolls the list while the dragged item is held past its edge.
                SwipeTouchHelper swipeTouchHelper = (SwipeTouchHelper) object;
                // With no item being dragged there is nothing to scroll; returning without
                // reposting ends the scroll loop.
                if (swipeTouchHelper.selectedViewHolder == null) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long lastChangeTime = swipeTouchHelper.lastStateChangeTime;
                // Long.MIN_VALUE marks that no auto-scroll run is in progress; otherwise elapsed
                // is the time since the run started.
                if (lastChangeTime != Long.MIN_VALUE) {
                    elapsed = currentTimeMillis - lastChangeTime;
                }
                RecyclerView recyclerView = swipeTouchHelper.recyclerView;
                AccountUtils.requireNonNull(recyclerView);
                RecyclerView.LayoutManager marginHelperLayoutManager = recyclerView.getLayoutManager();
                // tempRect is created lazily once and then reused on every step.
                if (swipeTouchHelper.tempRect == null) {
                    swipeTouchHelper.tempRect = new Rect();
                }
                AccountUtils.requireNonNull(marginHelperLayoutManager);
                RecyclerView.ViewHolder listItemData = swipeTouchHelper.selectedViewHolder;
                AccountUtils.requireNonNull(listItemData);
                Rect rect = swipeTouchHelper.tempRect;
                AccountUtils.requireNonNull(rect);
                // tempRect receives the item's decoration insets, which widen the item's bounds in
                // the overshoot math below.
                marginHelperLayoutManager.calculateItemDecorationsForChild(listItemData.itemView, rect);
                int scrollX;
                // Horizontal overshoot is negative when the left edge passes the left padding
                // while moving left, positive when the right edge passes the right padding while
                // moving right, and otherwise 0.
                if (marginHelperLayoutManager.canScrollHorizontally()) {
                    float startLeft = swipeTouchHelper.startLeft;
                    float dX = swipeTouchHelper.dX;
                    int left = (int) (startLeft + dX);
                    Rect rect2 = swipeTouchHelper.tempRect;
                    AccountUtils.requireNonNull(rect2);
                    int leftInset = left - rect2.left;
                    View view = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(view);
                    // For example, startLeft 10, dX -40, inset left 0 and paddingLeft 8 give left
                    // -30 and an overshoot of -38, so the list scrolls left.
                    int paddingLeft = leftInset - view.getPaddingLeft();
                    if (!(dX < 0.0f) || paddingLeft >= 0) {
                        if (dX > 0.0f) {
                            RecyclerView.ViewHolder listItemData2 = swipeTouchHelper.selectedViewHolder;
                            AccountUtils.requireNonNull(listItemData2);
                            int width = listItemData2.itemView.getWidth() + left;
                            Rect rect3 = swipeTouchHelper.tempRect;
                            AccountUtils.requireNonNull(rect3);
                            int right = rect3.right + width;
                            View view2 = swipeTouchHelper.recyclerView;
                            AccountUtils.requireNonNull(view2);
                            int width2 = view2.getWidth();
                            View view3 = swipeTouchHelper.recyclerView;
                            AccountUtils.requireNonNull(view3);
                            int paddingRight = view3.getPaddingRight();
                            // Overshoot past the right edge: left 900, item width 200, inset right
                            // 0, list width 1080 and paddingRight 0 give 1100 - 1080 = 20.
                            paddingLeft = right - (width2 - paddingRight);
                            // An item still inside the bounds needs no scroll, so the value is
                            // clamped to 0.
                            if (paddingLeft <= 0) {
                                paddingLeft = 0;
                            }
                        } else {
                            paddingLeft = 0;
                        }
                    }
                    scrollX = paddingLeft;
                } else {
                    scrollX = 0;
                }
                int scrollY = 0;
                // The vertical case mirrors the horizontal one, using top, height and the top and
                // bottom padding; scrollY stays 0 when dY is 0.
                if (marginHelperLayoutManager.canScrollVertically()) {
                    float startTop = swipeTouchHelper.startTop;
                    float dY = swipeTouchHelper.dY;
                    int top = (int) (startTop + dY);
                    Rect rect4 = swipeTouchHelper.tempRect;
                    AccountUtils.requireNonNull(rect4);
                    int topInset = top - rect4.top;
                    View view5 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(view5);
                    int paddingTop = topInset - view5.getPaddingTop();
                    if (!(dY < 0.0f) || paddingTop >= 0) {
                        if (dY > 0.0f) {
                            RecyclerView.ViewHolder listItemData4 = swipeTouchHelper.selectedViewHolder;
                            AccountUtils.requireNonNull(listItemData4);
                            int height = listItemData4.itemView.getHeight() + top;
                            Rect rect5 = swipeTouchHelper.tempRect;
                            AccountUtils.requireNonNull(rect5);
                            int bottom = rect5.bottom + height;
                            View view6 = swipeTouchHelper.recyclerView;
                            AccountUtils.requireNonNull(view6);
                            int height2 = view6.getHeight();
                            View view7 = swipeTouchHelper.recyclerView;
                            AccountUtils.requireNonNull(view7);
                            int paddingBottom = view7.getPaddingBottom();
                            paddingTop = bottom - (height2 - paddingBottom);
                            if (paddingTop <= 0) {
                                paddingTop = 0;
                            }
                            scrollY = paddingTop;
                        }
                    } else {
                        scrollY = paddingTop;
                    }
                }
                if (scrollX != 0) {
                    RecyclerView recyclerView2 = swipeTouchHelper.recyclerView;
                    RecyclerView.ViewHolder listItemData6 = swipeTouchHelper.selectedViewHolder;
                    AccountUtils.requireNonNull(listItemData6);
                    int width3 = listItemData6.itemView.getWidth();
                    View view9 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(view9);
                    int width4 = view9.getWidth();
                    // The callback turns the raw overshoot into the actual step, given the item
                    // size, the list size and how long this scroll run has lasted.
                    scrollX = swipeTouchHelper.callback.interpolateOutOfBoundsScroll(recyclerView2, width3, scrollX, width4, elapsed);
                }
                if (scrollY != 0) {
                    RecyclerView recyclerView3 = swipeTouchHelper.recyclerView;
                    RecyclerView.ViewHolder listItemData7 = swipeTouchHelper.selectedViewHolder;
                    AccountUtils.requireNonNull(listItemData7);
                    int height3 = listItemData7.itemView.getHeight();
                    View view10 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(view10);
                    int height4 = view10.getHeight();
                    scrollY = swipeTouchHelper.callback.interpolateOutOfBoundsScroll(recyclerView3, height3, scrollY, height4, elapsed);
                }
                // When no scroll is needed, the start time is reset, so the next overshoot starts
                // easing from elapsed 0.
                if (scrollX == 0 && scrollY == 0) {
                    swipeTouchHelper.lastStateChangeTime = Long.MIN_VALUE;
                } else {
                    if (swipeTouchHelper.lastStateChangeTime == Long.MIN_VALUE) {
                        // The start time is recorded only on the first step of a scroll run.
                        swipeTouchHelper.lastStateChangeTime = currentTimeMillis;
                    }
                    RecyclerView recyclerView4 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(recyclerView4);
                    recyclerView4.scrollBy(scrollX, scrollY);
                    RecyclerView.ViewHolder listItemData8 = swipeTouchHelper.selectedViewHolder;
                    if (listItemData8 != null) {
                        // moveIfNecessary gets the dragged holder after each scroll, since the
                        // list has shifted beneath it.
                        SwipeTouchHelper.moveIfNecessary(swipeTouchHelper, listItemData8);
                    }
                    View view11 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(view11);
                    // Any pending copy is removed first, so only one step stays queued; then the
                    // step is reposted for the next animation frame.
                    view11.removeCallbacks(this);
                    RecyclerView recyclerView5 = swipeTouchHelper.recyclerView;
                    AccountUtils.requireNonNull(recyclerView5);
                    ViewCompat.postOnAnimation(recyclerView5, this);
                }
                break;
            default:
                // Shows the Google sign-in network failure message.
                GoogleTokenTask googleTokenTask = (GoogleTokenTask) object;
                // The message is looked up by resource name at run time through
                // BitmapUtils.getIdentifier; duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(googleTokenTask.activity, googleTokenTask.activity.getResources().getString(BitmapUtils.getIdentifier(googleTokenTask.activity, "string", "motoid_lsf_third_google_failure_network")), 1).show();
                break;
        }
    }
}
