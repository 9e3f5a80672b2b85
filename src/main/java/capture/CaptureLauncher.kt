package capture

/** The launcher of a capture contract (takes the output file). */
typealias CaptureLauncher = androidx.activity.result.ActivityResultLauncher<Any?>
