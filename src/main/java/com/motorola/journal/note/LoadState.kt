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
