/*
 * Builds the transcription setup dialogs from layouts, all with the same dialog theme, and each is
 * made non-cancelable once created. The guide dialog hands its two buttons to
 * TranscriptionDialogClickListener. The switch dialog reads and writes the on/off preference in
 * AccountSessionProvider. The language dialog preselects and stores a language before the user
 * picks one. LanguageConfirmClickListener runs the onSkip callback set here when the guide was not
 * yet read; setOnDone fills onSkip and onAgree with the same callback.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;

import com.motorola.journal.R;

import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.flow2.ViewCallbackLambda;
import app.di.note.AccountSession;
import kotlin.reflect.KProperty;
import session.AccountSessionProvider;

public final class GuideDialogs {
    public Function1<? super AlertDialog, kotlin.Unit> onLanguageSelected;
    public Function0 onCancel;
    public Function0 onSkip;
    public Function0 onAgree;
    public final Context context;

    public GuideDialogs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void showGuideDialog() {
        Context context = this.context;
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        View inflate = from.inflate(R.layout.transcription_guide_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.TranscriptionDialogTheme);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        View findViewById = inflate.findViewById(R.id.header);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatTextView) findViewById).setText(R.string.transcription_guide_header);
        View findViewById2 = inflate.findViewById(R.id.transcription_disclaimer_link);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        ((AppCompatTextView) findViewById2).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCancelable(false);
        ((Button) inflate.findViewById(R.id.positive_button)).setOnClickListener(new TranscriptionDialogClickListener(dialog, this, 1));
        ((Button) inflate.findViewById(R.id.negative_button)).setOnClickListener(new TranscriptionDialogClickListener(dialog, this, 2));
        dialog.show();
    }

    public final void showSwitchDialog() {
        Context context = this.context;
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        View inflate = from.inflate(R.layout.transcription_switch_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.TranscriptionDialogTheme);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setCancelable(true);
        AlertDialog dialog = alertDialogBuilder.create();
        View findViewById = inflate.findViewById(R.id.transcription_switch_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatTextView) findViewById).setText(R.string.transcription_switch_title);
        // This call after create() overrides the builder's setCancelable(true), so back presses
        // and outside touches do not close the dialog.
        dialog.setCancelable(false);
        ((Button) inflate.findViewById(R.id.save_button)).setOnClickListener(new TranscriptionDialogClickListener(this, dialog));
        View findViewById2 = inflate.findViewById(R.id.transcription_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        Switch transcriptionSwitch = (Switch) findViewById2;
        Boolean switchValue = AccountSessionProvider.INSTANCE.readValue();
        // A missing stored value shows the switch as off.
        transcriptionSwitch.setChecked(switchValue != null ? switchValue.booleanValue() : false);
        // Opening the dialog writes 0 to the first AccountSessionProvider property before the user
        // touches the switch; the toggle listener writes the value again on each change.
        KProperty kProperty = AccountSessionProvider.properties[0];
        Integer value = 0;
        AccountSessionProvider.prefs.setValue(value, kProperty);
        // The listener is attached after setChecked, so the initial state does not fire it.
        transcriptionSwitch.setOnCheckedChangeListener(new PreferenceToggleListener());
        dialog.show();
    }

    public final void showLanguageDialog(boolean z) {
        Context context = this.context;
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        View inflate = from.inflate(R.layout.transcription_switch_language_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.TranscriptionDialogTheme);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setCancelable(true);
        AlertDialog dialog = alertDialogBuilder.create();
        View findViewById = inflate.findViewById(R.id.transcription_language_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatTextView) findViewById).setText(R.string.transcription_language_title);
        RadioButton portugueseRadio = (RadioButton) inflate.findViewById(R.id.transcription_language_portuguese);
        RadioButton englishRadio = (RadioButton) inflate.findViewById(R.id.transcription_language_english);
        RadioButton spanishRadio = (RadioButton) inflate.findViewById(R.id.transcription_language_spanish);
        Button button = (Button) inflate.findViewById(R.id.positive_confirmation);
        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.transcription_language_selector);
        // One callback object receives every language pick, both from the radio taps and from the
        // confirm button.
        ViewCallbackLambda viewCallbackLambda = new ViewCallbackLambda(this, 7, dialog);
        // The z flag travels to the confirm listener, which runs onSkip on confirm only when z is
        // false.
        button.setOnClickListener(new LanguageConfirmClickListener(radioGroup, englishRadio, viewCallbackLambda, portugueseRadio, spanishRadio, this, dialog, z));
        dialog.setCancelable(false);
        // Because these are click listeners, the setChecked calls below do not invoke the
        // callback.
        portugueseRadio.setOnClickListener(new LanguageChoiceClickListener(0, viewCallbackLambda));
        englishRadio.setOnClickListener(new LanguageChoiceClickListener(1, viewCallbackLambda));
        spanishRadio.setOnClickListener(new LanguageChoiceClickListener(2, viewCallbackLambda));
        AccountSessionProvider accountSessionProvider = AccountSessionProvider.INSTANCE;
        AccountSession language = accountSessionProvider.getLanguage();
        String languageCode;
        // Fall back to the device language when no language has been chosen yet
        if (language == null || (languageCode = language.code) == null) {
            languageCode = Locale.getDefault().getLanguage();
        }
        AccountSession accountSession = AccountSession.ENGLISH;
        // Only en, pt and es match. Any other code, such as a device set to fr with no stored
        // choice, checks English and stores it, so a language is saved as soon as the dialog
        // opens.
        if (Intrinsics.areEqual(languageCode, "en")) {
            englishRadio.setChecked(true);
            accountSessionProvider.setLanguage(accountSession);
        } else {
            AccountSession accountSession2 = AccountSession.PORTUGUESE;
            if (Intrinsics.areEqual(languageCode, "pt")) {
                portugueseRadio.setChecked(true);
                accountSessionProvider.setLanguage(accountSession2);
            } else {
                AccountSession accountSession3 = AccountSession.SPANISH;
                if (Intrinsics.areEqual(languageCode, "es")) {
                    spanishRadio.setChecked(true);
                    accountSessionProvider.setLanguage(accountSession3);
                } else {
                    englishRadio.setChecked(true);
                    accountSessionProvider.setLanguage(accountSession);
                }
            }
        }
        dialog.show();
    }

    /* The text note's names for the setup steps; onDone runs when a step is done (skip or agree). */

    public final Function0 getOnDone() {
        // Returns onSkip; onAgree holds the same callback only when setOnDone set both.
        return this.onSkip;
    }

    public final void setOnDone(Function0 onDone) {
        this.onSkip = onDone;
        this.onAgree = onDone;
    }

    /**
     * Opens the on/off switch dialog, not the language list.
     */
    public final void showLanguagePicker() {
        showSwitchDialog();
    }

    /**
     * Opens the guide dialog that carries the disclaimer link.
     */
    public final void showDisclaimer() {
        showGuideDialog();
    }

    /**
     * Opens the language list; guideRead false makes confirming run onSkip.
     */
    public final void showDownload(boolean guideRead) {
        showLanguageDialog(guideRead);
    }
}
