/*
 * Measures and places menu item views in one horizontal row. onMeasure computes one width per
 * child into selectedWidths, using 0 for gone children, then measures each visible child at
 * exactly that width and reports the summed width as its own. onLayout places the children side by
 * side in index order using those measured widths. In shifting mode with horizontal translation
 * on, the selected item gets its own bounded width and the others share the rest; otherwise every
 * visible item gets the same width. In both modes, leftover pixels go one each to the first
 * visible children.
 */
package ui.navigation;

import navbar.NavigationMenuView;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import menu.ItemMenu;

public final class NavigationBarMenuView extends NavigationMenuView {
  /**
   * Pixel sizes read once from dimension resources in the constructor. maxItemWidth caps the other
   * items in shifting mode, itemPadding is reserved for each other item, and the active pair
   * bounds the selected item.
   */
  public final int itemPadding;
  public final int maxItemWidth;
  public final int minActiveItemWidth;
  public final int maxActiveItemWidth;

  public boolean horizontalTranslationEnabled;

  /**
   * Reused scratch list, cleared at the start of each onMeasure.
   */
  public final ArrayList<Integer> selectedWidths;

  public NavigationBarMenuView(Context context) {
    super(context);

    selectedWidths = new ArrayList<>();

    // Wrap-content and centered, so the row sizes itself to its items and sits in the middle of a
    // FrameLayout parent.
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    setLayoutParams(layoutParams);

    Resources res = getResources();
    maxItemWidth = res.getDimensionPixelSize(2131165354);
    itemPadding = res.getDimensionPixelSize(2131165355);
    maxActiveItemWidth = res.getDimensionPixelSize(2131165348);
    minActiveItemWidth = res.getDimensionPixelSize(2131165349);
  }

  /**
   * Sets whether the selected item may take a wider share of the width in shifting mode.
   */
  public void setItemHorizontalTranslationEnabled(boolean enabled) {
    // Only stores the flag. It takes effect at the next measure pass, which this method does not
    // request.
    this.horizontalTranslationEnabled = enabled;
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    final int childCount = getChildCount();
    // Coordinates are relative to this view, so only the width and height of the given bounds
    // matter.
    final int width = r - l;
    final int height = b - t;
    int used = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      // Reads the shared view map before querying the layout direction.
      if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
        // In RTL the first child sits flush right, and each later one moves left by the widths
        // already used.
        child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
      } else {
        child.layout(used, 0, child.getMeasuredWidth() + used, height);
      }
      // Gone children are skipped above and take no space.
      used += child.getMeasuredWidth();
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ItemMenu menu = getMenu();
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Counts the menu's visible items, not the child views, and the widths are split by this
    // count.
    int visibleCount = menu.getVisibleItems().size();
    int childCount = getChildCount();
    int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
    int activeItemWidth;
    int inactiveItemWidth;
    int labelVisibilityMode = getLabelVisibilityMode();
    // Mode -1 shifts automatically when more than three items are visible; otherwise only mode 0
    // shifts.
    boolean shifting = labelVisibilityMode == -1 ? visibleCount > 3
            : labelVisibilityMode == 0;

    selectedWidths.clear();
    if (shifting && horizontalTranslationEnabled) {
      // The selected position must index an existing child. That child is measured here at most
      // maxActiveItemWidth to learn its natural width, then measured again in the final loop.
      View activeItem = getChildAt(getSelectedItemPosition());
      int activeItemMinWidth = minActiveItemWidth;
      if (activeItem.getVisibility() != GONE) {
        activeItem.measure(View.MeasureSpec.makeMeasureSpec(maxActiveItemWidth, View.MeasureSpec.AT_MOST), heightSpec);
        activeItemMinWidth = Math.max(activeItemMinWidth, activeItem.getMeasuredWidth());
      }
      // From here on, visibleCount counts the other items when the selected one is visible.
      visibleCount = activeItem.getVisibility() != GONE ? visibleCount - 1 : visibleCount;
      // Example: width 1003, four other items, itemPadding 10, minActiveItemWidth 100, natural
      // width 120, maxActiveItemWidth 168 and maxItemWidth 250 give active = min(963, min(120,
      // 168)) = 120 and inactive = min(883 / 4, 250) = 220. That leaves extra = 1003 - 120 - 880 =
      // 3.
      activeItemWidth =
          Math.min(width - itemPadding * visibleCount,
              Math.min(activeItemMinWidth, maxActiveItemWidth));
      // A count of zero divides by 1 instead of failing.
      inactiveItemWidth = Math.min((width - activeItemWidth) / ((visibleCount != 0) ? visibleCount : 1), maxItemWidth);
      int extra = width - activeItemWidth - (inactiveItemWidth * visibleCount);
      for (int i = 0; i < childCount; i++) {
        int currentItemWidth = 0;
        if (getChildAt(i).getVisibility() != GONE) {
          // Extra pixels go to the first visible children in index order, including the selected
          // one if it comes early; in the example above, the first three each get one more.
          currentItemWidth = (i == getSelectedItemPosition()) ? activeItemWidth : inactiveItemWidth;
          if (extra > 0) {
            currentItemWidth++;
            extra--;
          }
        }
        // Added for every child, gone or not, so index i always matches child i.
        selectedWidths.add(currentItemWidth);
      }
    } else {
      // Example: width 1000, three items and maxActiveItemWidth 400 give 333 each, and the
      // remaining pixel makes the first visible child 334. Zero visible items divides by 1.
      activeItemWidth = Math.min(width / ((visibleCount != 0) ? visibleCount : 1), maxActiveItemWidth);
      // inactiveItemWidth is reused here as the count of leftover pixels.
      inactiveItemWidth = width - (activeItemWidth * visibleCount);
      for (int i = 0; i < childCount; i++) {
        int currentItemWidth = 0;
        if (getChildAt(i).getVisibility() != GONE) {
          currentItemWidth = activeItemWidth;
          if (inactiveItemWidth > 0) {
            currentItemWidth++;
            inactiveItemWidth--;
          }
        }
        selectedWidths.add(currentItemWidth);
      }
    }
    int totalWidth = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        child.measure(View.MeasureSpec.makeMeasureSpec(selectedWidths.get(i), View.MeasureSpec.EXACTLY), heightSpec);
        // Writes the exact measured width back into the child's layout params.
        child.getLayoutParams().width = child.getMeasuredWidth();
        totalWidth += child.getMeasuredWidth();
      }
    }
    // The reported width is the sum of the child widths, which falls short of the available width
    // when the caps apply; the height is the size from the incoming spec.
    setMeasuredDimension(totalWidth, View.MeasureSpec.getSize(heightMeasureSpec));
  }
}
