/*
 * Click handler for one language radio button. The index set at construction picks the language
 * passed to the shared callback: 0 for Portuguese, 1 for English, and any other value for Spanish.
 */
package com.motorola.journal.note;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.flow2.ViewCallbackLambda;
import app.di.note.AccountSession;

public final class LanguageChoiceClickListener implements View.OnClickListener {
    public final int index;
    public final Function1 onLanguageSelected;

    public LanguageChoiceClickListener(int i, ViewCallbackLambda function1) {
        this.index = i;
        this.onLanguageSelected = function1;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        Function1 function1 = this.onLanguageSelected;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(function1, "$onLanguageSelected");
                function1.invoke(AccountSession.PORTUGUESE);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(function1, "$onLanguageSelected");
                function1.invoke(AccountSession.ENGLISH);
                return;
            // Index 2 and any out-of-range index both land here and choose Spanish.
            default:
                Intrinsics.checkNotNullParameter(function1, "$onLanguageSelected");
                function1.invoke(AccountSession.SPANISH);
                return;
        }
    }
}
