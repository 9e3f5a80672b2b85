package com.motorola.journal.note.checklist;

import android.view.View;

import app.di.util.AccountUtils;

import app.permissions.PermissionUtils;

import kotlin.reflect.KProperty;

import app.journal.util.SharedPreferenceProperty;

public final class NotificationPermissionClickListener implements View.OnClickListener {

    public final TodoDetailActivity activity;
    public final long todoId;

    public NotificationPermissionClickListener(TodoDetailActivity todoDetailActivity, long todoId) {
        this.activity = todoDetailActivity;
        this.todoId = todoId;
    }

    public final void onClick(View view) {
        KProperty[] delegatedProperties = TodoDetailActivity.$$delegatedProperties;
        AccountUtils.checkParameter(activity, "this$0");
        TodoFocusLogAction todoFocusLogAction = new TodoFocusLogAction(0, todoId, activity);
        // 0 is granted and -1 is denied. Any other result does nothing.
        if (PermissionUtils.check(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
            todoFocusLogAction.invoke();
        } else if (PermissionUtils.check(activity, "android.permission.POST_NOTIFICATIONS") == -1) {
            // When a rationale is due, educateShown is set first, then the dialog with action 0 is
            // shown.
            if (activity.shouldShowRequestPermissionRationale(
                "android.permission.POST_NOTIFICATIONS")) {
                SharedPreferenceProperty educateShown = activity.educateShown;
                KProperty property = delegatedProperties[0];
                educateShown.setValue(Boolean.TRUE, property);
                activity.showDeleteConfirmation(new TodoDetailClickAction(activity, 0));
            } else if (!(Boolean) activity.educateShown.getValue(delegatedProperties[0])) {
                activity.showDeleteConfirmation(new TodoDetailClickAction(activity, 1));
            } else {
                activity.requestNotificationPermission();
            }
        }
    }
}
