/*
 * Records 16-bit microphone samples into a temporary file beside outputFile, working together with
 * a foreground service. The first start call binds AudioRecordingForegroundService with an intent
 * carrying recording extras. Later start calls resume the AudioRecord, restart the timer and
 * launch a background loop. writeAudioLoop runs the same kind of loop on its caller's thread for a
 * recorder supplied from outside. Both loops convert samples to little-endian bytes, append them
 * to tmpFile and pass them to audioListener, and both stop once the shared volatile status leaves
 * STATUS_STARTED. Elapsed time adds completed running spans to the current one, and
 * MaxDurationTimer is started and cancelled along with it.
 */
package app.recorder

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioRecord
import android.text.format.DateUtils
import app.di.note.BaseNoteActivity
import app.journal.util.JournalLog
import com.motorola.journal.note.text.AudioRecordingForegroundService
import app.actions.AppScope
import helper.ActivityResultHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import room.coroutines.ServiceConnectionAdapter

/**
 * Records microphone samples into a temporary file and hands converted bytes to audioListener.
 * onStatus hears when the recording reaches its maximum duration.
 */
class AudioRecorder(
    @JvmField val context: Context,
    @JvmField val outputFile: File,
    @JvmField val onElapsed: ((Long) -> Unit)?,
    @JvmField val onStatus: ((AudioRecorder) -> Unit)?,
    private val audioListener: ((ByteArray, Boolean, Long) -> Unit)?,
    @JvmField val transcriptionNeeded: Boolean
) {
    /**
     * One hour by default; it can be changed from outside before recording.
     */
    @JvmField var maxDurationMillis = (DateUtils.HOUR_IN_MILLIS).toLong()
    /**
     * Holds the sum of the running spans that have already ended; the current span is added by
     * elapsedMillis.
     */
    private var accumulatedMillis = 0L
    @JvmField val intervalMillis: Long = DateUtils.SECOND_IN_MILLIS
    @JvmField var timestamp: Long = 0L
    /**
     * Written from other threads and read by the recording loops on each pass, so it is volatile.
     */
    @Volatile private var audioStatus = AudioStatus.STATUS_NOT_STARTED
    private var timer: MaxDurationTimer = MaxDurationTimer(this)
    private var startTimeMillis: Long = 0L
    /**
     * Example: 5000 ms accumulated plus a span started 2000 ms ago gives 7000. After a stop,
     * startTimeMillis is -1, so nothing extra is added.
     */
    val elapsedMillis: Long
        get() = accumulatedMillis +
                (if (startTimeMillis > 0) System.currentTimeMillis() - startTimeMillis else 0)
    @JvmField var recorder: AudioRecord? = null
    @JvmField val tmpFile: File = File(outputFile.parent, "audio_tmp" + System.currentTimeMillis() + ".tmp")
    /**
     * The size in 16-bit samples, which gives 3200 bytes per read once converted.
     */
    private val bufferSize = 1600
    @JvmField var activeTimer: WavHeaderWriter? = null

    /**
     * Folding the current span in first keeps a repeated call from counting time twice. Example:
     * running from t=1000, a stop at t=4000 adds 3000, sets the start to -1 and reports 3000.
     */
    fun setTimerRunning(running: Boolean) {
        if (startTimeMillis > 0) {
            accumulatedMillis += System.currentTimeMillis() - startTimeMillis
        }
        if (running) {
            startTimeMillis = System.currentTimeMillis()
            timer.start()
        } else {
            startTimeMillis = -1L
            timer.cancel()
            onElapsed?.invoke(elapsedMillis)
        }
    }

    fun start() {
        // The first call only binds the service; the recording branch runs on the second and later
        // calls.
        if(!started) {
            started = true
            JournalLog.logDebugWithTag(TAG, "start, status: $audioStatus")
            ActivityResultHelper.prepareFile(tmpFile, false)
            if (audioStatus == AudioStatus.STATUS_NOT_STARTED) {
                JournalLog.logDebugWithTag(TAG, "create tmp file $tmpFile: ${tmpFile.exists()}")
            }
            // Binding happens only from a not-started or paused state.
            if (audioStatus == AudioStatus.STATUS_NOT_STARTED || audioStatus == AudioStatus.STATUS_PAUSED) {
                // serviceIntent is a single shared instance changed in place, so extras added by
                // an earlier call, such as isPayAttention, stay on it.
                val intent = serviceIntent.apply {
                    putExtra("android.foregroundServiceType", "microphone")
                    putExtra("isTranscriptionNeeded", transcriptionNeeded)
                    action = "com.motorola.journal.ACTION_AUDIORECORD_START_SERVICE"
                    // The pay-attention extras are added only for a BaseNoteActivity that finishes
                    // on save.
                    if (context is BaseNoteActivity) {
                        if (context.isFinishOnSave()) {
                            putExtra("isPayAttention", true)
                            putExtra(
                                "notificationTitle", context.getNoteTitle())
                        }
                    }
                }

                context.bindService(
                    intent,
                    serviceConnection, Context.BIND_AUTO_CREATE
                )
            }
        } else {
            // With a null recorder the call is skipped, and the loop below breaks on its first
            // pass.
            recorder?.startRecording()
            setTimerRunning(true)
            audioStatus = AudioStatus.STATUS_STARTED
            AppScope.runInBackground {
                try {
                FileOutputStream(tmpFile, true).use { os ->
                while (audioStatus == AudioStatus.STATUS_STARTED) {
                    val recorder = recorder ?: break
                    // Both buffers are allocated again on every pass.
                    val recordingBuffer = ShortArray(bufferSize)
                    val byteRecordingBuffer = ByteArray(bufferSize * 2)
                        val shortsRead = recorder.read(recordingBuffer, 0, bufferSize)
                        if (shortsRead > 0) {
                            var i = 0
                            var j = 0
                            // The whole buffer is converted, but only shortsRead * 2 bytes go to
                            // the file. The listener always gets the full 3200-byte array with
                            // false and the current timestamp.
                            while (i < bufferSize) {
                                val `val` = recordingBuffer[i]
                                // Low byte first: for example, the sample 0x1234 becomes 0x34 then
                                // 0x12, and -1 becomes 0xFF, 0xFF.
                                byteRecordingBuffer[j++] = (`val`.toInt() and 0xFF).toByte()
                                byteRecordingBuffer[j++] =
                                    (`val`.toInt() shr 8 and 0xFF).toByte()
                                i++
                            }
                            os.write(byteRecordingBuffer, 0, shortsRead * 2)
                            audioListener?.invoke(byteRecordingBuffer, false, timestamp)
                        } else {
                            JournalLog.logError(TAG, "Issue with shortsRead: $shortsRead")
                        }
                }
                }
                } catch (e: IOException) {
                    e.printStackTrace()
                    JournalLog.logError(TAG, "Error writing audio data")
                }
            }
        }
    }

    /**
     * Built once, when the recorder is built, and mutated by each binding start call.
     */
    @JvmField val serviceIntent: Intent = Intent(context, AudioRecordingForegroundService::class.java)

    @JvmField var weakActivity: WeakReference<*>? = null

    @JvmField val serviceConnection: ServiceConnection = ServiceConnectionAdapter(1, this)
    val noteHelper: NoteRecordingHelper = NoteRecordingHelper(this)

    @JvmField var foregroundService: AudioRecordingForegroundService? = null

    /**
     * Decides which branch start takes; nothing shown here resets it.
     */
    private var started = false

    /**
     * Setting any value other than STATUS_STARTED stops both loops after their current read.
     */
    var status: AudioStatus
        get() = audioStatus
        set(value) {
            audioStatus = value
        }

    /** The header writer for the format the service records in. */
    var audioConfig: WavHeaderWriter?
        get() = activeTimer
        set(value) {
            activeTimer = value
        }

    /** The service has started the microphone: the recording time (and its one-hour cap) runs. */
    fun setRecording(recording: Boolean) = setTimerRunning(recording)

    companion object {
        private const val TAG = "AudioRecorder"

        // Blocks the calling thread until the status leaves STATUS_STARTED or the recorder becomes
        // null. The recorder and status are set first so that the loop condition holds on entry.
        @JvmStatic
        fun writeAudioLoop(context: AudioRecorder, audioRecord: AudioRecord?) {
            context.recorder = audioRecord
            context.audioStatus = AudioStatus.STATUS_STARTED
            try {
                // The file is opened for appending, so data from earlier runs in tmpFile is kept.
                // A failure to open it is caught by the outer handler.
                FileOutputStream(context.tmpFile, true).use { os ->
                    val recordingBuffer = ShortArray(context.bufferSize)
                    while (context.audioStatus == AudioStatus.STATUS_STARTED) {
                        val recorder = context.recorder ?: break
                        // A failed read is logged and the loop keeps going. A status change, a
                        // null recorder or a failed write ends it.
                        try {
                            // READ_BLOCKING waits until the requested number of samples is read or
                            // an error occurs. Zero or a negative error code is only logged.
                            val shortsRead = recorder.read(
                                recordingBuffer, 0, context.bufferSize, AudioRecord.READ_BLOCKING
                            )
                            if (shortsRead > 0) {
                                // Allocated for each successful read, so the array passed to the
                                // listener is not reused by the next pass.
                                val byteRecordingBuffer = ByteArray(context.bufferSize * 2)
                                var i = 0
                                var j = 0
                                // Convert the shorts to little-endian bytes before writing to file
                                while (i < context.bufferSize) {
                                    val `val` = recordingBuffer[i]
                                    byteRecordingBuffer[j++] = (`val`.toInt() and 0xFF).toByte()
                                    byteRecordingBuffer[j++] = (`val`.toInt() shr 8 and 0xFF).toByte()
                                    i++
                                }
                                os.write(byteRecordingBuffer, 0, shortsRead * 2)
                                context.audioListener?.invoke(byteRecordingBuffer, false, context.timestamp)
                            } else {
                                JournalLog.logError(TAG, "Issue with shortsRead: $shortsRead")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            JournalLog.logError(TAG, "Error writing audio data")
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                            JournalLog.logError(TAG, "Error reading audio data")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                JournalLog.logError(TAG, "Unexpected error during audio recording")
            }
        }
    }
}
