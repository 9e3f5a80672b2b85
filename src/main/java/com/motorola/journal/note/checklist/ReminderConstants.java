package com.motorola.journal.note.checklist;

import com.motorola.journal.note.checklist.helper.ReminderHelper$TodoReminderWorker;

public abstract class ReminderConstants {
    /**
     * The tag equals the worker class's simple name, so renaming that class changes the tag.
     */
    public static final String TAG = ReminderHelper$TodoReminderWorker.class.getSimpleName();
}
