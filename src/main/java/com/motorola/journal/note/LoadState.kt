package com.motorola.journal.note

/** Where a note editor's view model stands with its note. */
enum class LoadState {
    UNLOADED,
    LOADING,
    LOADED,
    EDITED,
    SAVING,
    SAVED,
}

/** Whether an editor's note is kept or is being thrown away (NoteViewModel.discard). */
enum class SessionState {
    ACTIVE,
    TO_DISCARD,
}
