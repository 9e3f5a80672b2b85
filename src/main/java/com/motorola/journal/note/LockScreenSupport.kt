package com.motorola.journal.note

/** Shows the lock-screen note's snackbar (SnackbarCoroutine) once the note is loaded. */
fun SnackbarCollect(helper: NoteActivityHelper): suspend () -> Unit = {
    SnackbarCoroutine(helper, null).invokeSuspend(Unit)
}
