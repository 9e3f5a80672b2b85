/*
 * Note extra that pairs an audio file with a text file by path. When the audio is not blank,
 * onSaveToJson writes both paths and the duration under short keys. recycle cancels any task
 * registered for the audio path, deletes both files and clears the recording flag. isBlank decides
 * saving: the audio file must exist and be non-empty, or a recording must be under way. getText
 * reads the text file and returns null if the read fails.
 */
package com.motorola.journal.note.audio;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import app.journal.util.JournalLog;
import kotlin.Result;
import app.recorder.ClearListenersContinuation;
import app.recorder.ExtraCompanion;
import app.recorder.ListenerRegistry;
import app.recorder.ListenerState;

import androidx.lifecycle.E_2;

import com.bumptech.glide.d_2;
import com.motorola.journal.note.Extra;
import com.motorola.journal.note.NoteStateBase;

import java.io.File;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OldAudioExtra implements Extra {

    /**
     * Short JSON keys used by onSaveToJson for the audio path, the text path and the duration.
     */
    private static final String AUDIO_PATH = "adpth";
    private static final String TEXT_PATH = "txtpth";
    private static final String DURATION = "dur";

    private String audioFile;
    private String textFile;

    /**
     * While this is true, an existing but still empty audio file counts as non-blank in isBlank.
     */
    private boolean isRecording;
    /**
     * Saved as-is under the duration key; no unit is applied here.
     */
    private int duration;

    public static final ExtraCompanion Companion = new ExtraCompanion();

    public OldAudioExtra(String audioFile, String textFile) {
        AccountUtils.checkParameter(audioFile, "audioFile");
        AccountUtils.checkParameter(textFile, "textFile");
        this.audioFile = audioFile;
        this.textFile = textFile;
    }

    @Override
    public int getOwnerLayer() {
        // Layer number this extra reports; BackgroundSegment reports 1.
        return 11;
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public void viewPortTransform(float v, int i, int i1) {
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info)
            throws JSONException {
        AccountUtils.checkParameter(json, "json");
        AccountUtils.checkParameter(info, "info");

        // A blank extra writes nothing, so a missing or empty audio file leaves no keys in the
        // JSON.
        if (!isBlank()) {
            json.put(AUDIO_PATH, audioFile);
            json.put(TEXT_PATH, textFile);
            json.put(DURATION, duration);
        }
    }

    @Override
    public void recycle(String dir) {
        AccountUtils.checkParameter(dir, "dir");
        ListenerRegistry registry = ListenerRegistry.INSTANCE;
        String audioPath = this.audioFile;
        ListenerState state = ListenerState.CANCELED;
        AccountUtils.checkParameter(audioPath, "audioPath");
        String name = new File(audioPath).getName();
        AccountUtils.checkExpression(name, "getName(...)");
        // Only the file name is logged, while the task map below is keyed by the full audio path.
        JournalLog.log("AudioTranslator", "cancelTask " + name + ", CANCELED");
        LinkedHashMap tasks = ListenerRegistry.tasks;
        E_2.y(tasks.get(audioPath));
        tasks.remove(audioPath);
        // After the registry entry is removed, a coroutine is launched to clear that path's
        // listeners with the canceled state.
        AppScope.launch(new ClearListenersContinuation(audioPath, true, registry, state, true, "canceled", null));
        // Files are deleted after the cancel is launched. The boolean results of delete are
        // ignored, so a file that is already missing raises no error.
        new File(audioFile).delete();
        new File(textFile).delete();
        // Cleared so that isBlank reports true once the audio file is gone.
        isRecording = false;
    }

    @Override
    public boolean isBlank() {
        File f = new File(audioFile);
        // Example: an existing 0-byte file is blank unless isRecording is true, and a missing file
        // is blank in every case.
        return !(f.exists() && (f.length() > 0 || isRecording));
    }

    @Override
    public JSONObject toJson(NoteStateBase info) {
        d_2.n0();
        throw null;
    }

    public final String getTextFile() {
        return textFile;
    }

    public final void setTextFile(String textFile) {
        AccountUtils.checkParameter(textFile, "<set-?>");
        this.textFile = textFile;
    }

    public final String getAudioFile() {
        return audioFile;
    }

    public final void setAudioFile(String audioFile) {
        AccountUtils.checkParameter(audioFile, "<set-?>");
        this.audioFile = audioFile;
    }

    public final boolean isRecording() {
        return isRecording;
    }

    public final void setRecording(boolean recording) {
        isRecording = recording;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final String getText() {
        Object fileContent;
        // Any throwable from the read is turned into a failure result, so the method returns null
        // instead of throwing.
        try {
            fileContent = AppScope.readFile(new File(textFile));
        } catch (Throwable e) {
            fileContent = kotlin.ResultKt.createFailure(e);
        }
        if (fileContent instanceof Result.Failure) {
            return null;
        }
        return (String) fileContent;
    }

    public final boolean getHasText() {
        CharSequence text = getText();
        // Null text and empty text both count as no text.
        return text != null && text.length() > 0;
    }
}
