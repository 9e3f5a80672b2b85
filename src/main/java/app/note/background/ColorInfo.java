/*
 * Value pairing a PaperColor with a dark flag; the colour must not be null.
 */
package app.note.background;

import app.di.util.AccountUtils;

public final class ColorInfo {
    public final PaperColor colour;
    public final boolean isDark;

    public ColorInfo(PaperColor colour, boolean isDark) {
        AccountUtils.checkNotNullParameter(colour, "colour");
        this.colour = colour;
        this.isDark = isDark;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorInfo)) {
            return false;
        }
        ColorInfo colorInfo = (ColorInfo) obj;
        // Colours compare by reference, the same test ColorClickListener uses when searching the
        // items.
        if (this.colour != colorInfo.colour) {
            return false;
        }
        return this.isDark == colorInfo.isDark;
    }

    public final int hashCode() {
        // Uses the same two fields as equals: the colour's hash times 31, plus the flag's hash.
        return Boolean.hashCode(this.isDark) + (this.colour.hashCode() * 31);
    }

    public final String toString() {
        return "ColorInfo(colour=" + this.colour + ", isDark=" + this.isDark + ")";
    }
}
