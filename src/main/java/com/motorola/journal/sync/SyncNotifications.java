package com.motorola.journal.sync;

import android.app.Application;
import android.app.NotificationChannel;

import app.di.note.ViewModelInitializer;

import com.motorola.journal.R;

public abstract class SyncNotifications {
    public static NotificationChannel channel;
    public static final NotificationChannel syncChannel;

    static {
        // Runs once at class load, so the Koin root scope must already exist before this class is
        // first used.
        e7.a_2 koin = com.bumptech.glide.d_2.K();
        s6.c_2 mode = s6.c_2.SYNCHRONIZED;
        p7.b_2 rootScope = koin.a.d;
        // Application is resolved lazily from the Koin root scope.
        s6.b_2 context = c1.f_2.Q(mode, new ViewModelInitializer(rootScope, null, 23));
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; name and description both use
        // notes_sync.
        NotificationChannel notificationChannel = new NotificationChannel("channel_sync",
                ((Application) context.getValue()).getString(R.string.notes_sync), 3);
        notificationChannel.setDescription(((Application) context.getValue()).getString(R.string.notes_sync));
        syncChannel = notificationChannel;
    }
}
