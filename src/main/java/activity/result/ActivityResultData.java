/*
 * Immutable holder of a request code, a result code and the returned Intent. Equality covers all
 * three: two results are equal when both codes match and their intents are equal by
 * AccountUtils.areEqual.
 */
package activity.result;

import android.content.Intent;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

public final class ActivityResultData {
    public final Intent data;
    public final int requestCode;
    public final int resultCode;

    public ActivityResultData(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityResultData)) {
            return false;
        }
        ActivityResultData activityResultData = (ActivityResultData) obj;
        if (this.requestCode != activityResultData.requestCode || this.resultCode != activityResultData.resultCode || !AccountUtils.areEqual(this.data, activityResultData.data)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes requestCode's hash times 31 with resultCode. The hash of data is added only when
        // data is non-null, so a result with no Intent hashes on its two codes alone.
        int f = E_2.f(this.resultCode, Integer.hashCode(this.requestCode) * 31, 31);
        Intent intent = this.data;
        if (intent == null) {
            return f;
        }
        return f + intent.hashCode();
    }

    public final String toString() {
        return "ResultData(requestCode=" + this.requestCode + ", resultCode=" + this.resultCode + ", data=" + this.data + ")";
    }
}
