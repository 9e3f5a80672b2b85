package com.motorola.journal.ai;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps List<? extends WordTimestamp> available at runtime despite erasure, so Gson can
 * deserialize a typed list.
 */
public final class TranscriptionUtils$parseTranscriptionResultV1$$inlined$fromJson$1 extends TypeToken<List<? extends TranscribeResultCallback.WordTimestamp>> {
}
