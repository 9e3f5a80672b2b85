/*
 * Immutable result of a text summarization: summary text, success flag, optional title and an
 * error code. The short constructor fills in defaults and delegates to the full one. equals,
 * hashCode and toString cover all four fields.
 */
package ai.recognition;

import app.di.util.AccountUtils;

import androidx.lifecycle.E_2;

public final class TextSummarizationData {
    public final String result;
    public final boolean isSuccess;
    public final String title;
    public final int errorCode;

    // Bit 4 of the mask drops the title; the error code always takes its default
    public TextSummarizationData(String str, boolean z, String str2, int mask) {
        // Example: mask 4 with title t gives a null title, while mask 0 keeps t. Both get
        // errorCode 1, and the trailing null fills the unused fifth parameter.
        this(str, z, (mask & 4) != 0 ? null : str2, 1, null);
    }

    /**
     * marker is not read; only the first four arguments reach the fields.
     */
    public TextSummarizationData(String str, boolean z, String str2, int i, u.h_2 marker) {
        E_2.s(i, "errorCode");
        this.result = str;
        this.isSuccess = z;
        this.title = str2;
        this.errorCode = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextSummarizationData)) {
            return false;
        }
        TextSummarizationData textSummarizationData = (TextSummarizationData) obj;
        if (!AccountUtils.areEqual(this.result, textSummarizationData.result)) {
            return false;
        }
        if (this.isSuccess != textSummarizationData.isSuccess) {
            return false;
        }
        if (!AccountUtils.areEqual(this.title, textSummarizationData.title)) {
            return false;
        }
        return this.errorCode == textSummarizationData.errorCode;
    }

    @Override
    public final int hashCode() {
        String str = this.result;
        int hashCode = (Boolean.hashCode(this.isSuccess) + ((str == null ? 0 : str.hashCode()) * 31)) * 31;
        String str2 = this.title;
        // Result, success flag and title are folded with factor 31, with null counting as 0, and
        // errorCode is added last through u.h_2.d.
        return u.h_2.d(this.errorCode) + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "TextSummarizationData(result=" + this.result + ", isSuccess=" + this.isSuccess + ", title=" + this.title + ", errorCode=" + E_2.C(this.errorCode) + ")";
    }

}
