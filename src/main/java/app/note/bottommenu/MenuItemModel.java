/*
 * Describes one menu entry through fixed resource ids, an order, two limits, a LockPolicy, a
 * description and an optional click callback, all exposed through MenuSelectableItem getters.
 * Several getters map to fields with different names: getExtraFlags returns textRes, getLayoutId
 * iconRes, getSpanCount order, getEmptyIndex maxCount, getPresenter showAsAction, and getItemType
 * priority.
 */
package app.note.bottommenu;

import kotlin.jvm.functions.Function1;

public final class MenuItemModel extends MenuSelectableItem {
    public final String description;
    public final Function1 onClick;
    public final LockPolicy showAsAction;
    public final int textRes;
    /**
     * The only field that isn't final, so it can be changed after construction, and getTitleRes
     * then reports the new value.
     */
    public int titleRes;
    public final int priority;
    public final int maxCount;
    public final int iconRes;
    public final int order;

    // Each set bit of i7 replaces the matching argument with its default.
    public MenuItemModel(int i, int i2, int i3, int i4, int i5, int i6, LockPolicy lockPolicy, String str, Function1 function1, int i7) {
        // For example, i7 = 48 sets bits 16 and 32, so priority becomes 3 and maxCount -1 while
        // every other argument is kept. onClick has no bit and is always taken as passed, so it
        // may be null.
        i = (i7 & 1) != 0 ? 0 : i;
        i2 = (i7 & 2) != 0 ? 0 : i2;
        i3 = (i7 & 4) != 0 ? 0 : i3;
        i4 = (i7 & 8) != 0 ? 0 : i4;
        i5 = (i7 & 16) != 0 ? 3 : i5;
        i6 = (i7 & 32) != 0 ? -1 : i6;
        lockPolicy = (i7 & 128) != 0 ? LockPolicy.Never : lockPolicy;
        str = (i7 & 256) != 0 ? "" : str;
        this.titleRes = i;
        this.textRes = i2;
        this.iconRes = i3;
        this.order = i4;
        this.priority = i5;
        this.maxCount = i6;
        this.showAsAction = lockPolicy;
        this.description = str;
        this.onClick = function1;
    }

    @Override
    public String getLabel() {
        return this.description;
    }

    @Override
    public int getExtraFlags() {
        return this.textRes;
    }

    @Override
    public int getLayoutId() {
        return this.iconRes;
    }

    @Override
    public int getSpanCount() {
        return this.order;
    }

    @Override
    public int getEmptyIndex() {
        return this.maxCount;
    }

    @Override
    public LockPolicy getPresenter() {
        return this.showAsAction;
    }

    @Override
    public int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public int getItemType() {
        return this.priority;
    }

    @Override
    public void onItemSelected(MenuSelectableItem item) {
        Function1 function1 = this.onClick;
        if (function1 != null) {
            function1.invoke(item);
        }
    }
}
