/*
 * Builds a dialog with a name field, a six-color palette and a preview icon, and checks the typed
 * name against existing category names. The showColorDialog overloads differ only in the title,
 * starting values and the action passed down. The full overload inflates the layout, fills the
 * palette, creates and shows the dialog, then attaches a text watcher and runs validateName once.
 * validateName reads the categories from a lazily created NoteViewModel shared by the whole class.
 */
package app.ui2;

import app.accountutil.Category;
import app.di.note.DismissDialogClickListener;
import app.di.note.NoteViewModel;
import app.di.note.ViewModelInitializer;
import app.di.util.AccountUtils;
import androidx.appcompat.app.AlertDialog;
import app.tasks.DelayedAction;
import app.flow2.NoteCallbacks;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import app.notes.ActionClickListener;
import app.notes.widget.ColorInfo;
import palette.ColorSwatch;
import org.koin.core.scope.Scope;
import app.views.CursorQueries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.motorola.journal.note.widget.HorizontalColorPalette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ColorDialogHelper {
    /**
     * Created on first use under a lock (SYNCHRONIZED) by ViewModelInitializer from the root Koin
     * scope, then shared by every later caller.
     */
    public static final Lazy model$delegate;

    static {
        Scope rootScope = com.bumptech.glide.d_2.K().getScopeRegistry().getRootScope();
        model$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelInitializer(rootScope, null, 9));
    }

    public static AlertDialog showColorDialog(Context context, NoteCallbacks noteCallbacks) {
        AccountUtils.checkNotNullParameter(context, "context");
        // A null name marks the dialog as creating, so validateName flags any name already in use.
        return showColorDialog(context, 2131886335, null, context.getColor(2131100027), new StringIntAction(noteCallbacks, 0));
    }

    /** The note header's new-category dialog: the category is added, then its id goes to onAdded. */
    public static AlertDialog showColorDialog(Context context, kotlin.jvm.functions.Function1<? super Long, kotlin.Unit> onAdded) {
        return showColorDialog(context, 2131886335, null, context.getColor(2131100027), new StringIntAction((newName, newColor) -> {
            // The action receives (name, color), but addCategory takes them in the opposite order
            // (color, name).
            onAdded.invoke(((NoteViewModel) model$delegate.getValue()).addCategory(newColor, newName));
            return kotlin.Unit.INSTANCE;
        }, 0));
    }

    public static AlertDialog showColorDialog(Context context, int titleRes, String name, int color, StringIntAction stringIntAction) {
        View view = com.bumptech.glide.d_2.Q(context, 2131492959, null, false);
        TextView textView = (TextView) view.findViewById(2131296481);
        ImageView imageView = (ImageView) view.findViewById(2131296483);
        EditText editText = (EditText) view.findViewById(2131296533);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(2131296770);
        HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) view.findViewById(2131296519);
        Button button = (Button) view.findViewById(2131296438);
        Button button2 = (Button) view.findViewById(2131296442);
        AccountUtils.checkNotNull(horizontalColorPalette);
        int[] colors = {context.getColor(2131100025), context.getColor(2131100026), context.getColor(2131100027), context.getColor(2131100028), context.getColor(2131100029), context.getColor(2131100030)};
        int defaultSelection = HorizontalColorPalette.DEFAULT_INDEX;
        ArrayList arrayList = new ArrayList(6);
        // Each of the six colors becomes one ColorSwatch, in the same order; the selected entry is
        // set afterwards from the color argument.
        for (int index = 0; index < 6; index++) {
            int paletteColor = colors[index];
            arrayList.add(new ColorSwatch(paletteColor, false, false, false));
        }
        horizontalColorPalette.setup(CollectionsKt.toList(arrayList));
        textView.setText(titleRes);
        // The preview icon starts out tinted with the same color that is selected in the palette
        // on the next line.
        imageView.setImageTintList(ColorStateList.valueOf(color));
        horizontalColorPalette.setSelectedColor(new ColorInfo(color, false));
        horizontalColorPalette.setOnColorClickedListener(new NoteCallbacks(2, imageView));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(16);
        }
        button2.setOnClickListener(new ActionClickListener(stringIntAction, editText, horizontalColorPalette, context, dialog, 1));
        button.setOnClickListener(new DismissDialogClickListener(dialog, 3));
        dialog.show();
        AccountUtils.checkNotNull(editText);
        // The watcher is attached before the initial text is set, so setText on an existing name
        // already runs validation through it.
        CursorQueries.addTextWatcher(editText, new InputValidationWatcher(name, editText, textInputLayout, button2));
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
        }
        // This explicit call covers a null or empty name, where setText is skipped and the watcher
        // never fires; for a new category it leaves button2 disabled.
        validateName(name, editText, textInputLayout, button2);
        editText.postDelayed(new DelayedAction(27, editText), 200L);
        return dialog;
    }

    // Enables the button for a non-empty name that is unused, or unchanged when editing;
    // shows an error when a new name is already taken.
    public static final void validateName(String originalName, EditText editText, TextInputLayout textInputLayout, Button button) {
        // The text is trimmed first, so "  Work " is checked as "Work" and spaces alone count as
        // empty.
        String name = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
        AccountUtils.checkNotNull(textInputLayout);
        AccountUtils.checkNotNull(button);
        boolean enabled = false;
        // A null originalName means a new category; any non-null value, even an empty one, means
        // editing.
        boolean isNew = originalName == null;
        Integer errorRes = null;
        if (name.length() != 0) {
            NoteViewModel viewModel = (NoteViewModel) model$delegate.getValue();
            List categories = viewModel.getCategories();
            boolean exists = false;
            if (!categories.isEmpty()) {
                Iterator iterator = categories.iterator();
                while (iterator.hasNext()) {
                    // Stops at the first category whose name equals the trimmed text.
                    if (AccountUtils.areEqual(((Category) iterator.next()).name, name)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                enabled = true;
            } else {
                // Editing "Home" and leaving it as "Home" finds a match, but the button stays
                // enabled with no error. Typing a different existing name while editing disables
                // the button, yet no error is shown, because errorRes is set only for new
                // categories.
                if (!isNew && AccountUtils.areEqual(name, originalName)) {
                    enabled = true;
                }
                if (isNew) {
                    errorRes = 2131886214;
                }
            }
        }
        // The error is cleared on every call where none applies, so an earlier message disappears
        // once the name is valid.
        if (errorRes == null) {
            textInputLayout.setError(null);
        } else {
            textInputLayout.setError(textInputLayout.getContext().getString(errorRes.intValue()));
        }
        button.setEnabled(enabled);
    }
}
