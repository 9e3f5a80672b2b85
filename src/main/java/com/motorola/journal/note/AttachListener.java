/*
 * Reacts only when the stylus reports ATTACHED, and then only if the host activity has a keyguard
 * request of 0 or 1 pending. In that case it saves the note when the view model reports changes,
 * or finishes the activity when there are none. Event, mode and status changes are ignored.
 */
package com.motorola.journal.note;

import app.di.note.BaseNoteActivity;
import app.di.ai2.AttachState;
import app.di.ai2.StylusEvent;
import app.di.ai2.StylusListener;
import app.di.ai2.StylusType;
import app.di.ai2.StylusStatus;

public final class AttachListener implements StylusListener {
    public final NoteActivityHelper host;

    public AttachListener(NoteActivityHelper noteActivityHelper) {
        this.host = noteActivityHelper;
    }

    @Override
    public final void onAttachStateChanged(AttachState attachState) {
        if (attachState == AttachState.ATTACHED) {
            BaseNoteActivity baseNoteActivity = this.host.activity;
            boolean pending = true;
            // Requests 0 and 1 both count as pending. Any other value, for example 2, clears
            // pending, and the attach causes no save and no finish.
            int request = baseNoteActivity.pendingKeyguardRequest;
            if (request != 1) {
                if (request != 0) {
                    pending = false;
                }
            }
            if (pending) {
                if (baseNoteActivity.getViewModel().isDirty()) {
                    baseNoteActivity.saveNote2(true);
                } else {
                    baseNoteActivity.finish();
                }
            }
        }
    }

    @Override
    public final void onEventChanged(StylusEvent stylusEvent) {
    }

    @Override
    public final void onModeChanged(StylusType stylusMode) {
    }

    @Override
    public final void onStatusChanged(StylusStatus stylusStatus) {
    }
}
