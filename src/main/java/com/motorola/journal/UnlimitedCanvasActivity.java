/*
 * Same as DrawNoteActivity except that its getViewModelClass hook returns
 * UnlimitedCanvasViewModel.
 */
package com.motorola.journal;

import app.di.sync.UnlimitedCanvasViewModel;

public class UnlimitedCanvasActivity extends DrawNoteActivity {
    @Override // com.motorola.journal.DrawNoteActivity
    public final Class getViewModelClass() {
        return UnlimitedCanvasViewModel.class;
    }
}
