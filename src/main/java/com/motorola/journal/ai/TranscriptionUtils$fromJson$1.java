/*
 * Captures Object as a Gson TypeToken, since subclassing is how TypeToken records a type at
 * runtime.
 */
package com.motorola.journal.ai;

import com.google.gson.reflect.TypeToken;

public final class TranscriptionUtils$fromJson$1 extends TypeToken<Object> {
}
