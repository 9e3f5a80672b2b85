package com.motorola.journal.note.checklist;

import app.actions.AppScope;
import androidx.appcompat.app.AppCompatActivity;
import app.ai.BitmapUtils;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.E_2;

public final class FakeActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        int id = getIntent().getIntExtra("TODO_NOTIFICATION_ID", 0);
        // Id 0 is the default when no notification id was sent, so no single notification is
        // cancelled.
        if (id != 0) {
            String message = E_2.l("Cancel notification which id is ", id);
            Log.e("FakeActivity", message != null ? message.toString() : null, null);
            BitmapUtils.cancelNotification(this, id);
        }

        BitmapUtils.clearNotifications(this);

        final long todoId = getIntent().getLongExtra("TODO_ID", -1L);
        if (todoId == -1L) {
            return;
        }

        AppScope.launch(new ActionUpdateCoroutine(this, todoId));
    }
}
