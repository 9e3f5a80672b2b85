package app.journal.text;

import app.note.background.Paper;

import com.motorola.journal.note.Note$Header;
import com.motorola.journal.note.text.TextNoteActivity;

public final class ApplyBackgroundLambda extends y6.i_2 implements E6.p_2 {
    public final TextNoteActivity activity;
    public final Note$Header header;

    public ApplyBackgroundLambda(TextNoteActivity textNoteActivity, Note$Header note$Header, w6.e_2 continuation) {
        super(2, continuation);
        this.activity = textNoteActivity;
        this.header = note$Header;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        // The first argument is ignored. Only the activity and header carry over.
        return new ApplyBackgroundLambda(this.activity, this.header, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyBackgroundLambda applyBackgroundLambda = (ApplyBackgroundLambda) create((O6.y_2) obj, (w6.e_2) obj2);
        s6.l_2 unit = s6.l_2.a;
        applyBackgroundLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        // The background is read from the header when the lambda runs, not when it is created.
        Paper background = this.header.getBackground();
        g4.e_2.o(background);
        this.activity.applyBackground(background);
        return s6.l_2.a;
    }
}
