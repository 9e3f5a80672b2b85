/*
 * Relays callbacks from the rich-text editor into the audio recording controller, its menu items
 * and the note held by the hosting activity's view model. Formatting reports update the
 * controller's shared text-style state and the table-sensitive buttons. Cursor and content reports
 * are persisted to preferences and copied into the merged note. Scroll reports are mirrored onto
 * the drawing layer's zoom handler. The note is looked up afresh from the owner's activity at each
 * step rather than cached. Content reports are ignored until the controller's ready flag is set,
 * and the image-caption and audio-option dialogs are built and wired here.
 */
package app.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.MergedNote;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.text.composer.EditComposer;

import ai.recognition.ModelUseCase;
import ai.recognition.TranscriptionStatus;
import app.actions.AppScope;
import app.ai.AiModelManager;
import common.CoroutineUtils;
import app.view.KeyboardUtils;
import app.di.note.FeatureFlags;
import app.di.note.NoteActionClickListener;
import app.di.sync.DrawLayerParentImpl;
import app.di.sync.MergedNoteViewModel;
import app.di.util.AccountUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog;
import app.draw.zoom.ZoomGestureHandler;
import app.flow2.ViewCallbackLambda;
import app.journal.text.AlertConfirmClickListener;
import app.note.bottommenu.BottomMenuItem;
import app.note.bottommenu.MenuActionRunner;
import app.note.bottommenu.MenuSelectableItem;
import app.notes.util.NoteUtils;
import di.lazy.ImageCaptionOptionsDialog;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class ComposerCallback2 implements EditorCallback {
    /**
     * Controller whose menu items, style state, cursor index, audio objects and owner every
     * callback reads or changes.
     */
    public final AudioRecordingController editor;
    /**
     * Editor view used for its context, its drawing layer and for hiding the keyboard.
     */
    public final EditComposer composer;

    public ComposerCallback2(AudioRecordingController controller, EditComposer composer) {
        this.editor = controller;
        this.composer = composer;
    }

    @Override
    public final void applyTextStyle(JSONObject json) {
        // optBoolean yields false when isInTable is absent, so the three controls are re-enabled
        // unless the editor explicitly reports a table position.
        boolean contained = json.optBoolean("isInTable");
        AudioRecordingController controller = editor;
        BottomMenuItem audioItem = controller.audioAction;
        audioItem.setEnabled(!contained);
        controller.featureAction.setEnabled(!contained);
        controller.recordButton.setEnabled(!contained);

        // The style object is changed in place, so anything else holding controller.textStyleState
        // sees the new bold, italic, underline, size and color together.
        TextStyleItem style = controller.textStyleState;
        style.bold = json.optBoolean("bold");
        style.italic = json.optBoolean("italic");
        style.underline = json.optBoolean("underline");
        style.fontSize = CoroutineUtils.parseFontSize(json.optString("size"));
        Object parsed;
        try {
            // parseColor throws on text it cannot read, and catching into a Result failure keeps
            // one bad color from aborting the whole style update. For example "#FF0000" parses to
            // 0xFFFF0000, that is -65536.
            parsed = Color.parseColor(json.optString("color"));
        } catch (Throwable e) {
            parsed = kotlin.ResultKt.createFailure(e);
        }
        // An unparsable color falls back to 0.
        Throwable error = (parsed instanceof Result.Failure ? ((Result.Failure) parsed).exception : null);
        // Only a failure object carries an exception; any other value is the boxed int from
        // parseColor.
        Number result = error != null ? Integer.valueOf(0) : (Number) parsed;
        style.color = result.intValue();
    }

    @Override
    public final String resolveImagePath(String str) {
        String path;
        AccountUtils.checkNotNullParameter(str, "relativePath");
        AudioRecordingController controller = editor;
        NoteContainer owner = controller.owner;
        DrawNote drawNote = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel()).note;
        // Both the note and its header must exist for a path to be produced.
        if (drawNote != null) {
            Note.Header header = drawNote.getHeader();
            if (header != null) {
                path = NoteFilesKt.resolvePath(header, str);
                AccountUtils.checkNotNull(path);
                return path;
            }
        }
        path = null;
        AccountUtils.checkNotNull(path);
        return path;
    }

    @Override
    public final void onCursorChanged(int i, String str) {
        AccountUtils.checkNotNullParameter(str, "source");
        AudioRecordingController controller = editor;
        if (controller.isSaving) {
            int newValue = Math.max(i, 0);
            controller.lineIndex = newValue;
            NoteContainer owner = controller.owner;
            DrawNoteActivity activity = (DrawNoteActivity) d_2.F(owner);
            activity.preferences.putInt("last_cursor_index", newValue);
        }
        // Because the saving branch runs first, a user-forced report of 4 while saving stores 4
        // and then moves the cursor to 5. Other sources never move the cursor here.
        if (AccountUtils.areEqual(str, "user-forced")) {
            int counter = controller.lineIndex;
            controller.lineIndex = counter + 1;
            EditComposer editComposer = controller.getEditComposer();
            editComposer.setCursorIndex(controller.lineIndex);
        }
    }

    @Override
    public final void onScrollChanged(int i, int i2) {
        AudioRecordingController controller = editor;
        if (controller.getEditComposer().getTypingEnabled() && !controller.isOverScrolling) {
            ZoomGestureHandler scrollState = (ZoomGestureHandler) controller.getScrollState();
            RectF rect = scrollState.viewRect;
            int topIndex = (int) rect.top;
            // Only the vertical offset is compared with the top of the scroll state's view rect,
            // so a purely horizontal change with the same top does nothing.
            if (topIndex != i2) {
                DrawLayerParentImpl parent = (DrawLayerParentImpl) composer.getLayer().layerParent;
                ZoomGestureHandler zoom = parent.zoomController;
                Matrix matrix = zoom.matrix;
                float scaleX = NoteUtils.getMatrixScaleX(matrix);
                // The translate is bracketed by updateBounds calls at the current x scale with
                // phases 1 and 2. gestureState is set before the move and returned to 0 after it.
                zoom.updateBounds(scaleX, 1, true);
                zoom.gestureState = 3;
                RectF viewRect = zoom.viewRect;
                // The shift is the difference between the zoom handler's own rect origin and the
                // editor offsets. With left 0 and top 100, a scroll of (0, 250) moves the layer by
                // (0, -150).
                zoom.translateBy(viewRect.left - i, viewRect.top - i2, false);
                float floatValue = NoteUtils.getMatrixScaleX(matrix);
                zoom.updateBounds(floatValue, 2, true);
                zoom.gestureState = 0;
            }
        }
    }

    @Override
    public final void playAudio(String str) {
        AccountUtils.checkNotNullParameter(str, "audioName");
        AudioRecordingController controller = editor;
        controller.startTranscription(str);
    }

    @Override
    public final void showImageCaptionDialog(String str, String str2) {
        boolean imageCaptioningEnabled = FeatureFlags.isImageCaptioningEnabled();
        AudioRecordingController controller = editor;
        if (imageCaptioningEnabled) {
            TranscriptionStatus transcriptionStatus = controller.summaryStatus;
            AccountUtils.checkNotNullParameter(transcriptionStatus, "status");
            TranscriptionStatus transcriptionStatus2 = TranscriptionStatus.NOT_SUPPORTED;
            if (transcriptionStatus != transcriptionStatus2) {
                Context context = composer.getContext();
                AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                TranscriptionStatus status = controller.summaryStatus;
                ModelUseCase keyFile = ModelUseCase.USE_CASE_IMAGE_CAPTION;
                // The status is refreshed for the image-caption model use case and written back
                // before the dialog is built, so the dialog gets the refreshed value. If it comes
                // back NOT_SUPPORTED, later calls skip this branch without resolving again.
                status = AiModelManager.resolveModelStatus(context, status, keyFile);
                controller.summaryStatus = status;

                NoteContainer owner = controller.owner;
                DrawNoteActivity activity = (DrawNoteActivity) d_2.F(owner);
                // Both trailing flags are true here. The positive, negative and image-selected
                // handlers are all attached before showDialog, so each is in place when the dialog
                // appears.
                ImageCaptionOptionsDialog dialog = new ImageCaptionOptionsDialog(activity, str2, controller.summaryStatus, true, true);

                // onPositiveAction lambda
                MenuActionRunner positiveAction = new MenuActionRunner(this, str, str2, 3);
                dialog.onPositiveAction = positiveAction;

                // onNegativeAction lambda
                InsertTextAction negativeAction = new InsertTextAction(controller, str, 0);
                dialog.onNegativeAction = negativeAction;

                // onImageSelected lambda
                ViewCallbackLambda imageSelected = new ViewCallbackLambda(controller, 12, str);
                dialog.onImageSelected = imageSelected;

                dialog.showDialog();
                return;
            }
        }

        NoteContainer owner2 = controller.owner;
        DrawNoteActivity activity2 = (DrawNoteActivity) d_2.F(owner2);

        // Reduced dialog: both flags are false and only a negative handler is attached, created
        // with mode 1 instead of the 0 used above.
        ImageCaptionOptionsDialog dialog = new ImageCaptionOptionsDialog(activity2, str2, controller.summaryStatus, false, false);

        // onNegativeAction lambda
        InsertTextAction negativeAction2 = new InsertTextAction(controller, str, 1);
        dialog.onNegativeAction = negativeAction2;

        dialog.showDialog();
    }

    @Override
    public final boolean isPlaying() {
        // Reports playing only when the current audio's state equals 1; every other state counts
        // as not playing.
        return editor.currentAudio.getState() == 1;
    }

    @Override
    public final void onContentChanged(String str, String str2, String str3, int i, int i2) {
        AccountUtils.checkNotNullParameter(str, "text");
        AccountUtils.checkNotNullParameter(str2, "html");
        AccountUtils.checkNotNullParameter(str3, "contentDelta");
        AudioRecordingController controller = editor;
        if (!controller.ready.get()) {
            return;
        }
        controller.undoCount = i;
        controller.redoCount = i2;
        MenuSelectableItem undoAction = controller.undoAction;
        // Each button is enabled only for a positive depth; for example undo 2 and redo 0 enables
        // undo alone. Both buttons are hidden while the activity's alwaysHasFocusItem is set.
        undoAction.setEnabled(i > 0);
        MenuSelectableItem redoAction = controller.redoAction;
        redoAction.setEnabled(i2 > 0);
        MenuSelectableItem undoAction2 = controller.undoAction;
        NoteContainer owner = controller.owner;
        undoAction2.setVisible(!((MergedNotesActivity) d_2.F(owner)).alwaysHasFocusItem);
        MenuSelectableItem redoAction2 = controller.redoAction;
        redoAction2.setVisible(!((MergedNotesActivity) d_2.F(owner)).alwaysHasFocusItem);
        Object activity = d_2.X(owner.getRequireContext());
        AccountUtils.checkNotNull(activity);
        MergedNoteViewModel viewModel = (MergedNoteViewModel) ((MergedNotesActivity) activity).getViewModel();
        // The view model is marked dirty and ready on every accepted content report, whether or
        // not the note text changed.
        viewModel.setDirty(true);
        Object activity2 = d_2.X(owner.getRequireContext());
        AccountUtils.checkNotNull(activity2);
        MergedNoteViewModel viewModel2 = (MergedNoteViewModel) ((MergedNotesActivity) activity2).getViewModel();
        viewModel2.setReady(true);
        Object activity3 = d_2.X(owner.getRequireContext());
        AccountUtils.checkNotNull(activity3);
        MergedNoteViewModel viewModel3 = (MergedNoteViewModel) ((MergedNotesActivity) activity3).getViewModel();
        DrawNote note = (DrawNote) viewModel3.note;
        // With no note, html stays null and never equals the non-null str2, so the preferences are
        // still written while every note setter below is skipped.
        String html = null;
        if (note != null) {
            html = ((MergedNote) note).getHtml();
        }
        // Nothing is stored when both html and text are unchanged.
        boolean unchanged = false;
        if (AccountUtils.areEqual(html, str2)) {
            MergedNoteViewModel viewModel4 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note2 = (DrawNote) viewModel4.note;
            String text = null;
            if (note2 != null) {
                text = ((MergedNote) note2).getText();
            }
            unchanged = AccountUtils.areEqual(text, str);
        }
        if (!unchanged) {
            ((DrawNoteActivity) d_2.F(owner)).preferences.putString("last_html", str2);
            Object activity4 = d_2.X(owner.getRequireContext());
            AccountUtils.checkNotNull(activity4);
            ((DrawNoteActivity) activity4).preferences.putString("last_delta", str3);

            Object activity5 = d_2.X(owner.getRequireContext());
            AccountUtils.checkNotNull(activity5);
            MergedNoteViewModel viewModel5 = (MergedNoteViewModel) ((MergedNotesActivity) activity5).getViewModel();
            DrawNote note3 = (DrawNote) viewModel5.note;
            MergedNote mergedNote = null;
            if (note3 != null) {
                mergedNote = (MergedNote) note3;
            }
            if (mergedNote != null) {
                mergedNote.setHtml(str2);
            }

            MergedNoteViewModel viewModel6 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note4 = (DrawNote) viewModel6.note;
            mergedNote = null;
            if (note4 != null) {
                mergedNote = (MergedNote) note4;
            }
            if (mergedNote != null) {
                mergedNote.setText(str);
            }

            MergedNoteViewModel viewModel7 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note5 = (DrawNote) viewModel7.note;
            mergedNote = null;
            if (note5 != null) {
                mergedNote = (MergedNote) note5;
            }
            if (mergedNote != null) {
                mergedNote.setContentDelta(str3);
            }

            MergedNoteViewModel viewModel9 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note7 = (DrawNote) viewModel9.note;
            mergedNote = null;
            if (note7 != null) {
                mergedNote = (MergedNote) note7;
            }
            if (mergedNote != null) {
                // Content flags come from a plain substring search of the delta JSON. An image
                // insert sets hasImg, an audioPlayer insert sets hasAud and a table row attribute
                // sets hasTable. Each flag is recomputed on every change, so removing the last
                // image clears hasImg.
                boolean hasImg = StringsKt.contains(str3, "\"insert\":{\"image\":", false);
                mergedNote.setHasImg(hasImg);
            }

            MergedNoteViewModel viewModel10 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note8 = (DrawNote) viewModel10.note;
            mergedNote = null;
            if (note8 != null) {
                mergedNote = (MergedNote) note8;
            }
            if (mergedNote != null) {
                boolean hasAud = StringsKt.contains(str3, "\"insert\":{\"audioPlayer\":", false);
                mergedNote.setHasAud(hasAud);
            }

            MergedNoteViewModel viewModel11 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note9 = (DrawNote) viewModel11.note;
            mergedNote = null;
            if (note9 != null) {
                mergedNote = (MergedNote) note9;
            }
            if (mergedNote != null) {
                boolean hasTable = StringsKt.contains(str3, "\"table\":\"row-", false);
                mergedNote.setHasTable(hasTable);
            }

            MergedNoteViewModel viewModel12 = (MergedNoteViewModel) ((MergedNotesActivity) d_2.F(owner)).getViewModel();
            DrawNote note10 = (DrawNote) viewModel12.note;
            mergedNote = null;
            if (note10 != null) {
                mergedNote = (MergedNote) note10;
            }
            if (mergedNote != null) {
                // hasText is true for any non-empty plain text, so text made only of whitespace or
                // newlines still counts.
                boolean hasText = str.length() == 0;
                mergedNote.setHasText(!hasText);
            }

            DrawNoteActivity activity8 = (DrawNoteActivity) d_2.F(owner);
            activity8.getViewModel().setReady(true);
        }

        // The height coroutine is launched for every ready report, including ones whose content
        // was unchanged.
        AppScope.launch(new PostEditorHeightCoroutine(controller, null));
    }

    @Override
    public final void showAudioOptionsDialog(String str, boolean z) {
        AccountUtils.checkNotNullParameter(str, "audioName");
        EditComposer editComposer = composer;
        KeyboardUtils.hideSoftKeyboard(editComposer);
        AudioRecordingController audioGuide = editor;
        audioGuide.getClass();
        NoteContainer owner = audioGuide.owner;
        Context context = owner.getRequireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int res = 2131492931;
        View dialogView = inflater.inflate(res, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getRequireContext(), 2131952088);
        builder.setView(dialogView);
        builder.setTitle(2131886333);
        AlertDialog dialog = builder.create();
        CheckBox checkBox = (CheckBox) dialogView.findViewById(2131296498);
        checkBox.setVisibility(8);
        TextView text = (TextView) dialogView.findViewById(2131297366);
        text.setText(2131886327);
        Button viewButton = (Button) dialogView.findViewById(2131296452);
        viewButton.setText(2131886309);
        // The first button's listener gets the controller, the audio name and the dialog, with
        // mode 8. The second gets the dialog, the z flag and the controller, with mode 1. Both are
        // attached before show.
        NoteActionClickListener listener1 = new NoteActionClickListener(audioGuide, str, dialog, 8);
        viewButton.setOnClickListener(listener1);
        Button cancelButton = (Button) dialogView.findViewById(2131296449);
        cancelButton.setText(2131886310);
        AlertConfirmClickListener listener2 = new AlertConfirmClickListener(dialog, z, audioGuide, 1);
        cancelButton.setOnClickListener(listener2);
        dialog.show();
    }

    @Override
    public final void setClipBounds(float f, float f2) {
        AudioRecordingController controller = editor;
        RectF bounds = controller.drawBounds;
        bounds.set(0.0f, 0.0f, f, f2);
    }

    @Override
    public final void toggleLoading() {
        AudioRecordingController controller = editor;
        // The state is read from currentAudio, while the pause or resume goes to the recorder
        // returned by getAudioRecorder.
        int state = controller.currentAudio.getState();
        // Pauses the recording unless the current audio state is 2 (paused), in which case it resumes it.
        if (state != 2) {
            controller.getAudioRecorder().pauseRecording();
        } else {
            controller.getAudioRecorder().resumeRecording();
        }
    }
}
