package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page listener told of scrolls without the pixel offset.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffset);
    }
}
