/*
 * Runs microphone capture in a service that is bound by a client and can be moved to the
 * foreground. A start action creates a silent notification channel, calls startForeground with the
 * microphone type, and posts tickRunnable on the main thread. Binding reads the transcription and
 * title extras and returns a RecordingBinder. attachCallback with a client opens a 16 kHz mono
 * 16-bit AudioRecord, registers recordingCallback on the single-thread executor, gives the
 * client's recorder the audio configuration, starts recording, and launches RecordingSessionBlock
 * in the background. Unbinding unregisters the callback, stops the ticker and resets the recording
 * state, and onDestroy shuts the executor down.
 */
package com.motorola.journal.note.text

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioRecord
import android.media.AudioTimestamp
import android.media.MediaRecorder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.motorola.journal.R
import app.actions.AppScope
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.di.note.AttentionRecordingState as PayAttentionState
import app.recorder.WavHeaderWriter as AudioConfig
import app.recorder.NoteRecordingHelper as RecordingClient
import app.journal.text.AudioRecordingListener as RecordingConfigCallback
import app.journal.text.AudioRecordCoroutine as RecordingSessionBlock
import app.journal.text.TaskRunnable as RecordingTicker
import app.journal.util.LogTags
import app.journal.util.RecordingBinder
import app.journal.util.JournalNotifications

class AudioRecordingForegroundService : Service() {

    /**
     * Read only by the transcription branch of attachCallback; the other branch writes 16000
     * itself.
     */
    @JvmField val sampleRate: kotlin.Int = 16000
    @JvmField val audioSource: kotlin.Int = MediaRecorder.AudioSource.MIC
    /**
     * Created in onCreate and returned by onBind; it is null after onDestroy.
     */
    var binder: RecordingBinder? = null
    var foregroundStarted: Boolean = false
    var notificationTitle: String? = null
    var transcriptionNeeded: Boolean = false
    @JvmField var recordingNotificationBuilder: NotificationCompat.Builder? = null
    @JvmField var fallbackNotificationBuilder: NotificationCompat.Builder? = null
    @JvmField var audioRecord: AudioRecord? = null
    var audioConfig: AudioConfig? = null

    /**
     * Weak, so the service does not keep the client alive; each get() may return null.
     */
    @JvmField var callbackRef: WeakReference<RecordingClient>? = null

    @JvmField var recordingStartTime: Long = 0L
    @JvmField var recordingPaused: Boolean = false
    @JvmField var recordingActive: Boolean = false
    /**
     * 600000 ms is 10 minutes.
     */
    @JvmField val maxDurationMillis = 600000L
    @JvmField var autoStop: Boolean = true
    val channelId = "RecordingChannel"
    /**
     * Used when the isPayAttention extra is false; otherwise the id is 5.
     */
    val defaultNotificationId = 8

    override fun onCreate() {
        super.onCreate()
        binder = RecordingBinder(this)
    }

    override fun onDestroy() {
        binder = null
        callbackRef = null
        foregroundStarted = false
        // This executor is the one recordingCallback is registered on; shutting it down ends its
        // thread.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Read on each bind, so attachCallback sees the transcription flag and createNotification
        // sees the title from the latest binding intent.
        transcriptionNeeded =
            intent.getBooleanExtra("isTranscriptionNeeded", false)
        notificationTitle =
            intent.getStringExtra("notificationTitle")
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Only two actions are handled; any other action, or a null intent, returns
            // START_NOT_STICKY.
            when (intent?.action) {
                "com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE" -> {
                    // start foreground
                    createNotificationChannel2()
                    val notificationId = if (intent?.getBooleanExtra(
                            "isPayAttention", false
                        ) == true
                    ) 5 else defaultNotificationId
                    // If this throws, the catch below logs the error, foregroundStarted stays
                    // false, and the call returns START_NOT_STICKY.
                    startForeground(
                        notificationId,
                        createNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    )
                    foregroundStarted = true
                    recordingPaused = false
                    // The ticker starts here and is removed in onUnbind.
                    mainHandler.post(tickRunnable)
                    return START_STICKY
                }
                "com.motorola.journal.ACTION_AUDIORECORD_START_SERVICE" -> {
                    // Keeps the service sticky without moving it to the foreground.
                    return START_STICKY
                }
                else -> return START_NOT_STICKY
            }
        } catch(e : Exception) {
            Log.d(LogTags.callerTag(), "startForegroundService, unable to start AudioRecordingForegroundService: " + e)
        }
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // The notification cleanup runs only when a client is still reachable and pay-attention
        // mode is off.
        callbackRef?.get()?.let {
            if (!it.isPayAttentionEnabled()) {
                // if is not in payattention mode, cancel the recording notifications on unbind.
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val activeNotifications = notificationManager.activeNotifications
                for (notification in activeNotifications) {
                    if (notification.notification.channelId == channelId) {
                        notificationManager.cancel(5)
                        callbackRef?.get()?.let {
                            if (it.isPayAttentionEnabled()) {
                                notificationManager.cancel(6)
                            }
                        }
                    }
                }
            }
        }
        // After this runs, recordingCallback is null, so a later attachCallback registers no
        // callback.
        recordingCallback?.let {
            audioRecord?.unregisterAudioRecordingCallback(it)
            recordingCallback = null
        }
        audioRecord = null
        recordingNotificationBuilder = null
        mainHandler.removeCallbacks(tickRunnable)
        recordingStartTime = 0L
        // Clears callbackRef through the null branch.
        attachCallback(null)
        foregroundStarted = false
        return super.onUnbind(intent)
    }

    fun createNotification(): Notification {
        // The progress notification needs pay-attention started and a non-empty title; otherwise
        // the default recording text is used.
        if (PayAttentionState.isPayAttentionStarted() && notificationTitle != null
            && !notificationTitle!!.isEmpty()
        ) {
            recordingNotificationBuilder = JournalNotifications.buildProgressNotification(this, notificationTitle!!, channelId)
            return (recordingNotificationBuilder as NotificationCompat.Builder).build()
        } else {
            // default recording notification
            val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, channelId)
            notificationBuilder.setContentTitle(getString(R.string.sticky_type_recorder2))
            notificationBuilder.setContentText(getString(R.string.transcription_recording_notification_message))
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
            return notificationBuilder.build()
        }
    }

    fun createNotificationChannel2() {
        val name = getString(R.string.transcription_recording_notification_title)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, name, importance)
        // A null sound makes the channel silent; the same id is created again on every start
        // action.
        channel.setSound(null, null)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    fun attachCallback(client: RecordingClient?) {
        if (client != null) {
            callbackRef = WeakReference(client)
            // The transcription branch uses the fixed 6400-byte buffer, which is 3200 16-bit
            // samples, or 200 ms at 16000 Hz mono.
            if (transcriptionNeeded) {
                audioRecord = AudioRecord(audioSource, sampleRate, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, bufferSize)
            } else {
                // The other branch asks the platform for its minimum buffer size at the same
                // format.
                val bufferSize = AudioRecord.getMinBufferSize(16000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT)
                audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, bufferSize)
            }
            val ar: AudioRecord? = audioRecord
            if (ar != null) {
                recordingCallback?.let {
                    ar.registerAudioRecordingCallback(executor,
                        it
                    )
                }
                // The client's recorder is marked as recording before startRecording runs.
                callbackRef?.get()?.audioRecorder?.setRecording(true)
                // Built from the values the AudioRecord reports, not from the constants passed in.
                audioConfig = AudioConfig(ar.channelConfiguration, ar.sampleRate, ar.audioFormat)
                ar.startRecording()
            }

            callbackRef?.get()?.audioRecorder?.audioConfig = audioConfig

            // Launched only after recording has started.
            AppScope.runInBackground(RecordingSessionBlock(this, null) as suspend CoroutineScope.() -> Unit)
        } else {
            callbackRef = null
        }
    }

    /**
     * Created with this service at construction and registered on each attachCallback until
     * onUnbind clears it.
     */
    @JvmField var recordingCallback: RecordingConfigCallback? = RecordingConfigCallback(this)
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    val bufferSize = 6400
    @JvmField val timestamp = AudioTimestamp()

    /**
     * Posted on the start action and removed on unbind.
     */
    @JvmField val tickRunnable: RecordingTicker = RecordingTicker(0, this)
}
