/*
 * Shows the sticky text editor: an EditText seeded from the "text_added" argument, a character
 * counter, and a warning view that appears from 140 characters on. The hosting EditTextActivity
 * reads the public editText field directly to return or save the text. A copy restored by the
 * fragment manager removes itself, because the activity always adds a fresh instance that carries
 * the saved text.
 */
package com.motorola.journal.note.sticky.text;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.view.KeyboardUtils;

import com.google.android.material.datepicker.k_2;
import com.motorola.journal.R;

import app.di.util.AccountUtils;

import app.journal.util.CutoutInsetsListener;

import app.views.CursorQueries;

import texteditor.CharCountWatcher;
import texteditor.NoOpClickListener;
import texteditor.TextEditor;

public final class EditTextFragment extends Fragment implements TextEditor {

    public static final int NO_FLAGS = 0;

    /**
     * Set in onCreateView and null before the view exists, which onResume and the activity check
     * for.
     */
    public EditText editText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // A restored instance removes itself; the activity adds a fresh one
            FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AccountUtils.requireNotNullArg(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.sticky_text_edit_layout, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.text_editor_char_count);
        View findViewById = inflate.findViewById(R.id.text_editor_exeeded_max_text);
        EditText editText = (EditText) inflate.findViewById(R.id.text_editor);
        BaseBundle bundle2 = getArguments();
        String string = bundle2 != null ? bundle2.getString("text_added") : null;
        // Empty or missing text leaves the field blank instead of setting it.
        if (!TextUtils.isEmpty(string)) {
            editText.setText(string);
        }
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        CursorQueries.addTextWatcher(editText, new CharCountWatcher(this, textView, findViewById, 1));
        // Must be stored before updateCharCount, which reads this.editText and requires it to be
        // non-null.
        this.editText = editText;
        AccountUtils.requireNotNull(textView);
        AccountUtils.requireNotNull(findViewById);
        // Shows the count for the initial text as soon as the view is built.
        updateCharCount(textView, findViewById);
        inflate.setOnClickListener(new NoOpClickListener());
        View findViewById2 = inflate.findViewById(R.id.text_editor_done);
        findViewById2.setEnabled(true);
        findViewById2.setOnClickListener(new k_2(11, this));
        inflate.setOnApplyWindowInsetsListener(new CutoutInsetsListener());
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the soft keyboard are requested on each resume so typing can start at once.
        // Both steps are skipped when the view has not been created.
        EditText editText = this.editText;
        if (editText != null) {
            editText.requestFocus();
        }
        EditText editText2 = this.editText;
        if (editText2 != null) {
            KeyboardUtils.showSoftKeyboard(editText2);
        }
    }

    public final void updateCharCount(TextView textView, View view) {
        EditText editText = this.editText;
        AccountUtils.requireNotNull(editText);
        // The length is formatted into R.string.max_stickers_allowed. The warning is hidden (8,
        // View.GONE) below 140 characters and shown (0, View.VISIBLE) from 140 up, so 139 hides it
        // and 140 shows it.
        int length = editText.getText().length();
        textView.setText(getResources().getString(R.string.max_stickers_allowed, Integer.valueOf(length)));
        view.setVisibility(length < 140 ? 8 : 0);
    }
}
