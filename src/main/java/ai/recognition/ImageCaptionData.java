/*
 * Immutable result of one image-caption request: the caption text and whether it succeeded, with
 * value-style equality, hashing and printing over both fields.
 */
package ai.recognition;

import app.di.util.AccountUtils;

public final class ImageCaptionData {
    public final String result;
    public final boolean isSuccess;

    public ImageCaptionData(String str, boolean z) {
        // result must not be null; the view model records failures as an empty string with
        // isSuccess false.
        AccountUtils.checkNotNullParameter(str, "result");
        this.result = str;
        this.isSuccess = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageCaptionData)) {
            return false;
        }
        ImageCaptionData imageCaptionData = (ImageCaptionData) obj;
        return AccountUtils.areEqual(this.result, imageCaptionData.result) && this.isSuccess == imageCaptionData.isSuccess;
    }

    @Override
    public final int hashCode() {
        // The result's hash times 31 plus the flag's hash, so two equal instances always hash
        // alike.
        return Boolean.hashCode(this.isSuccess) + (this.result.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ImageCaptionData(result=" + this.result + ", isSuccess=" + this.isSuccess + ")";
    }
}
