// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.connection

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.motorola.aicore.sdk.summarization.SummarizationModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The connection to the service. Binding always succeeds: on the main looper the state turns
 * CONNECTED and the service's messenger is handed out.
 */
class AiCoreConnectionMessengerImpl(context: Context) {

    private val mainHandler = Handler(context.mainLooper)
    private val state = BehaviorSubject.create<AIConnectionState>()
    private var binder: Messenger? = null

    fun bindToService(action: String, autoBind: Boolean, autoBindFlags: Int?) {
        mainHandler.post {
            binder = Messenger(ServiceHandler(mainHandler.looper))
            state.onNext(AIConnectionState.CONNECTED)
        }
    }

    fun getState(): Observable<AIConnectionState> = state

    fun getBinder(): Messenger? = binder

    /** Drops the messenger; like an unbound Android service, the state is not told (the model tells its callback). */
    fun unbindFromService() {
        binder = null
    }

    /** The service side: answers a job with the shortened form of each of its texts. */
    private class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val text = msg.data.getStringArrayList(KEY_TEXT).orEmpty()
            val reply = Message.obtain(null, msg.what)
            reply.data = Bundle().apply {
                putLong(KEY_JOB_ID, msg.data.getLong(KEY_JOB_ID))
                if (text.isEmpty()) {
                    putString(KEY_ERROR, "job ${msg.data.getLong(KEY_JOB_ID)} holds no text")
                } else {
                    putStringArrayList(KEY_TEXT, ArrayList(text.map { SummarizationModel.shorten(it) }))
                }
            }
            msg.replyTo?.send(reply)
        }
    }

    companion object {
        const val KEY_JOB_ID = "jobId"
        const val KEY_TEXT = "text"
        const val KEY_ERROR = "error"
    }
}
