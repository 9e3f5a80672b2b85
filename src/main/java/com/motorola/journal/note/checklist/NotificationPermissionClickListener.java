package com.motorola.journal.note.checklist;

import android.view.View;

import app.di.util.AccountUtils;

import androidx.core.content.ContextCompat;


public final class NotificationPermissionClickListener implements View.OnClickListener {

    public final TodoDetailActivity activity;
    public final long todoId;

    public NotificationPermissionClickListener(TodoDetailActivity todoDetailActivity, long todoId) {
        this.activity = todoDetailActivity;
        this.todoId = todoId;
    }

    public final void onClick(View view) {
        AccountUtils.checkParameter(activity, "this$0");
        TodoFocusLogAction todoFocusLogAction = new TodoFocusLogAction(0, todoId, activity);
        // 0 is PackageManager.PERMISSION_GRANTED, and the -1 below is PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
            todoFocusLogAction.invoke();
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == -1) {
            // When the system advises a rationale, educateShown is set to true before the
            // explanation is shown with action 0.
            if (activity.shouldShowRequestPermissionRationale(
                "android.permission.POST_NOTIFICATIONS")) {
                activity.setEducateShown(true);
                activity.showPermissionExplanation(new TodoDetailClickAction(activity, 0));
            } else if (!activity.getEducateShown()) {
                activity.showPermissionExplanation(new TodoDetailClickAction(activity, 1));
            } else {
                activity.requestNotificationPermission();
            }
        }
    }
}
