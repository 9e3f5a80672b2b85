/*
 * Callback run with a note when saving should stop. It may start a partial save in the background,
 * then always asks the view model's stopper to stop the saving service through an Intent.
 */
package com.motorola.journal.note

import android.app.Application
import android.content.Intent
import scope.CoroutineScopeUtil

class StopSavingOnStop(
    private val viewModel: NoteViewModel,
    private val shouldSave: Boolean
) : Function1<BaseNote?, Unit> {
    override fun invoke(note: BaseNote?) {
        // A partial save is started only for an unedited note, and only when the caller asked for
        // saving.
        if (!viewModel.isNoteEdited && shouldSave) {
            CoroutineScopeUtil.launchAsync { PartialSaveCoroutine(viewModel).run() }
        }
        val application = viewModel.getApplication<Application>()
        val intent = Intent().setAction("com.motorola.journal.action.STOP_SAVING_SERVICE")
        viewModel.stopper.stop(application, intent)
    }
}
