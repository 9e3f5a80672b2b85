package metrics.log

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The metrics SDK's own log: time-stamped lines appended to a file in the app's files dir.
 */
object MetricsLogFile {
    @JvmStatic
    fun append(context: Context, message: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        runCatching { File(context.filesDir, "metrics_log.txt").appendText("$time $message\n") }
    }
}
