package com.motorola.journal.ai;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the JsonTranscribeResultV2 type as a Gson TypeToken for deserialization.
 */
public final class TranscriptionUtils$parseTranscriptionResultV2$$inlined$fromJson$1 extends TypeToken<TranscribeResultCallback.JsonTranscribeResultV2> {
}
