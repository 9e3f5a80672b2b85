package app.di.note;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.accountutil.Category;
import app.boot.AppPrefs;
import app.category.ui.CollapsingToolbarSpinner;
import app.category.ui.NoteMenuHelper;
import app.di.sync.MergedNoteViewModel;
import app.di.util.AccountUtils;
import app.audio.AudioRecordingController;
import app.journal.text.TextNoteViewModel;
import app.note.background.PaperSelectorView;
import app.note.background.ColourPickerDialog;
import com.motorola.journal.note.text.TextNoteActivity.Companion;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import holder.RecyclerViewHolder;
import checklist.reminder.EditorFocusHelper;
import checklist.reminder.TodoViewBinder;
import checklist.reminder.ToggleSpringAction;
import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.fragment.notes.NotesFragment;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.NoteFilesKt;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ChecklistNoteActivity;
import com.motorola.journal.note.checklist.TodoDetailActivity;
import com.motorola.journal.note.text.TablePicker;
import com.motorola.journal.note.text.TextNote;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditComposer;
import com.motorola.journal.note.text.composer.EditTextComposer;
import com.motorola.journal.note.widget.ColorPickerView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.reflect.KProperty;
import com.bumptech.glide.d_2;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class NoteActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; 0 to 9 have their own branches, and every other value goes to
     * the colour-confirm default.
     */
    public final int kind;
    /**
     * The slot types depend on kind and are not checked here; a slot holding the wrong type for
     * its kind fails with ClassCastException on the first click, not at construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the references only; nothing is validated until a click arrives.
     */
    public NoteActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Pin confirmation. A ticked box is recorded under check_pinning_dialog_is_ticked
            // before pinning. An unticked box writes nothing, so a true stored by an earlier tick
            // remains true.
            case 0:
                {
                    CompoundButton checkBox = (CheckBox) first;
                    BaseNoteActivity activity = (BaseNoteActivity) second;
                    AppCompatDialog dialog = (AlertDialog) third;
                    AccountUtils.checkNotNullParameter(activity, "this$0");
                    AccountUtils.checkNotNullParameter(dialog, "$dialog");
                    if (checkBox.isChecked()) {
                        AppPrefs.putBoolean("check_pinning_dialog_is_ticked", true);
                    }
                    activity.pinNote();
                    dialog.dismiss();
                    return;
                }
            // Category pick in the notes list menu. third is the clicked index, and the fragment
            // switches category only when the picked id differs from its current one.
            case 1:
                {
                    NoteMenuHelper menuHelper = (NoteMenuHelper) first;
                    Category category = (Category) second;
                    AccountUtils.checkNotNullParameter(menuHelper, "this$0");
                    AccountUtils.checkNotNullParameter(category, "$category");
                    AccountUtils.checkNotNullParameter(third, "$index");
                    String message = "setOnClickListener " + category;
                    String idText = "null";
                    String messageText;
                    if (message == null || (messageText = message.toString()) == null) {
                        messageText = "null";
                    }
                    Log.d("NoteManagerMenuHelperV6", messageText);
                    // The host's target is cast to NotesFragment, so this case works only when the
                    // menu helper is hosted by that fragment.
                    NotesFragment fragment = (NotesFragment) menuHelper.getHost().target;
                    AccountUtils.checkNotNullParameter(fragment, "this$0");
                    long currentCategoryId = fragment.categoryId;
                    long categoryId = category.categoryId;
                    String idMessage = "currentCategoryId=" + currentCategoryId + " categoryId=" + categoryId;
                    if (idMessage != null) {
                        String idString = idMessage.toString();
                        if (idString != null) {
                            idText = idString;
                        }
                    }
                    Log.d("BaseFragment", idText);
                    // Choosing the category already shown skips the refresh; the popup is hidden
                    // below in both cases.
                    if (fragment.categoryId != categoryId) {
                        fragment.categoryId = categoryId;
                        CollapsingToolbarSpinner spinner = fragment.collapsingToolBarSpinner;
                        // collapsingToolBarSpinner is late-initialised; if it is unset, this
                        // throws after categoryId has already been changed, so no refresh happens.
                        if (spinner == null) {
                            AccountUtils.throwUninitializedPropertyAccessException("collapsingToolBarSpinner");
                            throw null;
                        }
                        spinner.lastToggleTime = categoryId;
                        fragment.refreshNotes(false);
                    }
                    CollapsingToolbarSpinner toolbarSpinner = fragment.collapsingToolBarSpinner;
                    if (toolbarSpinner == null) {
                        AccountUtils.throwUninitializedPropertyAccessException("collapsingToolBarSpinner");
                        throw null;
                    }
                    toolbarSpinner.hidePopup();
                    int selectedIndex = menuHelper.selectedId;
                    // When the clicked index differs from selectedId, every category is re-marked
                    // so that only those whose type, cast to int, equals the new index are
                    // selected; for example, index 2 selects items of type 2. The root and extra
                    // items are then rebound to show the new marks, each only when present.
                    if (!(third instanceof Integer) || selectedIndex != ((Number) third).intValue()) {
                        menuHelper.selectedId = ((Number) third).intValue();
                        for (Category item : (List<Category>) menuHelper.categories) {
                            item.selected = (int) item.type == menuHelper.selectedId;
                        }
                        Category headerCategory = menuHelper.rootCategory;
                        if (headerCategory != null) {
                            menuHelper.firstItem.bind(headerCategory);
                        }
                        Category footerCategory = menuHelper.extraCategory;
                        if (footerCategory != null) {
                            menuHelper.secondItem.bind(footerCategory);
                        }
                    }
                    return;
                }
            // Paper dialog confirm. confirmed is set before either callback runs, so it is already
            // true inside them.
            case 2:
                {
                    ColourPickerDialog settingDialog = (ColourPickerDialog) first;
                    PaperSelectorView paperSettingView = (PaperSelectorView) second;
                    AppCompatDialog dialog = (AlertDialog) third;
                    AccountUtils.checkNotNullParameter(settingDialog, "this$0");
                    AccountUtils.checkNotNullParameter(paperSettingView, "$paperSettingView");
                    AccountUtils.checkNotNullParameter(dialog, "$dialog");
                    settingDialog.confirmed = true;
                    // When areEqual reports that the chosen paper differs from initialPaper,
                    // onPick receives the new paper; otherwise onDismissed runs. Either callback
                    // may be null and is then skipped, but the dialog is dismissed in every case.
                    if (!AccountUtils.areEqual(settingDialog.initialPaper, paperSettingView.getPaper())) {
                        Function1 onPaperChanged = settingDialog.onPick;
                        if (onPaperChanged != null) {
                            onPaperChanged.invoke(paperSettingView.getPaper());
                        }
                    } else {
                        Function0 onPaperUnchanged = settingDialog.onDismissed;
                        if (onPaperUnchanged != null) {
                            onPaperUnchanged.invoke();
                        }
                    }
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    TodoViewBinder adapter = (TodoViewBinder) first;
                    ChecklistNote.Todo todo = (ChecklistNote.Todo) second;
                    RecyclerViewHolder holder = (RecyclerViewHolder) third;
                    AccountUtils.checkNotNullParameter(adapter, "this$0");
                    AccountUtils.checkNotNullParameter(todo, "$todo");
                    AccountUtils.checkNotNullParameter(holder, "$holder");
                    adapter.toggleCheck(todo, new ToggleSpringAction(todo, holder));
                    return;
                }
            case 4:
                {
                    TodoViewBinder adapter = (TodoViewBinder) first;
                    EditorFocusHelper editorHelper = (EditorFocusHelper) second;
                    View detailView = (AppCompatImageView) third;
                    AccountUtils.checkNotNullParameter(adapter, "this$0");
                    AccountUtils.checkNotNullParameter(editorHelper, "$editorHelper");
                    AccountUtils.checkNotNullParameter(detailView, "$this_with");
                    ChecklistNote.Todo todo = adapter.adapter.todoStore.findTodo(editorHelper.focusedItemId);
                    if (todo != null) {
                        // The int given to Bundle is only an initial capacity; the bundle carries
                        // the editor's id, time, content and link and is sent as the ACTIVE_INFO
                        // extra.
                        Bundle bundle = new Bundle(0);
                        bundle.putLong("todoId", todo.getEditor().id);
                        bundle.putLong("todoTime", todo.getEditor().time);
                        bundle.putString("todoContent", todo.getEditor().content);
                        bundle.putString("todoLink", todo.getEditor().link);
                        Context context = detailView.getContext();
                        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                        // The view's context must be a ChecklistNoteActivity, or the cast throws.
                        // Its startActivityLauncher is late-initialised and throws if still unset,
                        // and launch gets no ActivityOptionsCompat.
                        ActivityResultLauncher launcher = ((ChecklistNoteActivity) context).startActivityLauncher;
                        if (launcher == null) {
                            AccountUtils.throwUninitializedPropertyAccessException("startActivityLauncher");
                            throw null;
                        }
                        Intent intent = new Intent(detailView.getContext(), TodoDetailActivity.class);
                        intent.putExtra("ACTIVE_INFO", bundle);
                        launcher.launch(intent, null);
                    }
                    return;
                }
            case 5:
                {
                    ChecklistNote.Todo todo = (ChecklistNote.Todo) first;
                    TodoViewBinder adapter = (TodoViewBinder) second;
                    View linkView = (ImageView) third;
                    AccountUtils.checkNotNullParameter(todo, "$todo");
                    AccountUtils.checkNotNullParameter(adapter, "this$0");
                    AccountUtils.checkNotNullParameter(linkView, "$this_apply");
                    if (!todo.isTodoChecked() && !adapter.swipeState) {
                        Object result;
                        try {
                            linkView.getContext()
                                    .startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(StringsKt.startsWith(todo.getTodoLink(), "https://", false) || StringsKt.startsWith(todo.getTodoLink(), "http://", false) ? todo.getTodoLink()
                                    : "https://" + todo.getTodoLink())));
                            result = Unit.INSTANCE;
                        } catch (Throwable thrown) {
                            result = kotlin.ResultKt.createFailure(thrown);
                        }
                        Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                        if (error != null && error instanceof ActivityNotFoundException) {
                            Context context = linkView.getContext();
                            AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                            com.bumptech.glide.d_2.o0(context, 2131887049);
                        }
                    }
                    return;
                }
            // Audio deletion in a text note. The clip is removed from the composer's audioNames
            // and the editor's deleteAudio function is called before the file on disk is handled.
            case 6:
                {
                    TextNoteActivity activity = (TextNoteActivity) first;
                    String audioName = (String) second;
                    AppCompatDialog alertDialog = (AlertDialog) third;
                    Companion companion = TextNoteActivity.Companion;
                    AccountUtils.checkNotNullParameter(activity, "this$0");
                    AccountUtils.checkNotNullParameter(audioName, "$audioName");
                    AccountUtils.checkNotNullParameter(alertDialog, "$alertDialog");
                    // composer is late-initialised; an unset composer throws here, before anything
                    // is removed.
                    EditTextComposer composer = activity.composer;
                    if (composer == null) {
                        AccountUtils.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                    composer.audioNames.remove(audioName);
                    EditTextComposer.callFunction$default(composer, "deleteAudio", new Object[]{audioName}, null, 4);
                    NoteContent note = (TextNote) ((TextNoteViewModel) activity.getViewModel()).note;
                    Note.Header header;
                    String audioPath;
                    // The clip path is resolved against the current note's header. With no note or
                    // no header the path stays null and checkNotNull throws, which leaves the
                    // dialog open even though the clip was already removed from the editor.
                    if (note != null && (header = note.getHeader()) != null) {
                        audioPath = NoteFilesKt.resolvePath(header, audioName);
                    } else {
                        audioPath = null;
                    }
                    AccountUtils.checkNotNull(audioPath);
                    // The background task gets the clip's path with .txt appended, so a resolved
                    // /notes/x/clip becomes /notes/x/clip.txt.
                    String filePath = audioPath.concat(".txt");
                    AccountUtils.checkNotNullParameter(filePath, "filePath");
                    // Each click creates its own single-thread executor for one task built with
                    // code 21 and that path. Calling shutdown right after still lets the queued
                    // task run before the thread ends, and the click thread does not wait for it.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    AccountUtils.checkNotNullExpressionValue(executor, "newSingleThreadExecutor(...)");
                    executor.execute(new androidx.activity.d_2(21, filePath));
                    executor.shutdown();
                    alertDialog.dismiss();
                    return;
                }
            // Table insertion in a text note. The picker's row and column counts are passed, in
            // that order, to the editor's insertTable function, so a 3-by-4 pick sends [3, 4].
            case 7:
                {
                    TextNoteActivity activity = (TextNoteActivity) first;
                    TablePicker picker = (TablePicker) second;
                    AppCompatDialog tableDialog = (AlertDialog) third;
                    AccountUtils.checkNotNullParameter(activity, "this$0");
                    AccountUtils.checkNotNullParameter(tableDialog, "$tableDialog");
                    EditTextComposer composer = activity.composer;
                    if (composer == null) {
                        AccountUtils.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                    Object[] args = new Object[2];
                    int row = picker.getRow();
                    int col = picker.getCol();
                    args[0] = row;
                    args[1] = col;
                    EditTextComposer.callFunction$default(composer, "insertTable", args, null, 4);
                    tableDialog.dismiss();
                    return;
                }
            // The same audio deletion as kind 6, but for a merged note. The composer comes from
            // the AudioRecordingController, and the note is read from the MergedNotesActivity view
            // model reached through the controller's owner, then cast to DrawNote.
            case 8:
                {
                    AudioRecordingController fragment = (AudioRecordingController) first;
                    Object[] args = new Object[1];
                    String audioName = (String) second;
                    args[0] = audioName;
                    AppCompatDialog alertDialog = (AlertDialog) third;
                    AccountUtils.checkNotNullParameter(fragment, "this$0");
                    AccountUtils.checkNotNullParameter(audioName, "$audioName");
                    AccountUtils.checkNotNullParameter(alertDialog, "$alertDialog");
                    EditTextComposer composer = fragment.getComposer();
                    composer.audioNames.remove(audioName);
                    EditTextComposer.callFunction$default(composer, "deleteAudio", args, null, 4);
                    NoteContent note = (DrawNote) ((MergedNoteViewModel) ((MergedNotesActivity) d_2.F(fragment.owner)).getViewModel()).note;
                    Note.Header header;
                    String audioPath;
                    if (note != null && (header = note.getHeader()) != null) {
                        audioPath = NoteFilesKt.resolvePath(header, audioName);
                    } else {
                        audioPath = null;
                    }
                    AccountUtils.checkNotNull(audioPath);
                    String filePath = audioPath.concat(".txt");
                    AccountUtils.checkNotNullParameter(filePath, "filePath");
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    AccountUtils.checkNotNullExpressionValue(executor, "newSingleThreadExecutor(...)");
                    executor.execute(new androidx.activity.d_2(21, filePath));
                    executor.shutdown();
                    alertDialog.dismiss();
                    return;
                }
            // The same table insertion as kind 7, but the composer comes from the
            // AudioRecordingController's getComposer rather than a late-initialised field, so
            // there is no uninitialised check here.
            case 9:
                {
                    AudioRecordingController fragment = (AudioRecordingController) first;
                    Object[] args = new Object[2];
                    TablePicker picker = (TablePicker) second;
                    AppCompatDialog tableDialog = (AlertDialog) third;
                    AccountUtils.checkNotNullParameter(fragment, "this$0");
                    AccountUtils.checkNotNullParameter(tableDialog, "$tableDialog");
                    EditComposer composer = fragment.getComposer();
                    int row = picker.getRow();
                    int col = picker.getCol();
                    args[0] = row;
                    args[1] = col;
                    EditTextComposer.callFunction$default(composer, "insertTable", args, null, 4);
                    tableDialog.dismiss();
                    return;
                }
            // Kind 10 and any other unmatched value hand the three slots to onColorConfirmed as
            // the owner, the colour picker view and the dialog.
            default:
                palette.ColorPickerOwner.onColorConfirmed((palette.ColorPickerOwner) first, (ColorPickerView) second, (AlertDialog) third);
                return;
        }
    }
}
