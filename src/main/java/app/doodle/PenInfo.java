/*
 * Describes a pen as a long renderer type plus three int fields, with value equality, a matching
 * hash code and a readable toString.
 */
package app.doodle;

import androidx.lifecycle.E_2;

public final class PenInfo {
    public final long type;
    public final int selectedIconRes;
    public final int iconRes;
    public final int strokeRes;

    /**
     * Stores the four values as given, without checking them.
     */
    public PenInfo(long type, int selectedIconRes, int iconRes, int strokeRes) {
        this.type = type;
        this.selectedIconRes = selectedIconRes;
        this.iconRes = iconRes;
        this.strokeRes = strokeRes;
    }

    /** The renderer type is the pen's key in the pen manager. */
    public final long getKey() {
        return this.type;
    }

    /**
     * All four fields must match for two pens to be equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PenInfo)) return false;
        PenInfo other = (PenInfo) obj;
        if (this.type != other.type) return false;
        if (this.selectedIconRes != other.selectedIconRes) return false;
        if (this.iconRes != other.iconRes) return false;
        if (this.strokeRes != other.strokeRes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from Long.hashCode(type) * 31, folds in selectedIconRes and iconRes, and
        // ends by adding Integer.hashCode(strokeRes), which equals strokeRes itself.
        int typeHash = Long.hashCode(this.type);
        int result = typeHash * 31;
        result = androidx.lifecycle.E_2.f(this.selectedIconRes, result, 31);
        result = androidx.lifecycle.E_2.f(this.iconRes, result, 31);
        return Integer.hashCode(this.strokeRes) + result;
    }

    /**
     * Output has the form "PenInfo(type=…, selectedIconRes=…, iconRes=…, strokeRes=…)", with
     * strokeRes and the closing ')' handed to E_2.appendTail.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PenInfo(type=");
        sb.append(this.type);
        sb.append(", selectedIconRes=");
        sb.append(this.selectedIconRes);
        sb.append(", iconRes=");
        sb.append(this.iconRes);
        sb.append(", strokeRes=");
        return E_2.appendTail(sb, this.strokeRes, ')');
    }
}
