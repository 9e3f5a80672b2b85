/*
 * Receives editor callbacks and routes them into the TextNoteActivity and EditTextComposer given
 * at construction. Style reports at the cursor refresh the bottom menu items. Text changes flow
 * into the activity's TextNote, its pending state and its view model. Cursor moves keep the
 * activity's insertIndex and saved cursor in step. Image taps open either a caption options dialog
 * or the image viewer fragment, and audio callbacks go to the activity's transcription controller.
 * Activity fields read here make throwUninitialized throw while they are null, so callbacks must
 * arrive only after the activity has set them up.
 */
package com.motorola.journal.note.text;

import editor.EditorCallbacks;
import di.lazy.ImageCaptionOptionsDialog;
import app.di.note.FeatureFlags;
import app.di.note.NoteActionClickListener;
import app.di.util.AccountUtils;
import app.flow2.ViewCallbackLambda;
import app.journal.text.AlertConfirmClickListener;
import app.journal.text.ComposerDetachCoroutine;
import app.journal.text.DelayCoroutine;
import app.journal.text.StyleMenuItem;
import app.journal.text.TextNoteRunnable;
import app.journal.util.LogTags;
import app.ai.AiModelManager;
import app.note.bottommenu.MenuItemModel;
import app.note.bottommenu.BottomMenuItem;
import app.note.bottommenu.ListMenuView;
import app.note.bottommenu.MenuActionRunner;
import app.notes.util.NoteUtils;
import ai.recognition.ModelUseCase;
import ai.recognition.TranscriptionStatus;
import common.CoroutineUtils;
import kotlin.reflect.KProperty;
import app.actions.AppScope;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog;

import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.text.composer.EditTextComposer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class TextEditorListener implements EditorCallbacks {
    public final TextNoteActivity activity;
    public final EditTextComposer composer;

    public TextEditorListener(TextNoteActivity textNoteActivity, EditTextComposer editTextComposer) {
        this.activity = textNoteActivity;
        this.composer = editTextComposer;
    }

    /**
     * Called with the style at the cursor. Enables the AI, OCR and summarize items only outside
     * tables and copies bold, italic, underline, size and color into the text style item.
     */
    @Override // editor.EditorCallbacks
    public final void applyTextStyle(JSONObject jSONObject) {
        // optBoolean gives false for a missing key, so a style without "isInTable" leaves the AI,
        // OCR and summarize items enabled.
        boolean optBoolean = jSONObject.optBoolean("isInTable");
        TextNoteActivity textNoteActivity = this.activity;
        BottomMenuItem bottomMenuItem = textNoteActivity.aiItem;
        boolean enabled = !optBoolean;
        bottomMenuItem.setEnabled(enabled);
        BottomMenuItem ocrItem = textNoteActivity.ocrItem;
        if (ocrItem == null) {
            AccountUtils.throwUninitialized("ocrItem");
            throw null;
        }
        ocrItem.setEnabled(enabled);
        textNoteActivity.summarizeItem.setEnabled(enabled);
        StyleMenuItem textStyleItem = textNoteActivity.textStyleItem;
        if (textStyleItem == null) {
            AccountUtils.throwUninitialized("textStyleItem");
            throw null;
        }
        // Each flag is read with optBoolean, so a flag absent from the JSON clears that style on
        // the menu item rather than keeping its old value.
        textStyleItem.bold = jSONObject.optBoolean("bold");
        StyleMenuItem textStyleItem2 = textNoteActivity.textStyleItem;
        if (textStyleItem2 == null) {
            AccountUtils.throwUninitialized("textStyleItem");
            throw null;
        }
        textStyleItem2.italic = jSONObject.optBoolean("italic");
        StyleMenuItem textStyleItem3 = textNoteActivity.textStyleItem;
        if (textStyleItem3 == null) {
            AccountUtils.throwUninitialized("textStyleItem");
            throw null;
        }
        textStyleItem3.underline = jSONObject.optBoolean("underline");
        StyleMenuItem textStyleItem4 = textNoteActivity.textStyleItem;
        if (textStyleItem4 == null) {
            AccountUtils.throwUninitialized("textStyleItem");
            throw null;
        }
        textStyleItem4.fontSize = CoroutineUtils.parseSize(jSONObject.optString("size"));
        StyleMenuItem textStyleItem5 = textNoteActivity.textStyleItem;
        if (textStyleItem5 == null) {
            AccountUtils.throwUninitialized("textStyleItem");
            throw null;
        }
        Object parseColor;
        try {
            // Color.parseColor turns "#FF0000" into the ARGB int -65536, which is stored as
            // paletteIndex unchanged. Any Throwable it raises is kept as a Result failure instead
            // of escaping the callback.
            parseColor = Color.parseColor(jSONObject.optString("color"));
        } catch (Throwable th) {
            parseColor = kotlin.ResultKt.createFailure(th);
        }
        // An unparsable color falls back to 0
        textStyleItem5.paletteIndex = ((Number) ((parseColor instanceof Result.Failure ? ((Result.Failure) parseColor).exception : null) != null ? Integer.valueOf(0) : parseColor)).intValue();
    }

    /**
     * Resolves a path relative to the note against the note's header.
     */
    @Override // editor.EditorCallbacks
    public final String resolveImagePath(String relativePath) {
        AccountUtils.checkNotNullParameter(relativePath, "relativePath");
        return NoteFilesKt.resolvePath(((TextNote) this.activity.getNote()).getHeader(), relativePath);
    }

    /**
     * Logs the new content size and records it in the activity's tempRect, anchored at the origin.
     */
    @Override // editor.EditorCallbacks
    public final void onContentSizeChanged(float width, float height) {
        String callerTag = LogTags.callerTag();
        String str = "onContentSizeChanged: " + width + ", " + height + "\"";
        if (str != null) {
            str = str.toString();
        }
        if (str == null) {
            str = "null";
        }
        Log.d(callerTag, str);
        // For example, width 320 and height 480 give the rectangle (0, 0, 320, 480).
        this.activity.tempRect.set(0.0f, 0.0f, width, height);
    }

    /**
     * Tracks where new content goes. While the activity has requestFocus set, the reported cursor
     * becomes insertIndex and is saved. A "user-forced" source then advances insertIndex by one
     * and pushes it back to the composer. For example, cursor 5 from "user-forced" with
     * requestFocus set saves 5, then sets the composer cursor to 6.
     */
    @Override // editor.EditorCallbacks
    public final void onCursorChanged(int cursor, String source) {
        AccountUtils.checkNotNullParameter(source, "source");
        TextNoteActivity textNoteActivity = this.activity;
        if (textNoteActivity.requestFocus) {
            // Negative cursors are clamped, so -1 is stored as 0.
            int index = textNoteActivity.insertIndex = Math.max(cursor, 0);
            textNoteActivity.getPendingState().putInt("last_cursor_index", index);
        }
        // This step runs whether or not requestFocus is set, so the saved "last_cursor_index" can
        // trail the index given to the composer by one.
        if (AccountUtils.areEqual(source, "user-forced")) {
            int index = ++textNoteActivity.insertIndex;
            EditTextComposer editTextComposer = textNoteActivity.composer;
            if (editTextComposer == null) {
                AccountUtils.throwUninitialized("composer");
                throw null;
            }
            editTextComposer.setCursorIndex(index);
        }
    }

    /**
     * Handles a tap on an image. The ComposerDetachCoroutine is launched on every path. When image
     * captioning is enabled and the caption status is not NOT_SUPPORTED, it shows a caption
     * options dialog and returns. Otherwise it launches a DelayCoroutine and opens the image
     * viewer directly.
     */
    @Override // editor.EditorCallbacks
    public final void onOcrRequested(String relativePath, String absolutePath) {
        TextNoteActivity textNoteActivity = this.activity;
        AccountUtils.launch(AppScope.scopeFor(textNoteActivity), null, 0, new ComposerDetachCoroutine(textNoteActivity, null), 3);
        if (FeatureFlags.isImageCaptioningEnabled()) {
            TranscriptionStatus status = textNoteActivity.imageCaptionStatus;
            AccountUtils.checkNotNullParameter(status, "status");
            if (status != TranscriptionStatus.NOT_SUPPORTED) {
                Context context = this.composer.getContext();
                AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                // The model status is refreshed before the dialog is built, so the dialog gets the
                // current status and the activity keeps it for later taps.
                textNoteActivity.imageCaptionStatus = AiModelManager.resolveModelStatus(context, textNoteActivity.imageCaptionStatus, ModelUseCase.USE_CASE_IMAGE_CAPTION);
                ImageCaptionOptionsDialog imageCaptionOptionsDialog = new ImageCaptionOptionsDialog(textNoteActivity, absolutePath, textNoteActivity.imageCaptionStatus, true, true);
                // The dialog's positive, negative and image-selected actions all carry the
                // relative path, and the positive action also keeps this listener and the absolute
                // path.
                imageCaptionOptionsDialog.onPositiveAction = new MenuActionRunner(this, relativePath, absolutePath, 2);
                imageCaptionOptionsDialog.onNegativeAction = new TextNoteRunnable(textNoteActivity, relativePath, 3);
                imageCaptionOptionsDialog.onImageSelected = new ViewCallbackLambda(textNoteActivity, 10, relativePath);
                imageCaptionOptionsDialog.showDialog();
                return;
            }
        }
        AccountUtils.launch(AppScope.scopeFor(textNoteActivity), null, 0, new DelayCoroutine(2, null), 3);
        showImageViewer(relativePath, absolutePath);
    }

    /**
     * Hands the audio name to the activity to start offline transcription.
     */
    @Override // editor.EditorCallbacks
    public final void onPlayAudio(String audioName) {
        AccountUtils.checkNotNullParameter(audioName, "audioName");
        this.activity.startOfflineTranscription(audioName);
    }

    /**
     * Resumes recording only when currentAudio's state is 2. Any other state, including the state
     * 1 that isAudioRecording reports as recording, pauses.
     */
    @Override // editor.EditorCallbacks
    public final void onPlayPauseToggled() {
        TextNoteActivity textNoteActivity = this.activity;
        if (textNoteActivity.currentAudio.getState() != 2) {
            textNoteActivity.getTranscriptionController().pauseRecording();
        } else {
            textNoteActivity.getTranscriptionController().resumeRecording();
        }
    }

    @Override // editor.EditorCallbacks
    public final void onSelectionChanged(int beginIndex, int endIndex) {
    }

    /**
     * Syncs editor content into the note. Nothing happens unless the activity's
     * pendingFocusRefresh flag is set. Undo and redo are enabled only for positive counts, so an
     * undoCount of 0 disables undo.
     */
    @Override // editor.EditorCallbacks
    public final void onTextChanged(String text, String html, String contentDelta, int undoCount, int redoCount) {
        AccountUtils.checkNotNullParameter(text, "text");
        AccountUtils.checkNotNullParameter(html, "html");
        AccountUtils.checkNotNullParameter(contentDelta, "contentDelta");
        TextNoteActivity textNoteActivity = this.activity;
        if (!textNoteActivity.pendingFocusRefresh.get()) {
            return;
        }
        MenuItemModel undoMenuItem = textNoteActivity.undoMenuItem;
        if (undoMenuItem == null) {
            AccountUtils.throwUninitialized("undoMenuItem");
            throw null;
        }
        undoMenuItem.setEnabled(undoCount > 0);
        MenuItemModel redoMenuItem = textNoteActivity.redoMenuItem;
        if (redoMenuItem == null) {
            AccountUtils.throwUninitialized("redoMenuItem");
            throw null;
        }
        redoMenuItem.setEnabled(redoCount > 0);
        // The note is written only when html or text differ from it, so a repeated callback with
        // unchanged content does not mark the note edited. A change in contentDelta alone is not
        // written.
        if (!(AccountUtils.areEqual(((TextNote) textNoteActivity.getNote()).getHtml(), html) && AccountUtils.areEqual(((TextNote) textNoteActivity.getNote()).getText(), text))) {
            // The pending state gets html and delta before the note is updated, keeping the latest
            // content available for restoring.
            textNoteActivity.getPendingState().putString("last_html", html);
            textNoteActivity.getPendingState().putString("last_delta", contentDelta);
            ((TextNote) textNoteActivity.getNote()).setHtml(html);
            ((TextNote) textNoteActivity.getNote()).setText(text);
            ((TextNote) textNoteActivity.getNote()).setHasAud(StringsKt.contains(contentDelta, "\"insert\":{\"audioPlayer\":", false));
            ((TextNote) textNoteActivity.getNote()).setContentDelta(contentDelta);
            textNoteActivity.getViewModel().setEdited(true);
        }
    }

    /**
     * Reports recording only for currentAudio state 1.
     */
    @Override // editor.EditorCallbacks
    public final boolean isAudioRecording() {
        return this.activity.currentAudio.getState() == 1;
    }

    /**
     * Shows a dialog that asks about deleting a named audio clip. The composer is blurred first so
     * the keyboard does not stay over the dialog. The checkbox in the inflated layout is hidden
     * with GONE, and the two buttons get their own labels and click listeners.
     */
    @Override // editor.EditorCallbacks
    public final void showDeleteAudioDialog(String audioName, boolean isFullScreen) {
        AccountUtils.checkNotNullParameter(audioName, "audioName");
        CoroutineUtils.blurComposer(this.composer);
        Activity activity = this.activity;
        activity.getClass();
        View inflate = activity.getLayoutInflater().inflate(2131492931, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, 2131952088);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setMessage(2131886333);
        // The dialog is created before the listeners are attached, because both listeners hold
        // this dialog instance.
        AlertDialog create = alertDialogBuilder.create();
        ((CheckBox) inflate.findViewById(2131296498)).setVisibility(8);
        ((TextView) inflate.findViewById(2131297366)).setText(2131886327);
        Button button = (Button) inflate.findViewById(2131296452);
        button.setText(2131886309);
        // This listener gets the activity, audio name and dialog. The other button's listener gets
        // the dialog, isFullScreen and activity.
        button.setOnClickListener(new NoteActionClickListener(activity, audioName, create, 6));
        Button button2 = (Button) inflate.findViewById(2131296449);
        button2.setText(2131886310);
        button2.setOnClickListener(new AlertConfirmClickListener(create, isFullScreen, activity, 0));
        create.show();
    }

    /**
     * Hides the bottom toolbar and keyboard, then shows the image viewer with fade in and fade
     * out. The pop animations are cleared.
     */
    public final void showImageViewer(String relativePath, String absolutePath) {
        AccountUtils.checkNotNullParameter(relativePath, "relativePath");
        AccountUtils.checkNotNullParameter(absolutePath, "absolutePath");
        TextNoteActivity textNoteActivity = this.activity;
        FragmentManager supportFragmentManager = textNoteActivity.getSupportFragmentManager();
        AccountUtils.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        ListMenuView listMenuView = textNoteActivity.bottomToolBar;
        // The transaction is begun before this check, but if bottomToolBar is null it is never
        // committed and throwUninitialized throws instead.
        if (listMenuView != null) {
            ((View) listMenuView).setVisibility(8);
            textNoteActivity.hideKeyboardAndBlur();
            // Zero pop animations mean going back from the viewer uses no custom animation.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
            TextNoteActivity.ImageViewerFragment.Companion.getClass();
            TextNoteActivity.ImageViewerFragment imageViewerFragment = new TextNoteActivity.ImageViewerFragment();
            KProperty[] propertyDelegates = TextNoteActivity.ImageViewerFragment.propertyDelegates;
            KProperty property = propertyDelegates[0];
            imageViewerFragment.relativePathDelegate.getClass();
            // The two paths are stored through the fragment's delegated properties, index 0 for
            // the relative path and index 1 for the absolute path.
            NoteUtils.putDelegatedValue(imageViewerFragment, property, relativePath);
            KProperty property2 = propertyDelegates[1];
            imageViewerFragment.absolutePathDelegate.getClass();
            NoteUtils.putDelegatedValue(imageViewerFragment, property2, absolutePath);
            transaction.replace(2131296695, imageViewerFragment);
            // commit() schedules the replace, so the viewer appears after the current work on the
            // main thread ends.
            transaction.commit();
            return;
        }
        AccountUtils.throwUninitialized("bottomToolBar");
        throw null;
    }
}
