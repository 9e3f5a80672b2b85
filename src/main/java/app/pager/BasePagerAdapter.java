/*
 * Narrows PagerAdapter to pages whose key object is the page view itself. A subclass's
 * instantiateItem must return that view.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are their own views.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract void destroyItem(ViewGroup container, View view);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Any other object would throw ClassCastException here.
        destroyItem(container, (View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Compares by identity.
        return view == object;
    }
}
