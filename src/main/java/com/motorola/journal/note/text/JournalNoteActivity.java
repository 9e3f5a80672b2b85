/*
 * Text note activity variant that supplies JournalNoteViewModel as its view model class.
 */
package com.motorola.journal.note.text;

import app.journal.text.JournalNoteViewModel;

public class JournalNoteActivity extends TextNoteActivity {
    @Override
    public final Class getViewModelClass() {
        return JournalNoteViewModel.class;
    }
}
