/*
 * Recolours a TextNoteBottomMenuContainer and its direct children for a given Paper, as a
 * two-argument suspend lambda that never actually suspends. invoke makes a fresh copy through
 * create, which stores the Paper in state, then runs invokeSuspend at once and returns Unit.
 * invokeSuspend chooses one of four colours from the container's helper, based on the paper's
 * colour and whether it is dark, and writes that colour to the container and its children.
 */
package app.note.bottommenu;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.motorola.journal.note.menu.TextNoteBottomMenuContainer;

import java.util.Iterator;

import app.note.background.Paper;
import app.note.background.PaperColor;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import theme.BottomMenuSpacing;

public final class ToolbarTintContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the Paper for this run; only create sets it.
     */
    public Object state;
    public final TextNoteBottomMenuContainer container;

    public ToolbarTintContinuation(TextNoteBottomMenuContainer textNoteBottomMenuContainer, Continuation continuation) {
        super(2, continuation);
        this.container = textNoteBottomMenuContainer;
    }

    @Override
    public final Continuation create(Object state, Continuation completion) {
        ToolbarTintContinuation toolbarTintContinuation = new ToolbarTintContinuation(this.container, completion);
        toolbarTintContinuation.state = state;
        return toolbarTintContinuation;
    }

    // Picks the menu background for the paper colour and dark mode and applies it to every child.
    @Override
    public final Object invokeSuspend(Object result) {
        int i;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the Paper is read.
        ResultKt.throwOnFailure(result);
        Paper paper = (Paper) this.state;
        PaperColor paperColor = paper.color;
        PaperColor paperColor2 = PaperColor.COLOR_BLANK;
        TextNoteBottomMenuContainer textNoteBottomMenuContainer = this.container;
        // Blank paper uses helper.b when dark and helper.a when light; any other colour uses e
        // when dark and d when light. For example, dark blank paper takes b, and light coloured
        // paper takes d.
        if (paperColor == paperColor2) {
            BottomMenuSpacing bottomMenuSpacing = textNoteBottomMenuContainer.helper;
            i = paper.dark ? bottomMenuSpacing.b : bottomMenuSpacing.a;
        } else {
            BottomMenuSpacing bottomMenuSpacing2 = textNoteBottomMenuContainer.helper;
            i = paper.dark ? bottomMenuSpacing2.e : bottomMenuSpacing2.d;
        }
        // Stored on the container first, so the children below and any later reader of
        // backgroundColor get the same value.
        textNoteBottomMenuContainer.backgroundColor = i;
        Iterator it = androidx.core.view.ViewGroupKt.getChildren(textNoteBottomMenuContainer).iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            // CardView children take the colour through setCardBackgroundColor so the card keeps
            // its own background drawable; other children get setBackgroundColor. Only direct
            // children are touched, not deeper descendants.
            if (view instanceof CardView) {
                CardView cardView = (CardView) view;
                cardView.setCardBackgroundColor(textNoteBottomMenuContainer.backgroundColor);
                continue;
            }
            view.setBackgroundColor(textNoteBottomMenuContainer.backgroundColor);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance for each call keeps each Paper in its own object, so overlapping calls
        // never share state.
        ToolbarTintContinuation toolbarTintContinuation = (ToolbarTintContinuation) create((Paper) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        toolbarTintContinuation.invokeSuspend(unit);
        return unit;
    }
}
