package base

import app.di.note.AttentionRecordingState

/** The Pay Attention session and recording flags, as the text note reads them. */
object RecordingSession {
    @JvmStatic
    fun startSession() = AttentionRecordingState.startPayAttention()

    @JvmStatic
    fun endSession() = AttentionRecordingState.stopPayAttention()

    @JvmStatic
    fun isSessionActive(): Boolean = AttentionRecordingState.payAttentionStarted

    @JvmStatic
    fun setRecording(recording: Boolean) = AttentionRecordingState.setIsRecordingInProgress(recording)

    @JvmStatic
    fun isRecording(): Boolean = AttentionRecordingState.isRecording
}
