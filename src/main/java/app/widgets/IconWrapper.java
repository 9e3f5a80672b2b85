/*
 * Immutable value that pairs an icon resource and a background colour int with a no-argument click
 * callback, with equals and hashCode built from all three fields.
 */
package app.widgets;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.E_2;

import app.di.util.e_2;

public final class IconWrapper {
    public final int icon;

    public final int bgColor;

    public final Function0 click;

    public IconWrapper(int i, int i2, Function0 function0) {
        this.icon = i;
        this.bgColor = i2;
        this.click = function0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IconWrapper)) {
            return false;
        }
        IconWrapper iconWrapper = (IconWrapper) obj;
        if (this.icon != iconWrapper.icon) {
            return false;
        }
        if (this.bgColor != iconWrapper.bgColor) {
            return false;
        }
        if (!e_2.i(this.click, iconWrapper.click)) {
            return false;
        }
        return true;
    }

    /**
     * click is dereferenced with no null check, so a wrapper needs a non-null callback before it
     * is hashed or used as a map key.
     */
    public int hashCode() {
        return this.click.hashCode() + E_2.f(this.bgColor, Integer.hashCode(this.icon) * 31, 31);
    }

    public String toString() {
        return "IconWrapper(icon=" + this.icon + ", bgColor=" + this.bgColor + ", click=" + this.click + ')';
    }
}
