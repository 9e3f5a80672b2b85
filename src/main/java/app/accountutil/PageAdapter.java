/*
 * Pager adapter that inflates one tutorial page view per Page in a list. It is shared by two kinds
 * of host, told apart by kind. instantiateItem inflates the page layout without attaching it,
 * binds the Page at that position, then adds the view and returns it. destroyItem later removes
 * the returned view. getCount is the list size for either host.
 */
package app.accountutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.di.util.AccountUtils;
import app.pager.BasePagerAdapter;
import app.valueprop.Page;
import com.motorola.journal.R;
import tutorial.TutorialPagerAdapter;
import com.motorola.journal.manager.CanvasTutorialActivity;
import com.motorola.journal.valueprop.ValuePropFragment;

import java.util.ArrayList;
import java.util.List;

public final class PageAdapter extends BasePagerAdapter {
    // 0: hosted by CanvasTutorialActivity, 1: hosted by ValuePropFragment
    public final int kind;
    public final Context context;
    public final Object host;
    public final List pages;

    /**
     * The canvas host requires both pages and context to be non-null.
     */
    public PageAdapter(CanvasTutorialActivity canvasTutorialActivity, ArrayList arrayList, Context context) {
        this.kind = 0;
        this.host = canvasTutorialActivity;
        AccountUtils.checkNotNullParameter(arrayList, "pages");
        AccountUtils.checkNotNullParameter(context, "context");
        this.pages = arrayList;
        this.context = context;
    }

    /**
     * The value-prop host null-checks only pages. Context is stored unchecked.
     */
    public PageAdapter(ValuePropFragment valuePropFragment, ArrayList arrayList, Context context) {
        this.kind = 1;
        this.host = valuePropFragment;
        AccountUtils.checkNotNullParameter(arrayList, "pages");
        this.pages = arrayList;
        this.context = context;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, View view) {
        // Both kinds remove the view identically, so kind makes no difference here.
        switch (this.kind) {
            case 0:
                AccountUtils.checkNotNullParameter(viewGroup, "container");
                AccountUtils.checkNotNullParameter(view, "object");
                viewGroup.removeView(view);
                return;
            default:
                AccountUtils.checkNotNullParameter(viewGroup, "container");
                AccountUtils.checkNotNullParameter(view, "object");
                viewGroup.removeView(view);
                return;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the explicit addView below is the single attach.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_tutorial_page, container, false);
        // position must lie within pages, otherwise get throws IndexOutOfBoundsException.
        TutorialPagerAdapter.bindPage(view, (Page) this.pages.get(position));
        container.addView(view);
        // The returned view is the object the pager later hands back to destroyItem.
        return view;
    }

    @Override
    public final int getCount() {
        int i = this.kind;
        List list = this.pages;
        switch (i) {
            case 0:
                return list.size();
            default:
                return ((ArrayList) list).size();
        }
    }
}
