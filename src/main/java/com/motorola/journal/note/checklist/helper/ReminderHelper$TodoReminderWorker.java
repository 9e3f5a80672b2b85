/*
 * WorkManager worker for checklist reminders. Construction registers a notification channel, and
 * doWork hands the work to a ReminderNotifier on the app scope. The NotificationManagerCompat is
 * held in a lazy value, but the constructor forces it at once, so it exists as soon as the worker
 * does.
 */
package com.motorola.journal.note.checklist.helper;

import android.app.NotificationChannel;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import kotlin.Lazy;
import androidx.core.app.NotificationManagerCompat;

import checklist.reminder.ReminderNotifier;
import kotlin.LazyKt;

public final class ReminderHelper$TodoReminderWorker extends Worker {
    public final Context context;
    public final Lazy<NotificationManagerCompat> lazyManager;

    public ReminderHelper$TodoReminderWorker(Context context, WorkerParameters params) {
        super(context, params);
        AccountUtils.checkParam(context, "context");
        AccountUtils.checkParam(params, "params");
        this.context = context;
        this.lazyManager = LazyKt.lazy(() -> NotificationManagerCompat.from(context));
        NotificationManagerCompat helper = this.lazyManager.getValue();
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH. Every new worker calls
        // createNotificationChannel again for id 1002, which Android treats as an update of the
        // existing channel rather than a second one.
        NotificationChannel channel = new NotificationChannel("1002", "todo_reminder", 4);
        channel.setDescription("when todo has a time remind set, pop notification");
        helper.createNotificationChannel(channel);
    }

    @Override
    public final Result doWork() {
        // The notifier runs on the app scope and is not awaited, so the success result is returned
        // before it finishes.
        AppScope.launch(new ReminderNotifier(this));
        return Result.success();
    }
}
