package com.motorola.journal.note.sticky.text;

import app.actions.AppScope;

import texteditor.TextEditor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.c_2;
import com.motorola.journal.R;

import compat.CompatActivity;
import compat.CompatContextListener;
import compat.CompatStateProvider;

import app.di.util.AccountUtils;

import kotlin.Pair;

/**
 * Hosts EditTextFragment. Text comes in and goes back out under the "text_added" key.
 */
public final class EditTextActivity extends CompatActivity {
    public EditTextActivity() {
        super(0);
        getSavedStateRegistry().c("androidx:appcompat", new CompatStateProvider(this));
        addOnContextAvailableListener(new CompatContextListener(this));
    }

    /**
     * Back returns the current text with result code -1 and finishes. If the container holds no
     * TextEditor, back does nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment instanceof TextEditor) {
            TextEditor textEditor = (TextEditor) fragment;
            EditTextFragment editTextFragment = (EditTextFragment) textEditor;
            EditText editText2 = editTextFragment.editText;
            String valueOf = String.valueOf(editText2 != null ? editText2.getText() : null);
            Intent intent = new Intent();
            c_2.Q0(intent, "text_added", valueOf);
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundleOf = AppScope.bundleOf(new Pair("text_added", getIntent().getStringExtra("text_added")));
        // After recreation, the saved text replaces the intent extra. The restored fragment
        // removes itself, so the fresh one added below holds this text.
        if (bundle != null) {
            bundleOf = AppScope.bundleOf(new Pair("text_added", bundle.getString("text_added")));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        AccountUtils.requireNotNullValue(supportFragmentManager, "getSupportFragmentManager(...)");
        // Built by hand on the support FragmentManager; the checks below throw if that manager has
        // no factory or host.
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        transaction.r = true;
        FragmentFactory factory = transaction.a;
        if (factory != null) {
            if (transaction.b == null) {
                throw new IllegalStateException("The FragmentManager must be attached to itshost to create a Fragment");
            }
            Fragment fragment = factory.a(EditTextFragment.class.getName());
            fragment.c0(bundleOf);
            transaction.f(R.id.fragment_container_view, fragment, null, 1);
            transaction.d(false);
            return;
        }
        throw new IllegalStateException("Creating a Fragment requires that this FragmentTransaction was built with FragmentManager.beginTransaction()");
    }

    /**
     * Saves the editor text so onCreate can restore it after recreation. Without an editor it
     * saves an empty string.
     */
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
            str = "";
        }
        bundle.putString("text_added", str);
        super.onSaveInstanceState(bundle);
    }
}
