/*
 * Shows an alert dialog holding a PaperSelectorView that starts from the given paper and lets the
 * user pick a paper colour. Selector changes go to a DispatchListener, the positive button to a
 * NoteActionClickListener and the negative button to a ClickHandler, all bound to this object.
 * onPreview, onPick and onDismissed are public and are not set here. On dismissal, DismissHandler
 * runs onDismissed only when it is non-null and confirmed is false.
 */
package app.note.background;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import app.di.note.NoteActionClickListener;
import app.di.util.AccountUtils;
import dispatch.DispatchListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.notes.ui.ClickHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ColourPickerDialog {
    public final Context context;
    public final List colours;
    public final boolean includeBoth;
    public final Paper initialPaper;
    public boolean confirmed;
    public Function1 onPreview;
    public Function1 onPick;
    public Function0 onDismissed;

    public ColourPickerDialog(Context context, Paper paper, List list, boolean z) {
        AccountUtils.checkNotNullParameter(context, "context");
        AccountUtils.checkNotNullParameter(paper, "paper");
        AccountUtils.checkNotNullParameter(list, "colours");
        this.context = context;
        this.colours = list;
        this.includeBoth = z;
        // showDialog passes the selector a new Paper built from this one, never initialPaper
        // itself.
        this.initialPaper = new Paper(paper);
    }

    public final void showDialog() {
        ArrayList list;
        PaperSelectorView paperSelectorView = new PaperSelectorView(this.context);
        List list2 = this.colours;
        AccountUtils.checkNotNullParameter(list2, "colours");
        ArrayList arrayList = paperSelectorView.items;
        // Empties the new selector's item list before filling it.
        arrayList.clear();
        // With includeBoth true, the list has one entry per colour in the selector's current dark
        // setting. With it false, it has two per colour: first all colours in the current setting,
        // then all in the opposite. Example: three colours give 3 entries in the first case and 6
        // in the second.
        if (this.includeBoth) {
            Iterable iterable = list2;
            // collectionSizeOrDefault presizes the list to the input's size, or to 10 when the
            // input is not a Collection.
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList2.add(new ColorInfo((PaperColor) it.next(), paperSelectorView.dark));
            }
            arrayList.addAll(arrayList2);
        } else {
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list2, 10));
            Iterator it2 = list2.iterator();
            while (true) {
                list = arrayList3;
                if (!it2.hasNext()) {
                    break;
                }
                arrayList3 = list;
                arrayList3.add(new ColorInfo((PaperColor) it2.next(), paperSelectorView.dark));
            }
            arrayList.addAll(list);
            ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list2, 10));
            Iterator it3 = list2.iterator();
            while (it3.hasNext()) {
                arrayList4.add(new ColorInfo((PaperColor) it3.next(), !paperSelectorView.dark));
            }
            arrayList.addAll(arrayList4);
        }
        // The adapter is refreshed after the items are replaced and before the starting paper is
        // set.
        paperSelectorView.adapter.notifyDataSetChanged();
        paperSelectorView.setPaper(new Paper(this.initialPaper));
        paperSelectorView.setPaperChangeListener$app_rowRelease(new DispatchListener(12, this));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        // Because the dialog is not cancelable, back presses and taps outside do not close it;
        // only the buttons do.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(paperSelectorView);
        android.app.Dialog dialog = alertDialogBuilder.create();
        // Id 0 selects the ColourPickerDialog branch of DismissHandler.
        dialog.setOnDismissListener(new DismissHandler(0, this));
        paperSelectorView.getDlgTitle().setText(2131886338);
        paperSelectorView.getBtnNegative().setText(android.R.string.cancel);
        paperSelectorView.getBtnNegative().setOnClickListener(new ClickHandler(this, 7, dialog));
        paperSelectorView.getBtnPositive().setText(2131886228);
        paperSelectorView.getBtnPositive().setOnClickListener(new NoteActionClickListener(this, paperSelectorView, dialog, 2));
        dialog.show();
    }
}
