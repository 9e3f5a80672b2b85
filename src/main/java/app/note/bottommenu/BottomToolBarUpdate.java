package app.note.bottommenu;

import app.note.background.Paper;
import app.note.background.PaperColor;
import com.motorola.journal.note.menu.BottomToolBar;

/**
 * Coroutine body run once per Paper value. It picks the same four-way colour as the container
 * update, but from the toolbar's helper.
 */
public final class BottomToolBarUpdate extends y6.i_2 implements E6.p_2 {
    public Object value;
    public final BottomToolBar view;

    public BottomToolBarUpdate(BottomToolBar bottomToolBar, w6.e_2 continuation) {
        super(2, continuation);
        this.view = bottomToolBar;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 completion) {
        // A new instance is made per call, so each run keeps its own Paper in `value`.
        BottomToolBarUpdate bottomToolBarUpdate = new BottomToolBarUpdate(this.view, completion);
        bottomToolBarUpdate.value = obj;
        return bottomToolBarUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BottomToolBarUpdate) create((Paper) obj, (w6.e_2) obj2)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSuspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        Paper paper = (Paper) this.value;
        // Background depends on whether the paper is blank and on dark mode
        BottomToolBar.applyBgColor(this.view, paper.color == PaperColor.COLOR_BLANK ? (paper.dark ? this.view.helper.b : this.view.helper.a) : (paper.dark ? this.view.helper.e : this.view.helper.d));
        return s6.l_2.a;
    }
}
