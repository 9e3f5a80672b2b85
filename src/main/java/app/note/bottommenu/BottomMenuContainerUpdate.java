package app.note.bottommenu;

import app.note.background.Paper;
import app.note.background.PaperColor;
import com.motorola.journal.note.menu.BottomMenuContainer;

/**
 * Coroutine body run once per Paper value. It recolours the bottom menu container to match the
 * paper.
 */
public final class BottomMenuContainerUpdate extends y6.i_2 implements E6.p_2 {
    public Object value;
    public final BottomMenuContainer view;

    public BottomMenuContainerUpdate(BottomMenuContainer bottomMenuContainer, w6.e_2 continuation) {
        super(2, continuation);
        this.view = bottomMenuContainer;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 completion) {
        // A new instance is made per call, so each run keeps its own Paper in `value`.
        BottomMenuContainerUpdate bottomMenuContainerUpdate = new BottomMenuContainerUpdate(this.view, completion);
        bottomMenuContainerUpdate.value = obj;
        return bottomMenuContainerUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BottomMenuContainerUpdate) create((Paper) obj, (w6.e_2) obj2)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSuspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        Paper paper = (Paper) this.value;
        // Background depends on whether the paper is blank and on dark mode
        int color = paper.color == PaperColor.COLOR_BLANK ? (paper.dark ? this.view.menuHelper.b : this.view.menuHelper.a) : (paper.dark ? this.view.menuHelper.e : this.view.menuHelper.d);
        // The colour is stored before the popup check, so it is in place before
        // handleToggle(false) runs on a showing popup.
        this.view.backgroundColor = color;
        if (this.view.popupWindow.isShowing()) {
            this.view.handleToggle(false);
        }
        return s6.l_2.a;
    }
}
