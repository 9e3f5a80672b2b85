package app.note.bottommenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.notes.ui.ClickHandler;
import app.ui3.LambdaDispatcher;
import kotlin.jvm.functions.Function0;
import p0.O_2;
import p0.p0_2;

public final class MenuItemAdapter extends O_2 {
    public final Function0 onItemClick;
    public final ArrayList visibleItems;

    public MenuItemAdapter(MenuSelectableItem menuSelectableItem, LambdaDispatcher lambdaDispatcher) {
        this.onItemClick = lambdaDispatcher;
        ArrayList arrayList = menuSelectableItem.items;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((MenuSelectableItem) next).isVisible2()) {
                arrayList2.add(next);
            }
        }
        this.visibleItems = arrayList2;
    }

    @Override
    public final int a() {
        return this.visibleItems.size();
    }

    @Override
    public final void g(p0_2 holder, int position) {
        ScanOptionHolder scanOptionHolder = (ScanOptionHolder) holder;
        MenuSelectableItem menuSelectableItem = (MenuSelectableItem) this.visibleItems.get(position);
        Object value = scanOptionHolder.iconHolder.getValue();
        ((ImageView) value).setImageResource(menuSelectableItem.getExtraFlags());
        Object value2 = scanOptionHolder.labelHolder.getValue();
        ((TextView) value2).setText(menuSelectableItem.getTitleRes());
        View view = scanOptionHolder.a;
        view.setOnClickListener(new ClickHandler(menuSelectableItem, 8, this));
    }

    @Override
    public final p0_2 i(RecyclerView recyclerView, int i) {
        Context context = recyclerView.getContext();
        return new ScanOptionHolder(com.bumptech.glide.d_2.R(context, 2131492893, recyclerView, 4));
    }
}
