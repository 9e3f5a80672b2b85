/*
 * A single click listener class serves three unrelated click targets and picks its behaviour from
 * the type given at construction. Four Object slots and a KeyEvent.Callback carry the
 * collaborators, and onClick casts them to what the chosen case expects, so callers must pass them
 * in exactly that order or the casts throw ClassCastException. Type 0 handles a tap on a note row:
 * it toggles the note's selection while an action mode is active and otherwise opens the note.
 * Type 1 confirms a name-and-colour dialog. Every other type handles a tap on a pen in the default
 * pen settings screen.
 */
package app.notes;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import app.boot.AppPrefs;
import app.di.note.NoteHeaderMapper;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import model.NoteMetadata;
import app.notes.widget.ColorInfo;
import app.views.CursorQueries;
import app.time.PenSettingsHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import androidx.recyclerview.widget.RecyclerView;
import app.ui2.ColorDialogHelper;
import app.ui2.NoteViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.motorola.journal.R;
import com.motorola.journal.fragment.BaseFragment;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.text.JournalNoteActivity;
import com.motorola.journal.note.widget.HorizontalColorPalette;
import com.motorola.journal.settings.activity.DefaultPenSettingsActivity;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import kotlin.text.StringsKt;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 for a note row, 1 for the colour dialog, and any other
     * value for the pen picker.
     */
    public final int type;

    /**
     * Arguments are positional. NoteListAdapter, for example, passes (fragment, metadata, adapter,
     * holder, itemView, 0), and case 0 casts them back in that same order.
     */
    public ActionClickListener(Object first, Object second, Object third, Object fourth, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.viewCallback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 1 assigns and uses this value.
        int color = 0;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        KeyEvent.Callback viewCallback = this.viewCallback;
        switch (this.type) {
            case 0:
                BaseFragment baseFragment = (BaseFragment) first;
                NoteMetadata noteMetadata = (NoteMetadata) second;
                RecyclerView.Adapter listAdapterBase = (NoteListAdapter) third;
                RecyclerView.ViewHolder listItemData = (NoteViewHolder) fourth;
                View itemView = (View) viewCallback;
                // A non-null actionMode means the list is in selection mode, so a tap toggles the
                // note's id in the fragment's selectedIds instead of opening it.
                if (baseFragment.actionMode != null) {
                    Set set = baseFragment.selectedIds;
                    if (set.contains(noteMetadata.id)) {
                        set.remove(noteMetadata.id);
                    } else {
                        set.add(noteMetadata.id);
                    }
                    // Rebinding the row makes NoteListAdapter.onBindViewHolder read selectedIds
                    // again, which updates the row's selected state and its check icon.
                    listAdapterBase.notifyItemChanged(listItemData.getPosition());
                    // Called after the set is updated, so the fragment sees the new selection.
                    BaseFragment.onSelectionChanged(baseFragment, listItemData.getPosition());
                } else {
                    // The header built here is attached as the "extra_note" extra, so the editor
                    // receives a Note.Header rather than the raw metadata.
                    Note.Header noteHeader = NoteHeaderMapper.toNoteHeader(noteMetadata);
                    Context context = itemView.getContext();
                    FragmentActivity activity = com.bumptech.glide.d_2.F(context);
                    Intent[] intents = new Intent[1];
                    Context intentContext = itemView.getContext();
                    FragmentActivity intentActivity = com.bumptech.glide.d_2.F(intentContext);
                    // The note opens in the editor of its type.
                    Intent intent = new Intent(intentActivity, NoteEditors.editorOf(noteHeader.getType(), intentContext));
                    intents[0] = intent;
                    intent.putExtra("extra_note", noteHeader);
                    com.bumptech.glide.c_2.R0(activity, null, false, intents);
                }
                break;
            case 1:
                Function2 function2 = (Function2) first;
                EditText editText = (EditText) second;
                HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) third;
                Context context2 = (Context) fourth;
                AppCompatDialog dialog = (AlertDialog) viewCallback;
                Lazy lazy = ColorDialogHelper.model$delegate;
                // Surrounding whitespace is removed, so an entry of "  Work " reaches the callback
                // as "Work".
                String string = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                ColorInfo selectedColor = horizontalColorPalette.getSelectedColor();
                // If no palette colour is chosen, the folder default colour resource is used
                // instead.
                if (selectedColor != null) {
                    color = selectedColor.getColor();
                } else {
                    color = context2.getColor(R.color.note_folder_default_color);
                }
                // The callback gets the name and the boxed colour before the dialog is dismissed.
                function2.invoke(string, Integer.valueOf(color));
                dialog.dismiss();
                break;
            default:
                DefaultPenSettingsActivity.DefaultPenSettingFragment defaultPenSettingFragment = (DefaultPenSettingsActivity.DefaultPenSettingFragment) first;
                ProgressBar progressBar = (SeekBar) second;
                HorizontalColorPalette horizontalColorPalette2 = (HorizontalColorPalette) third;
                ViewGroup viewGroup = (ViewGroup) fourth;
                View settingsView = (View) viewCallback;
                int defaultValue = DefaultPenSettingsActivity.DefaultPenSettingFragment.DEFAULT_VALUE2;
                PenSettingsHelper helper = defaultPenSettingFragment.getHelper();
                // The tapped view must carry a Long under R.id.penId; a missing tag or one of
                // another type makes the unboxing throw.
                Object tag = view.getTag(R.id.penId);
                long penId = ((Long) tag).longValue();
                // The helper's current pen is switched and the choice is saved as the default pen,
                // both before the size and colour are read back below.
                helper.penId = penId;
                AppPrefs.saveDefaultPenId(penId);
                PenSettingsHelper helper2 = defaultPenSettingFragment.getHelper();
                // This line depends on penId having just been changed, so the seek bar shows the
                // size of the newly chosen pen.
                progressBar.setProgress(helper2.getPen(helper2.penId).size);
                int penColor = defaultPenSettingFragment.getHelper().getColor();
                // The palette is set to the colour the helper reports after the switch.
                horizontalColorPalette2.setSelectedColor(new ColorInfo(penColor, false));
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie);
                Objects.requireNonNull(lottieAnimationView);
                lottieAnimationView.setVisibility(0);
                // The tapped pen's animation is tinted with the new pen colour.
                CursorQueries.applyColor(lottieAnimationView, defaultPenSettingFragment.getHelper().getColor());
                Objects.requireNonNull(viewGroup);
                // Every child of the pen row is visited, so exactly the tapped child keeps a
                // visible animation and sits at offset 0.
                Iterator<View> it = CursorQueries.children(viewGroup).iterator();
                while (it.hasNext()) {
                    View next = it.next();
                    // The clicked pen is raised, the others are shifted down.
                    float offset = next == view ? 0.0f : settingsView.getResources().getDimensionPixelSize(R.dimen.grid_offset);
                    View lottie = next.findViewById(R.id.lottie);
                    // 0 is VISIBLE and 8 is GONE.
                    lottie.setVisibility(next == view ? 0 : 8);
                    View container = next.findViewById(R.id.container);
                    ViewPropertyAnimator runningAnimator = container.animate();
                    // Any running animation is cancelled first, so a quick second tap does not
                    // leave an earlier animation moving the container to an old offset.
                    runningAnimator.cancel();
                    // The container animates over 150 ms only when it is not already at its target
                    // offset.
                    if (container.getTranslationY() != offset) {
                        ViewPropertyAnimator animator = container.animate();
                        animator.translationY(offset);
                        animator.setDuration(150L);
                        animator.start();
                    }
                }
                break;
        }
    }

    /**
     * The meaning of first through fourth depends on type: case 0 holds fragment, metadata,
     * adapter and holder, case 1 holds callback, text field, palette and context, and the other
     * case holds pen fragment, seek bar, palette and pen row.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;
    /**
     * A View in case 0 and the pen case, and an AlertDialog in case 1.
     */
    public final KeyEvent.Callback viewCallback;
}
