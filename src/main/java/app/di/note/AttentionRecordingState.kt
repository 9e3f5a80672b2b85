/*
 * Holds two boolean flags, one for an attention session and one for a recording, which callers
 * change only through the start, stop and set methods. Each of those methods logs the change
 * before it writes the flag. The @JvmStatic functions are other names that read or change the same
 * two flags.
 */
package app.di.note

import android.util.Log
import app.journal.util.preferenceProperty
import app.boot.AppPrefs
import app.journal.util.LogTags
/**
 * Process-global "pay attention" and "recording in progress" flags.
 *
 * Backed by SharedPreferences.
 */
object AttentionRecordingState {
    /**
     * The setter is private, so outside code changes this only through startPayAttention and
     * stopPayAttention or their session aliases.
     */
    var payAttentionStarted: Boolean by preferenceProperty(AppPrefs.prefs, "pay_attention_instance_active", false, false, null)
        private set
    var recordingInProgress: Boolean by preferenceProperty(AppPrefs.prefs, "recording_active_instance_available", false, false, null)
        private set

    fun setIsRecordingInProgress(value: Boolean) {
        Log.d(LogTags.callerTag(), "setIsRecordingInProgress: $value")
        recordingInProgress = value
    }

    fun startPayAttention() {
        Log.d(LogTags.callerTag(), "startPayAttention:$this")
        payAttentionStarted = true
    }

    fun stopPayAttention() {
        Log.d(LogTags.callerTag(), "stopPayAttention:$this")
        payAttentionStarted = false
    }

    /* The names the recording screens and receivers call these by. */

    @JvmStatic
    fun isPayAttentionStarted(): Boolean = payAttentionStarted

    /**
     * isActive and isSessionActive return the same flag as isPayAttentionStarted, so all three
     * always agree.
     */
    @JvmStatic
    fun isActive(): Boolean = payAttentionStarted

    @JvmStatic
    fun isSessionActive(): Boolean = payAttentionStarted

    @JvmStatic
    fun startSession() = startPayAttention()

    @JvmStatic
    fun endSession() = stopPayAttention()

    @JvmStatic
    fun isRecording(): Boolean = recordingInProgress

    @JvmStatic
    fun isRecording2(): Boolean = recordingInProgress

    @JvmStatic
    fun setRecording(value: Boolean) = setIsRecordingInProgress(value)
}
