package com.motorola.journal.sync;

import android.app.Application;
import android.app.NotificationChannel;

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
    }
}
