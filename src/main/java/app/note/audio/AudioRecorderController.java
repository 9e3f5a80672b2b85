/*
 * Drives one audio note's recording through start, pause, resume and stop, keeping the note's
 * state, an AudioRecorder, a transcription session and the screen callback in step. Each action
 * checks the current RecordingState, updates the note and recorder, calls setState, flushes
 * buffered audio to the transcription session and then notifies ui. setState records every state
 * in statePath and, on reaching IDLE, either collapses the path or turns a stop that followed
 * playback into a pause. Pause, resume and stop act only from the states that startRecording or
 * pauseRecording leave behind, and they rely on pendingSavedAudio being set by startRecording.
 */
package app.note.audio;

import ai.recognition.LiveTranscriptionViewModel;
import ai.recognition.OfflineTranscribeViewModel;

import app.actions.AppScope;
import app.di.note.FeatureFlags;
import app.journal.util.LogTags;
import app.journal.util.JournalLog;
import app.notes.util.NoteUtils;
import app.recorder.AudioRecorder;
import app.recorder.AudioStatus;
import app.recorder.WavHeaderWriter;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import com.bumptech.glide.d_2;
import com.motorola.journal.note.audio.AudioNote;
import com.motorola.journal.note.text.AudioRecordingForegroundService;

import app.di.util.e_2;
import app.di.note.AttentionRecordingState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;


import helper.ActivityResultHelper;
import kotlin.collections.CollectionsKt;

public final class AudioRecorderController {

    public final int chunkSize;
    public LiveTranscriptionViewModel transcriber;
    /**
     * Receives the buffered audio in pauseOrEndPartialTranscription and is cleared there when
     * recording finishes, so a later recording streams nowhere until setEngine supplies a new one.
     */
    public OfflineTranscribeViewModel transcriptionSession;
    /**
     * Passed to NoteUtils and to each new AudioRecorder; the constructor sets it only when ui is
     * itself a Context, so otherwise setActivity must supply it before startRecording.
     */
    public Context context;

    public final int maxBufferSize;
    public boolean transcribing;
    public RecordingUiCallback ui;
    public RecordingState state;
    /**
     * Every state passed to setState, in order; it is seeded with IDLE and collapsed back to just
     * IDLE by setState when a run ends.
     */
    public final ArrayList statePath;
    /**
     * Emptied by pauseOrEndPartialTranscription after each successful flush.
     */
    public final ByteArrayOutputStream audioBuffer;
    public long lastTimestamp;
    public AudioRecorder recorder;
    public AudioNote.Audio pendingSavedAudio;
    /**
     * Null until the first startRecording, which asks NoteUtils once and keeps the answer for the
     * controller's lifetime.
     */
    public Boolean supportsTranscription;
    public boolean hasFinishedHeader;

    /**
     * Order matters: the note is marked state 1 before the recorder exists, and the recorder
     * starts before setState and the ui callback. this.recorder is assigned only after
     * onRecordingStarted returns, so that callback still sees the previous recorder or null.
     */
    public final void startRecording(AudioNote.Audio audioNote, String filePath, boolean isAiInstalled) {
         e_2.r(audioNote, "what");
          pendingSavedAudio = audioNote;
         
         if (supportsTranscription == null) {
              supportsTranscription = NoteUtils.isAiServicesInstalled(context);
         }

         AudioNote.Audio audio = this.pendingSavedAudio;
         if (audio != null) {
              audio.setState(1);
         } else {
              e_2.e0("pendingSavedAudio");
              throw null;
         }

         // isAiInstalled, not the cached supportsTranscription, decides what the recorder and
         // AudioDataCallback receive.
         AudioRecorder recorderWrapper = new AudioRecorder(
                context,
                new File(filePath),
                new PendingAudioSaver(this),
                new PendingAudioDismissSaver(this),
                new AudioDataCallback(this, isAiInstalled),
                isAiInstalled
         );
 
         // When the recorder reports that transcription is needed, a RecorderFlagResetter is
         // launched on AppScope to set transcribing back to false.
         if (recorderWrapper.transcriptionNeeded) {
              AppScope.launch(new RecorderFlagResetter(this, null));
         }
 
         recorderWrapper.start();
 
         setState(RecordingState.RECORDING);

         AudioNote.Audio audio2 = this.pendingSavedAudio;
         if (audio2 != null) {
              ui.onRecordingStarted(audio2);
              this.recorder = recorderWrapper;
         } else {
              e_2.e0("pendingSavedAudio");
              throw null;
         }
    }

    /**
     * Sends everything in audioBuffer as one chunk, passing isRecordingFinished through as the
     * last flag, then empties the buffer. The buffer is emptied even when there is no session, so
     * audio buffered while no engine is set is dropped. If sending throws, the exception is only
     * logged: the buffer keeps its bytes and the session is not cleared.
     */
    public final void pauseOrEndPartialTranscription(boolean isRecordingFinished) {
        ByteArrayOutputStream byteArrayOutputStream = this.audioBuffer;
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        ByteBuffer wrap = ByteBuffer.wrap(byteArray);

        try {
            OfflineTranscribeViewModel liveTranscriptionViewModel = this.transcriptionSession;
            if (liveTranscriptionViewModel != null) {
                e_2.o(wrap);
                liveTranscriptionViewModel.sendAudioChunk(wrap, false, isRecordingFinished);
            }
            String logStr = "pauseOrEndPartialTranscription isRecordingFinished : " +
                isRecordingFinished + "audio status : " + (this.recorder == null ? null : this.recorder.getStatus());
            String str = (String)logStr;
            String message;
            if (str != null) {
                    CharSequence charSequence = str;
                    message = charSequence.toString();
            } else {
                    message = "null";
            }
            Log.d("AudioOperationImpl", message);
            byteArrayOutputStream.reset();
            if (isRecordingFinished) {
                this.transcriptionSession = null;
            }
        } catch (Exception e) {
            String logger = LogTags.callerTag();
            String message2 = "Exception e:" + e;
            if (message2 == null) {
                    message2 = null;
            } else {
                    CharSequence charSequence2 = message2;
                    message2 = charSequence2.toString();
            }
            Log.d(logger, String.valueOf(message2));
        }
    }

    /**
     * Does nothing unless state is RECORDING. It marks the note 2, pauses the recorder and its
     * timer and moves to RECORDING_PAUSED, then flushes buffered audio without ending the session
     * before telling ui.
     */
    public final void pauseRecording() {
        if (this.state == RecordingState.RECORDING) {
            AudioNote.Audio audio = pendingSavedAudio;
            if (audio == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            audio.setState(2);
            AudioRecorder recorderObj = this.recorder;
            // With no recorder, the note and state still change and only the recorder steps are
            // skipped.
            if (recorderObj != null) {
                JournalLog.logDebugWithTag("AudioRecorder", "pause, status: " + recorderObj.getStatus());
                recorderObj.setStatus(AudioStatus.STATUS_PAUSED);
                recorderObj.setTimerRunning(false);
            }
            setState(RecordingState.RECORDING_PAUSED);
            pauseOrEndPartialTranscription(false);
            AudioNote.Audio audio2 = pendingSavedAudio;
            if (audio2 == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            ui.onRecordingPaused(audio2);
        }
    }

    /**
     * Does nothing unless state is RECORDING_PAUSED. Restarting uses the same AudioRecorder.start
     * call as the first start, and no transcription flush happens on resume.
     */
    public final void resumeRecording() {
        if (this.state == RecordingState.RECORDING_PAUSED) {
            AudioNote.Audio audio = pendingSavedAudio;
            if (audio == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            audio.setState(1);
            AudioRecorder recorderObj = this.recorder;
            if (recorderObj != null) {
                recorderObj.start();
            }
            setState(RecordingState.RECORDING);
            AudioNote.Audio audio2 = pendingSavedAudio;
            if (audio2 == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            ui.onRecordingResumed(audio2);
        }
    }

    /**
     * Acts only from RECORDING or RECORDING_PAUSED. Finishing the recorder's file and tearing it
     * down happen only when its status is not already STOPPED. setState(IDLE) and the final flush
     * run either way, in that order, before ui hears of the stop.
     */
    public final void stopRecording() {
        if (state == RecordingState.RECORDING || state == RecordingState.RECORDING_PAUSED) {
            AudioNote.Audio audio = pendingSavedAudio;
            if (audio == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            audio.setState(3);
            AudioRecorder recorderObj = this.recorder;
            if (recorderObj != null) {
                JournalLog.logDebugWithTag("AudioRecorder", "stop, status: " + recorderObj.getStatus());
                if (recorderObj.getStatus() != AudioStatus.STATUS_STOPPED) {
                    recorderObj.setTimerRunning(false);
                    File tmpFile = recorderObj.tmpFile;
                        // An empty temporary file skips the header step, so no output file is
                        // written, but the teardown below still runs.
                        if ((int)tmpFile.length() != 0) {
                            WavHeaderWriter header = recorderObj.activeTimer;
                            if (header != null) {
                                try {
                                    // dataBytes must be set before buildHeader so the header
                                    // states the real data length; with a 64000-byte temp file,
                                    // the output is the header followed by those 64000 bytes.
                                    header.dataBytes = (int)tmpFile.length();
                                    File audioRecord = recorderObj.outputFile;
                                    ActivityResultHelper.prepareOutputFile(audioRecord, false);
                                    FileOutputStream closeable = new FileOutputStream(audioRecord);
                                    try {
                                        byte[] headerBytes = header.buildHeader();
                                        closeable.write(headerBytes);
                                        try (FileInputStream tmpInput = new FileInputStream(tmpFile)) {
                                            e_2.u(tmpInput, closeable, 8192);
                                        }
                                    } catch (Throwable cause) {
                                        // close the stream, keeping the copy failure as the one rethrown
                                        d_2.r(closeable, cause);
                                        throw cause;
                                    }
                                    d_2.r(closeable, null);
                                    // The temp file is deleted only after a full copy; on a
                                    // failure it stays on disk and the error is logged.
                                    tmpFile.delete();
                                    recorderObj.setStatus(AudioStatus.STATUS_STOPPED);
                                    JournalLog.logDebugWithTag("AudioRecorder", "head added, record complete!");
                                } catch (FileNotFoundException fileNotFound) {
                                    JournalLog.logError("AudioRecorder", "File not found: " + fileNotFound.getMessage());
                                } catch (IOException ioException) {
                                    JournalLog.logError("AudioRecorder", "IO Exception: " + ioException.getMessage());
                                }
                            } else {
                                JournalLog.logDebugWithTag("AudioRecorder", "header is null!");
                            }
                        }
                        
                    // Status becomes STOPPED here whether the header write succeeded, failed or
                    // was skipped, so a later stop does not repeat this teardown.
                    recorderObj.setStatus(AudioStatus.STATUS_STOPPED);
                    // Teardown order: detach the service callback, unbind and stop the foreground
                    // service, drop the activity reference, then release the AudioRecord.
                    AudioRecordingForegroundService recordingService = recorderObj.foregroundService;
                    if (recordingService != null) {
                        recordingService.attachCallback(null);
                    }
                    Context context = recorderObj.context;
                    if (context != null) {
                        context.unbindService(recorderObj.serviceConnection);
                    }
                    if (context != null) {
                        context.stopService(recorderObj.serviceIntent);
                    }
                    recorderObj.foregroundService = null;
                    Reference ref = recorderObj.weakActivity;
                    if (ref != null) {
                        ref.clear();
                    }
                    recorderObj.weakActivity = null;
                    AudioRecord audioRecord2 = recorderObj.recorder;
                    if (audioRecord2 != null) {
                        audioRecord2.release();
                    }
                    recorderObj.recorder = null;
                }
            }
            // When the path included PLAYING with no unpaused recording, setState turns this IDLE
            // into RECORDING_PAUSED, yet the session is still ended and ui still hears a stop.
            setState(RecordingState.IDLE);
            pauseOrEndPartialTranscription(true);
            AudioNote.Audio audio2 = pendingSavedAudio;
            if (audio2 == null) {
                e_2.e0("pendingSavedAudio");
                throw null;
            }
            ui.onRecordingStopped(audio2);
        }
    }

    /**
     * Logs the change, sets state and appends it to statePath. On reaching IDLE with more than two
     * entries, it checks for PLAYING. If PLAYING appears and RECORDING entries do not outnumber
     * RECORDING_PAUSED ones, the trailing IDLE is removed and RECORDING_PAUSED is set instead
     * through a recursive call; otherwise the path collapses to just IDLE. Paths of two or fewer
     * entries are left to grow.
     */
    public final void setState(RecordingState state) {
        StringBuilder sb = new StringBuilder("setState: old=");
        sb.append(this.state);
        sb.append(", new=");
        sb.append(state);

        String logMessage = sb.toString();
        if (logMessage != null) {
                logMessage = logMessage.toString();
        } else {
                logMessage = null;
        }
        Log.d("AudioOperationImpl", String.valueOf(logMessage));
        this.state = state;
        this.statePath.add(state);

        if (CollectionsKt.last(this.statePath) == RecordingState.IDLE) {
            // Example: adding IDLE to [IDLE, RECORDING, RECORDING_PAUSED, PLAYING] gives 1
            // RECORDING minus 1 pause = 0, so the IDLE is dropped and the path ends in
            // RECORDING_PAUSED. [IDLE, RECORDING, IDLE] has no PLAYING and collapses to [IDLE].
            if (this.statePath.size() > 2) {
                ArrayList temp = this.statePath;
                boolean hasPlaying = false;
                Iterator statesIter = temp.iterator();
                while (true) {
                    if (statesIter.hasNext()) {
                        Object element = statesIter.next();
                        RecordingState s = (RecordingState) element;
                            if (s == RecordingState.PLAYING) {
                                hasPlaying = true;
                                break;
                            }
                    } else {
                            break;
                    }
                }

                Collection recordingList = new ArrayList();
                for (Object element : this.statePath) {
                    RecordingState s = (RecordingState) element;
                    if (s == RecordingState.RECORDING) {
                        recordingList.add(element);
                    }
                }
                int recordingCount = ((List) recordingList).size();

                Collection pauseList = new ArrayList();
                for (Object element : this.statePath) {
                    RecordingState s = (RecordingState) element;
                    if (s == RecordingState.RECORDING_PAUSED) {
                        pauseList.add(element);
                    }
                }
                int pauseCount = ((List) pauseList).size();

                    if (hasPlaying && (recordingCount - pauseCount) <= 0) {
                        kotlin.collections.CollectionsKt.removeLast(this.statePath);
                        // The recursive call leaves RECORDING_PAUSED last, so it never re-enters
                        // this branch, and it logs the path before this outer call does.
                        setState(RecordingState.RECORDING_PAUSED);
                    } else {
                        this.statePath.clear();
                        this.statePath.add(RecordingState.IDLE);
                    }
            
            }
        }

        String statePathLog = "statePath=" + this.statePath;
        if (statePathLog != null) {
                statePathLog = statePathLog.toString();
        } else {
                statePathLog = null;
        }
        Log.d("AudioOperationImpl", String.valueOf(statePathLog));
    }

    public AudioRecorderController(RecordingUiCallback ui) {
         e_2.r(ui, "ui");
         this.ui = ui;
         // The note screen that hears the recording is also the context it records in.
         if (ui instanceof Context) {
              this.context = (Context) ui;
         }
         ArrayList list = new ArrayList();
         list.add(RecordingState.IDLE);
         RecordingState temp = RecordingState.IDLE;
         this.state = temp;
         this.statePath = list;
         this.audioBuffer = new ByteArrayOutputStream();
         // Read once, so chunkSize is fixed for the controller's lifetime; a context length of 3
         // gives 96000.
         int feature = FeatureFlags.getContextLength() * 32000;
         this.chunkSize = feature;
         this.maxBufferSize = 960000;
         this.lastTimestamp = -1L;
    }

    /* The names the text note calls the recorder's parts by. */

    public boolean autoMode;

    /**
     * Same field as ui; replacing it redirects every later recording callback.
     */
    public final RecordingUiCallback getListener() {
        return ui;
    }

    public final void setListener(RecordingUiCallback listener) {
        this.ui = listener;
    }

    /**
     * getLiveTranscriber and getRecognizer read and write the one transcriber field, so setting
     * either replaces both.
     */
    public final LiveTranscriptionViewModel getLiveTranscriber() {
        return transcriber;
    }

    public final void setLiveTranscriber(LiveTranscriptionViewModel liveTranscriber) {
        this.transcriber = liveTranscriber;
    }

    /**
     * The engine is the session that pauseOrEndPartialTranscription feeds; stopRecording clears
     * it, so it must be set again before each recording that should transcribe.
     */
    public final OfflineTranscribeViewModel getEngine() {
        return transcriptionSession;
    }

    public final void setEngine(OfflineTranscribeViewModel engine) {
        this.transcriptionSession = engine;
    }

    /**
     * liveTranscription arrives in startRecording as isAiInstalled.
     */
    public final void start(AudioNote.Audio audio, String filePath, boolean liveTranscription) {
        startRecording(audio, filePath, liveTranscription);
    }

    public final void stop() {
        stopRecording();
    }

    /* The process-wide pay attention and recording flags (AttentionRecordingState), as the merged
     * note's recorder reads them. */

    public static void startPayAttention() {
        // Forwards to process-wide state, so every controller sees the same session and recording
        // flags.
        AttentionRecordingState.startSession();
    }

    public static void stopPayAttention() {
        AttentionRecordingState.endSession();
    }

    public static boolean isPayAttentionStarted() {
        return AttentionRecordingState.isPayAttentionStarted();
    }

    public static boolean isRecording() {
        return AttentionRecordingState.isRecording();
    }

    public static void setRecording(boolean recording) {
        AttentionRecordingState.setRecording(recording);
    }

    /* The merged note's names: the screen it records in, pay attention, and its live recognizer. */

    public final Context getActivity() {
        return context;
    }

    public final void setActivity(Context activity) {
        this.context = activity;
    }

    public final boolean getPayAttentionMode() {
        return autoMode;
    }

    public final void setPayAttentionMode(boolean payAttentionMode) {
        this.autoMode = payAttentionMode;
    }

    public final LiveTranscriptionViewModel getRecognizer() {
        return transcriber;
    }

    public final void setRecognizer(LiveTranscriptionViewModel recognizer) {
        this.transcriber = recognizer;
    }
}
