/*
 * Handles bind callbacks for one of two owners, picked by kind: an audio recorder or a text note
 * activity. On connect, it stores a weak reference to the local binder in the owner and takes the
 * service from the binder's serviceRef. It then records that service on the owner and starts it in
 * the foreground, using a copy of the owner's stored intent with a start action set. On
 * disconnect, it clears the stored service, and for the recorder it first detaches the callback.
 */
package room.coroutines

import android.app.Fragment
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import com.motorola.journal.note.text.AudioRecordingForegroundService
import com.motorola.journal.note.text.TextNoteActivity
import app.journal.util.RecordingBinder as RecordSvcLocalBinder
import com.motorola.journal.util.TranscribeAndSummarizeService
import app.journal.util.ServiceBinder as TranscribeSummarizeSerLocalBinder
import contexts.ContextHolder
import java.lang.ref.WeakReference
import app.recorder.AudioRecorder

// kind selects the owner: 1 an audio recorder, otherwise a text note activity (kind 0, a copy of
// Room's multi-instance invalidation connection that nothing builds, is dropped).
internal class ServiceConnectionAdapter(
    private val kind: Int,
    private val owner: Any,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (kind) {
            1 -> {
                val recorder = owner as AudioRecorder
                val binder = service as RecordSvcLocalBinder
                // The weak reference is kept on the recorder, and get() still returns the binder
                // here because the service parameter keeps it strongly reachable during this call.
                val activity = WeakReference(binder).also { recorder.weakActivity = it }.get()
                recorder.foregroundService =
                    activity?.let { it.serviceRef?.get() as AudioRecordingForegroundService }
                recorder.foregroundService?.attachCallback(recorder.noteHelper)
                val started = recorder.foregroundService
                // The start intent goes out only while the service does not yet report
                // foregroundStarted, so a service already in the foreground is not started again.
                if (started != null && !started.foregroundStarted) {
                    val start = Intent(recorder.serviceIntent)
                    start.setAction("com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE")
                    recorder.context?.startForegroundService(start)
                }
            }

            else -> {
                val activity = owner as TextNoteActivity
                val binder = service as TranscribeSummarizeSerLocalBinder
                val serviceBinder = WeakReference(binder).also { activity.serviceReference = it }.get()
                val target = serviceBinder?.let { it.serviceRef?.get() as TranscribeAndSummarizeService }
                activity.transcribeService = target
                if (target != null) {
                    val start = Intent(activity.transcribeIntent)
                    start.setAction("com.motorola.journal.ACTION_TRANSCRIBE_START_SERVICE_FOREGROUND")
                    // Picks a Context by the activity's runtime type, and the last branch uses the
                    // activity object itself as the Context.
                    val context: Context? =
                        when (val source: Any = activity) {
                            is ContextHolder -> source.context
                            is View -> source.getContext()
                            is androidx.fragment.app.Fragment -> source.requireContext()
                            is Fragment -> source.getContext()
                            else -> activity
                        }
                    context?.startForegroundService(start)
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        when (kind) {
            1 -> {
                val recorder = owner as AudioRecorder
                // Passing null to attachCallback replaces the noteHelper attached on connect,
                // before the reference is dropped.
                recorder.foregroundService?.attachCallback(null)
                recorder.foregroundService = null
            }

            else -> (owner as TextNoteActivity).transcribeService = null
        }
    }
}
