/*
 * Hosts EditTextFragment in a single container to edit a sticky's text and hand it back to the
 * caller. The starting text arrives as the "text_added" intent extra, or from saved state after
 * recreation, and is passed to the fragment as its arguments. onSaveInstanceState stores the live
 * text under the same key, and onBackPressed returns it as the activity result.
 */
package com.motorola.journal.note.sticky.text;

import app.actions.AppScope;

import texteditor.TextEditor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.c_2;
import com.motorola.journal.R;


import app.di.util.AccountUtils;

import kotlin.Pair;

public final class EditTextActivity extends AppCompatActivity {
    public EditTextActivity() {
        super(R.layout.activity_edit_text);
    }

    @Override
    public void onBackPressed() {
        // Back finishes only when the container holds a TextEditor. Otherwise the superclass
        // method is not called and the press has no effect.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment instanceof TextEditor) {
            TextEditor textEditor = (TextEditor) fragment;
            EditTextFragment editTextFragment = (EditTextFragment) textEditor;
            EditText editText2 = editTextFragment.editText;
            String valueOf = String.valueOf(editText2 != null ? editText2.getText() : null);
            Intent intent = new Intent();
            c_2.Q0(intent, "text_added", valueOf);
            // -1 equals Activity.RESULT_OK.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundleOf = AppScope.bundleOf(new Pair("text_added", getIntent().getStringExtra("text_added")));
        // After recreation the saved text replaces the intent's extra, so edits made before the
        // restart carry over.
        if (bundle != null) {
            bundleOf = AppScope.bundleOf(new Pair("text_added", bundle.getString("text_added")));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        AccountUtils.requireNotNullValue(supportFragmentManager, "getSupportFragmentManager(...)");
        // The fragment is created through the support FragmentManager's factory, with the text as its
        // arguments.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);
        // A new fragment is added on every onCreate, including after recreation. The restored copy
        // removes itself in EditTextFragment.onCreate, which leaves this one holding the saved
        // text.
        transaction.add(R.id.fragment_container_view, EditTextFragment.class, bundleOf);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        String str;
        AccountUtils.requireNotNullArg(bundle, "outState");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment instanceof TextEditor) {
            TextEditor textEditor = (TextEditor) fragment;
            EditTextFragment editTextFragment = (EditTextFragment) textEditor;
            EditText editText2 = editTextFragment.editText;
            str = String.valueOf(editText2 != null ? editText2.getText() : null);
        } else {
            // With no editor present, an empty string is saved, and the fragment treats that as no
            // initial text.
            str = "";
        }
        bundle.putString("text_added", str);
        super.onSaveInstanceState(bundle);
    }
}
