package app.doodle

/** The pen panel's eraser pair (PenSelectionState: pixel and stroke eraser, the current one). */
interface EraserSettings
