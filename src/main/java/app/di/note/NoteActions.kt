package app.di.note

import kotlinx.coroutines.channels.SendChannel

/** An editor takes part in loading and saving its note through these steps. */
typealias NoteActions = NoteHeaderLoader

/** The screens get the activity lifecycle and configuration callbacks of their layers. */
typealias NoteCanvasLayer = ActivityConfigurationCallbacks

typealias CategoryRepository = NoteViewModel

/** The screen's reply to a step of the view model's load or save. */
@Suppress("UNCHECKED_CAST")
fun <T> SendChannel<T>.tryEmit(value: Any?): Boolean = trySend(value as T).isSuccess
