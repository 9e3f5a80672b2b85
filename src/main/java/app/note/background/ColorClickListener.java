/*
 * Click handler for one colour swatch in PaperSelectorView's list. It always scrolls the list to
 * the swatch. If the swatch was not selected, it marks it selected and finds the index of the
 * paper's current colour. It then writes the new colour and dark flag into the paper, asks the
 * adapter to rebind the old index, and launches PaperRefreshJob with colorPicked true, so pattern
 * views are left alone and only the change listener runs.
 */
package app.note.background;

import android.view.View;

import app.accountutil.MultiViewAdapter;
import app.actions.AppScope;
import app.di.util.AccountUtils;

import java.util.Iterator;

public final class ColorClickListener implements View.OnClickListener {
    public final PaperSelectorView owner;

    public final int position;

    public final ColorInfo color;

    public final MultiViewAdapter listener;

    public ColorClickListener(PaperSelectorView paperSelectorView, int position, ColorInfo colorInfo, MultiViewAdapter multiViewAdapter) {
        this.owner = paperSelectorView;
        this.position = position;
        this.color = colorInfo;
        this.listener = multiViewAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int Color;
        PaperSelectorView paperSelectorView = this.owner;
        AccountUtils.checkNotNullParameter(paperSelectorView, "this$0");
        ColorInfo colorInfo = this.color;
        AccountUtils.checkNotNullParameter(colorInfo, "$color");
        MultiViewAdapter multiViewAdapter = this.listener;
        AccountUtils.checkNotNullParameter(multiViewAdapter, "this$1");
        paperSelectorView.recycler.smoothScrollToPosition(this.position);
        // A click on an already selected swatch only scrolls.
        if (view.isSelected()) {
        } else {
            view.setSelected(true);
            Iterator<ColorInfo> iterator = paperSelectorView.items.iterator();
            // The search runs against the paper before it changes, comparing isDark and colour
            // identity. For example, items (A, light), (B, light) with paper (B, light) give index
            // 1; no match gives -1.
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    Color = -1;
                    break;
                }
                ColorInfo next = iterator.next();
                if (next.isDark == paperSelectorView.getPaper().dark) {
                    PaperColor colour = paperSelectorView.getPaper().color;
                    if (next.colour == colour) {
                        Color = index;
                        break;
                    }
                }
                index++;
            }
            Paper paper = paperSelectorView.getPaper();
            PaperColor captchaCallback = colorInfo.colour;
            AccountUtils.checkNotNullParameter(captchaCallback, "<set-?>");
            // The colour and dark flag are written in place into the shared Paper object, which
            // the refresh job then passes to the listener.
            paper.color = captchaCallback;
            paperSelectorView.getPaper().dark = colorInfo.isDark;
            // Only the old index is rebound; the clicked view was already marked selected directly
            // above.
            multiViewAdapter.notifyItemChanged(Color);
            Paper paper2 = paperSelectorView.getPaper();
            AppScope.launch(new PaperRefreshJob(true, paperSelectorView, paper2, null));
        }
    }
}
