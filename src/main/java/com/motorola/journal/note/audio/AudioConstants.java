/*
 * An empty final class that declares no fields or methods.
 */
package com.motorola.journal.note.audio;

public final class AudioConstants {
}
