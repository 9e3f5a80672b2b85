package writemode

/** The text editor side of a merged note, which owns the eraser toggle there. */
typealias Owner = app.audio.AudioRecordingController
