/*
 * Handles each note-channel intent: if the view model has left UNLOADED, the intent is only
 * logged; otherwise it starts the saving service and launches the note load.
 */
package com.motorola.journal.note

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class NoteChannelCollector(private val viewModel: NoteViewModel) :
    MutableCollector<Intent> {
    override suspend fun invoke(intent: Intent) {
        Log.d("NoteViewModel", "noteChannel receive: $intent")
        if (viewModel.noteState != LoadState.UNLOADED) {
            Log.d(callerTag(), "already loaded, now is recreating")
        } else {
            val serviceIntent = Intent().also { startIntent ->
                startIntent.action = "com.motorola.journal.action.START_SAVING_SERVICE"
            }
            viewModel.serviceStopper.start(
                viewModel.getApplication<Application>(),
                serviceIntent,
            )
            // launch returns at once, so invoke does not wait for the load to finish.
            viewModel.viewModelScope.launch {
                NoteLoadConsumer(viewModel, intent).invoke()
            }
        }
    }
}
