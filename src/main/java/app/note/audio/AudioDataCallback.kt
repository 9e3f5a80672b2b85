package app.note.audio

import app.journal.util.LogTags.callerTag
import app.recorder.AudioStatus
import android.util.Log
import java.nio.ByteBuffer

class AudioDataCallback(
    private val model: AudioRecorderController,
    private val transcriptionEnabled: Boolean
) : (ByteArray, Boolean, Long) -> Unit {

    /**
     * Each chunk goes to the UI before any buffering for transcription.
     */
    override fun invoke(audioData: ByteArray, EOF: Boolean, elapsedMillis: Long) {
        model.run {
            // write audio data
            ui.onAudioData(audioData)

            // update elapsed time
            if (lastTimestamp != elapsedMillis && recorder?.status == AudioStatus.STATUS_STARTED) {
                // Time is reported only when it changed and recording is started, so a repeated
                // timestamp gives one update.
                ui.onElapsedTime(elapsedMillis)
                lastTimestamp = elapsedMillis
            }

            if (hasFinishedHeader && (supportsTranscription as Boolean) && !transcribing) {
                audioBuffer.write(audioData)
                // A buffer of maxBufferSize or more is sent. It is reset only after a send while
                // started, so a skipped or failed send keeps the bytes for the next chunk's send.
                if (audioBuffer.size() >= maxBufferSize) {
                    val bytes = ByteBuffer.wrap(audioBuffer.toByteArray())
                    try {
                        if (recorder?.status == AudioStatus.STATUS_STARTED) {
                            transcriptionSession?.sendAudioChunk(bytes, true, false)
                            audioBuffer.reset()
                        }
                    } catch (ae: Exception) {
                        Log.d(callerTag(), "Exception e:$ae")
                    }
                }
                // Once idle, transcribing is set, which stops both buffering branches on later
                // calls.
                if (state == RecordingState.IDLE) {
                    transcribing = true
                }
            }

            if (transcriptionEnabled && !transcribing) {
                audioBuffer.write(audioData)

                // At end of stream a short chunk is padded to chunkSize, e.g. 300 bytes with a
                // chunkSize of 1024 gets 724 zero bytes.
                if (audioBuffer.size() < chunkSize && EOF) {
                    // fill up the rest of audio buffer with 0s.
                    val rem = ByteArray(chunkSize - audioBuffer.size())
                    audioBuffer.write(rem)
                }
                if (audioBuffer.size() >= chunkSize) {
                    val bytes = ByteBuffer.wrap(audioBuffer.toByteArray())
                    try {
                        // !EOF tells the live transcription whether more audio follows; on failure
                        // the buffer is kept and goes with the next chunk.
                        transcriber.applyLiveTranscription(bytes, !EOF)
                        audioBuffer.reset()
                    } catch (ae: Exception) {
                        Log.d(callerTag(), "LAT: AudioTranscriptionError: $ae")
                    }
                }

                if (state == RecordingState.IDLE) {
                    transcribing = true
                }
            }
        }
    }
}
