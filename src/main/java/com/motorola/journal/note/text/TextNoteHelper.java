/*
 * Declares a final class with no fields or methods.
 */
package com.motorola.journal.note.text;

public final class TextNoteHelper {
}
