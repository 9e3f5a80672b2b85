/*
 * Immutable result of one offline audio transcription: text, success flag, error code, an optional
 * timestamps string and an optional sentence list. Its constructor takes a bit mask that replaces
 * chosen arguments with defaults. equals, hashCode and toString cover all five fields.
 */
package ai.recognition;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

import java.util.List;

public final class OfflineAudioTranscribeData {
    public final String result;
    public final boolean isSuccess;
    public final int errorCode;
    public final String timestamps;
    public final List sentences;

    // Bits 4, 8 and 0x10 of the mask select the defaults for errorCode, timestamps and sentences
    public OfflineAudioTranscribeData(String str, boolean z, int i, String str2, List list, int mask) {
        if ((mask & 4) != 0) {
            // Example: mask 4 turns any passed error code into 1, and mask 0x1C also nulls
            // timestamps and sentences. Mask 0 keeps every argument as given, and bits other than
            // these three have no effect.
            i = 1;
        }
        // Runs on the final code, so a defaulted 1 goes through the same call as a caller-supplied
        // one.
        E_2.s(i, "errorCode");
        String timestamps = (mask & 8) != 0 ? null : str2;
        List sentences = (mask & 0x10) != 0 ? null : list;
        this.result = str;
        this.isSuccess = z;
        this.errorCode = i;
        this.timestamps = timestamps;
        this.sentences = sentences;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineAudioTranscribeData)) {
            return false;
        }
        OfflineAudioTranscribeData offlineAudioTranscribeData = (OfflineAudioTranscribeData) obj;
        if (!AccountUtils.areEqual(this.result, offlineAudioTranscribeData.result)) {
            return false;
        }
        if (this.isSuccess != offlineAudioTranscribeData.isSuccess) {
            return false;
        }
        if (this.errorCode != offlineAudioTranscribeData.errorCode) {
            return false;
        }
        if (!AccountUtils.areEqual(this.timestamps, offlineAudioTranscribeData.timestamps)) {
            return false;
        }
        return AccountUtils.areEqual(this.sentences, offlineAudioTranscribeData.sentences);
    }

    @Override
    public final int hashCode() {
        String str = this.result;
        // Each field in turn is added and then multiplied by 31, with null references counting as
        // 0. errorCode enters through u.h_2.d rather than as its raw value.
        int hashCode = (Boolean.hashCode(this.isSuccess) + ((str == null ? 0 : str.hashCode()) * 31)) * 31;
        int i = this.errorCode;
        int iD = (u.h_2.d(i) + hashCode) * 31;
        String str2 = this.timestamps;
        int iHashCode = (iD + (str2 == null ? 0 : str2.hashCode())) * 31;
        List list = this.sentences;
        return iHashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "OfflineAudioTranscribeData(result=" + this.result + ", isSuccess=" + this.isSuccess + ", errorCode=" + E_2.C(this.errorCode) + ", timestamps=" + this.timestamps + ", sentences=" + this.sentences + ")";
    }
}
