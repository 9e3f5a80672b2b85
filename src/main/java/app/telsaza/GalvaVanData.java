/*
 * Immutable value holding an image URI, a title, a description, a savePkb flag and a pkbCategory,
 * compared by value. equals checks every field, the strings through AccountUtils.areEqual.
 * hashCode combines the same five fields in the same order using the multiply-by-31 scheme.
 */
package app.telsaza;

import app.di.util.AccountUtils;

public final class GalvaVanData {
    public final String imageUri;
    public final String title;
    public final String description;
    public final boolean savePkb;
    public final String pkbCategory;

    public GalvaVanData(String imageUri, String title, String description, boolean savePkb, String pkbCategory) {
        this.imageUri = imageUri;
        this.title = title;
        this.description = description;
        this.savePkb = savePkb;
        this.pkbCategory = pkbCategory;
    }

    @Override
    public final boolean equals(Object object) {
        // Identity returns true at once. Any object that is not a GalvaVanData, including null, is
        // unequal.
        if (this == object) {
            return true;
        }
        if (!(object instanceof GalvaVanData)) {
            return false;
        }
        GalvaVanData that = (GalvaVanData) object;
        if (!AccountUtils.areEqual(this.imageUri, that.imageUri)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.title, that.title)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.description, that.description)) {
            return false;
        }
        if (this.savePkb != that.savePkb) {
            return false;
        }
        if (!AccountUtils.areEqual(this.pkbCategory, that.pkbCategory)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null strings count as 0. With every string null and savePkb false, the result is 0 until
        // the flag adds 1237, and the final step gives 1237 × 31 = 38347; a true flag would add
        // 1231 instead.
        int result = (this.imageUri == null ? 0 : this.imageUri.hashCode());
        result = (result * 31) + (this.title == null ? 0 : this.title.hashCode());
        result = (result * 31) + (this.description == null ? 0 : this.description.hashCode());
        result = (result * 31) + Boolean.hashCode(this.savePkb);
        return (result * 31) + (this.pkbCategory == null ? 0 : this.pkbCategory.hashCode());
    }

    @Override
    public final String toString() {
        String imageUri = this.imageUri;
        String title = this.title;
        String description = this.description;
        boolean savePkb = this.savePkb;
        String pkbCategory = this.pkbCategory;
        // Fields are listed in declaration order, and null strings are printed as null, e.g.
        // GalvaVanData(imageUri=null, title=..., ...).
        StringBuilder stringBuilder = new StringBuilder("GalvaVanData(imageUri=");
        stringBuilder.append(imageUri);
        stringBuilder.append(", title=");
        stringBuilder.append(title);
        stringBuilder.append(", description=");
        stringBuilder.append(description);
        stringBuilder.append(", savePkb=");
        stringBuilder.append(savePkb);
        stringBuilder.append(", pkbCategory=");
        stringBuilder.append(pkbCategory);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
