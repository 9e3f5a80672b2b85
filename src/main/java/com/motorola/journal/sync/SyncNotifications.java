package com.motorola.journal.sync;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.di.note.ViewModelInitializer;

import com.motorola.journal.R;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class SyncNotifications {
    public static NotificationChannel channel;
    public static final NotificationChannel syncChannel;

    static {
        // Runs once at class load, so the Koin root scope must already exist before this class is
        // first used.
        org.koin.core.Koin koin = com.bumptech.glide.d_2.K();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        org.koin.core.scope.Scope rootScope = koin.getScopeRegistry().getRootScope();
        // Application is resolved lazily from the Koin root scope.
        Lazy context = kotlin.LazyKt.lazy(mode, new ViewModelInitializer(rootScope, null, 23));
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; name and description both use
        // notes_sync.
        NotificationChannel notificationChannel = new NotificationChannel("channel_sync",
                ((Application) context.getValue()).getString(R.string.notes_sync), 3);
        notificationChannel.setDescription(((Application) context.getValue()).getString(R.string.notes_sync));
        syncChannel = notificationChannel;
        // The sign-in notification (145) has its own channel, importance 4 (IMPORTANCE_HIGH).
        channel = new NotificationChannel("channel_sync_auth",
                ((Application) context.getValue()).getString(R.string.drive_sign_in_channel), 4);
    }

    /** The id of the storage-full / domain-policy notice. */
    private static final int STATUS_NOTICE_ID = 146;

    /** Creates both channels; a notification posted before its channel exists is not shown. */
    public static void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(syncChannel);
        manager.createNotificationChannel(channel);
    }

    /** Tells the user why the backup stopped: Drive storage is full, or a domain policy forbids it. */
    public static void showStatusNotice(Context context, SyncStatus status) {
        createChannels(context);
        int text = status == SyncStatus.STORAGE_QUOTA_EXCEEDED ? R.string.drive_storage_full : R.string.drive_domain_policy;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, syncChannel.getId());
        builder.setContentTitle(context.getString(R.string.notes_sync));
        builder.setContentText(context.getString(text));
        builder.setSmallIcon(R.drawable.ic_stat_notes);
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(STATUS_NOTICE_ID, builder.build());
    }

    /** Removes the status notice, if one is shown, before the sign-in notification is posted. */
    public static void hideNotificationIfRequired() {
        NotificationManagerCompat.from(org.koin.java.KoinJavaComponent.get(Application.class)).cancel(STATUS_NOTICE_ID);
    }
}
