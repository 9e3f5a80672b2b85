/*
 * Restores the note editor from saved state, using the handle and optional audio text captured at
 * construction. It initialises the editor, restores the cursor from the saved index and deletes
 * the keys it used, recomputes the merged note's hasText flag, and marks the view model dirty when
 * the note has any content. Next it inserts the audio text at position 0 and may start an
 * automatic recording. Finally it enables the format and feature actions, launches the scroll and
 * editor-metrics coroutines on AppScope and reports whether offline transcription is available.
 */
package app.audio;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.MergedNote;
import com.motorola.journal.note.NoteActionBar;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.text.composer.EditTextComposer;

import android.util.Log;

import app.actions.AppScope;
import app.di.note.FeatureFlags;
import app.di.sync.MergedNoteViewModel;
import app.journal.util.LogTags;
import app.journal.util.SystemPropertiesReader;
import com.bumptech.glide.d_2;
import ai.recognition.TranscriptionStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

//noinspection KotlinInternalInJava
public final class RestoreStateCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * HTML inserted at the top of the editor when non-empty; null or "" skips the insert.
     */
    public final /* synthetic */ String $audioText;
    /**
     * Source of the saved cursor index and the auto-record flag; the keys read here are removed so
     * a later restore does not use them again.
     */
    public final /* synthetic */ SavedStateHandle $savedState;
    public final /* synthetic */ AudioRecordingController this$0;

    public RestoreStateCoroutine(AudioRecordingController audioRecordingController, SavedStateHandle savedStateHandle, String str, Continuation continuation) {
        super(1, continuation);
        this.this$0 = audioRecordingController;
        this.$savedState = savedStateHandle;
        this.$audioText = str;
    }

    public final Continuation create(Continuation continuation) {
        return new RestoreStateCoroutine(this.this$0, this.$savedState, this.$audioText, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((RestoreStateCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        boolean z;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AudioRecordingController audioRecordingController = this.this$0;
        ((DrawNoteActivity) d_2.F(audioRecordingController.container)).initEditor();
        SavedStateHandle savedStateHandle = this.$savedState;
        Integer num = (Integer) savedStateHandle.get("last_cursor_index");
        // A missing index gives 0; for example, with no saved entry lineIndex is 0 and the
        // selection is set to 0 further down.
        audioRecordingController.lineIndex = num != null ? num.intValue() : 0;
        // last_html is discarded without being read here.
        savedStateHandle.remove("last_html");
        savedStateHandle.remove("last_cursor_index");
        NoteContainer noteContainer = audioRecordingController.container;
        DrawNote drawNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).note;
        // The cast throws if the note is a DrawNote but not a MergedNote; a null note skips the
        // hasText update.
        MergedNote mergedNote = drawNote != null ? (MergedNote) drawNote : null;
        if (mergedNote != null) {
            EditTextComposer editComposer = audioRecordingController.getEditComposer();
            String text;
            // Whitespace-only text counts as empty: "  \n" trims to "", so hasText becomes false.
            // A missing composer or missing text also gives false.
            String obj2 = (editComposer != null && (text = editComposer.getText()) != null) ? StringsKt.trim((CharSequence) text).toString() : null;
            if (obj2 == null || obj2.length() == 0) {
                z = false;
            } else {
                z = true;
            }
            mergedNote.setHasText(z);
        }
        DrawNote textNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).note;
        // The checks run in the order text, audio, table, image. The first true flag marks the
        // model dirty. When no flag is set, or the note is null, the dirty state is left as it
        // was.
        if (textNote != null && ((MergedNote) textNote).getHasText()) {
            ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).setDirty(true);
        } else {
            DrawNote audioNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).note;
            if (audioNote != null && ((MergedNote) audioNote).getHasAud()) {
                ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).setDirty(true);
            } else {
                DrawNote tableNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).note;
                if (tableNote != null && ((MergedNote) tableNote).getHasTable()) {
                    ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).setDirty(true);
                } else {
                    DrawNote imageNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).note;
                    if (imageNote != null && ((MergedNote) imageNote).getHasImg()) {
                        ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(noteContainer)).getViewModel()).setDirty(true);
                    }
                }
            }
        }
        int i = audioRecordingController.lineIndex;
        // A negative index is clamped to 0, but the selection moves only when a layer update is
        // pending. For example, -3 becomes 0 and the cursor stays put unless isLayerUpdatePending
        // is true. An index of 0 or more is applied directly.
        if (i < 0) {
            audioRecordingController.lineIndex = 0;
            if (audioRecordingController.isLayerUpdatePending) {
                audioRecordingController.getEditComposer().setSelection(0);
            }
        } else {
            audioRecordingController.getEditComposer().setSelection(i);
        }
        Log.d(LogTags.callerTag(), "isFirstTimeCursorInit");
        audioRecordingController.isSaving = true;
        String str = this.$audioText;
        // Inserting audio text also removes the saved TextLayerText entry. The insert goes at
        // position 0, ahead of existing content, whatever cursor was restored.
        if (!(str == null || str.length() == 0)) {
            savedStateHandle.remove("TextLayerText");
            audioRecordingController.getEditComposer().insertHtml(0, str);
        }
        String callerTag = LogTags.callerTag();
        // The flag is logged before it is tested, so a null or false value still shows up in the
        // log.
        Boolean bool = (Boolean) savedStateHandle.get("AutoRecordTranscribeSummarize");
        StringBuilder sb = new StringBuilder("AUTO_RECORD_TRANSCRIBE_SUMMARIZE: ");
        sb.append(bool);
        Log.d(callerTag, sb.toString());
        // Only an exact Boolean TRUE starts automatic recording. The key is removed so it fires
        // once, the action bar's end container is hidden (INVISIBLE keeps its space), and the
        // record permission check follows.
        if (Intrinsics.areEqual(savedStateHandle.get("AutoRecordTranscribeSummarize"), Boolean.TRUE)) {
            audioRecordingController.isTranscriptionEnabled = true;
            savedStateHandle.remove("AutoRecordTranscribeSummarize");
            Object activity = d_2.F(noteContainer.getRequireContext());
            Intrinsics.checkNotNull(activity);
            // Throws when the action bar field is unset, so the permission check never runs
            // without it.
            NoteActionBar noteActionBar = ((DrawNoteActivity) activity).noteActionBar;
            if (noteActionBar != null) {
                noteActionBar.containerEnd.setVisibility(4);
                AudioRecordingController.checkRecordPermission(audioRecordingController);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("noteActionBar");
                throw null;
            }
        }
        audioRecordingController.formatAction.setEnabled(true);
        audioRecordingController.featureAction.setEnabled(true);
        int editorHeight = audioRecordingController.getEditComposer().getEditorHeight();
        // The height is read now and passed by value to the launched scroll update.
        AppScope.launch(new ScrollWidthUpdateCoroutine(editorHeight, audioRecordingController, null));
        EditTextComposer composer = audioRecordingController.getEditComposer();
        boolean offlineTranscriptionEnabled = false;
        // Reported true only when the feature flag is on, the status is not NOT_SUPPORTED and
        // isPrc is false; every other case reports false.
        if (FeatureFlags.isOfflineTranscriptionEnabled()) {
            TranscriptionStatus status = audioRecordingController.offlineTranscribeStatus;
            Intrinsics.checkNotNullParameter(status, "status");
            if (status != TranscriptionStatus.NOT_SUPPORTED && !SystemPropertiesReader.isPrc) {
                offlineTranscriptionEnabled = true;
            }
        }
        // The result goes to the composer under the key isOfflineTranscriptionEnabled, inside a
        // one-element argument array.
        EditTextComposer.report$default(composer, "isOfflineTranscriptionEnabled", new Object[]{offlineTranscriptionEnabled}, null, 4);
        // The editor size is cached asynchronously after everything above, so editorHeight and
        // editorWidth may be stale until this block runs.
        AppScope.launch(new EditorMetricsCoroutine(audioRecordingController, null));
        return Unit.INSTANCE;
    }
}
