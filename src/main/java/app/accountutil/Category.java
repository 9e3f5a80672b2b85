/*
 * Holds one note category: id, type code, stored name, color and a mutable selection flag.
 * getDisplayName swaps the stored name for a localized string when the type is one of five
 * reserved codes from -100 to -96, and can wrap the result in a second formatted resource. equals
 * and hashCode use id, type, name and color but not selected, so toggling selection never changes
 * equality.
 */
package app.accountutil;

import android.content.Context;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

public final class Category {
    public final long categoryId;
    public final int color;
    public final String name;
    /**
     * The only mutable field. It is not part of equals, hashCode or toString.
     */
    public boolean selected;
    public final long type;

    public Category(long categoryId, long type, String name, int color) {
        this.categoryId = categoryId;
        this.type = type;
        this.name = name;
        this.color = color;
    }

    public final String getDisplayName(Context context, boolean z) {
        AccountUtils.checkNotNullParameter(context, "context");
        // Any type outside the five reserved codes keeps the stored name.
        String str = this.name;
        long type = this.type;
        if (type == -100) {
            str = context.getString(2131886451);
        } else if (type == -99) {
            str = context.getString(2131886463);
        } else if (type == -98) {
            str = context.getString(2131886462);
        } else if (type == -97) {
            str = context.getString(2131886456);
        } else if (type == -96) {
            str = context.getString(2131886464);
        }
        // This check can only fail when the name is null and the type is not reserved, because
        // getString never returns null.
        AccountUtils.checkNotNull(str);
        // When z is false the plain name is returned. When it is true, the name is placed into a
        // formatted string.
        if (!z) {
            return str;
        }
        // The format arguments are the name, then the integer 0.
        String string = context.getString(2131886453, str, 0);
        AccountUtils.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        if (this.categoryId != category.categoryId || this.type != category.type || !AccountUtils.areEqual(this.name, category.name) || this.color != category.color) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds categoryId, type, name and color in the same order that equals compares them.
        return Integer.hashCode(this.color) + E_2.h(this.name, E_2.combineLong(this.type, Long.hashCode(this.categoryId) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Category(categoryId=");
        sb.append(this.categoryId);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", color=");
        return E_2.closeObject(sb, this.color, ')');
    }
}
