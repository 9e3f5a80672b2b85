package app.journal.text;

import android.text.TextUtils;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

public final class InsertHtmlLambda extends y6.i_2 implements E6.l_2 {
    public final TextNoteActivity activity;
    public final String text;

    public InsertHtmlLambda(TextNoteActivity textNoteActivity, String str, w6.e_2 continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.text = str;
    }

    @Override
    public final w6.e_2 create(w6.e_2 continuation) {
        return new InsertHtmlLambda(this.activity, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        InsertHtmlLambda insertHtmlLambda = (InsertHtmlLambda) create((w6.e_2) obj);
        s6.l_2 unit = s6.l_2.a;
        insertHtmlLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        TextNoteActivity textNoteActivity = this.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;
        if (editTextComposer != null) {
            // htmlEncode escapes markup characters, so the text goes in as literal text, not HTML.
            // For example, "a<b" becomes "a&lt;b".
            String htmlEncode = TextUtils.htmlEncode(M6.k_2.y0(this.text).toString());
            // Inserted at insertIndex. Neither insertIndex nor the cursor moves.
            editTextComposer.insertText(textNoteActivity.insertIndex, htmlEncode);
            return s6.l_2.a;
        }
        g4.e_2.e0("composer");
        throw null;
    }
}
