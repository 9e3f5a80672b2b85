package callbacks

/** The draw editor's stop callback: a PerformTask. */
typealias EditorStopCallback = task.PerformTask
