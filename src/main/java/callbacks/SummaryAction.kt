package callbacks

/** The merged note's summary insert (NoteEditCallback's kinds for AudioRecordingController). */
typealias SummaryAction = app.flow2.NoteEditCallback
