/*
 * TextNote subclass that adds no state or behavior of its own.
 */
package app.journal.text;

import com.motorola.journal.note.text.TextNote;

public final class JournalTextNote extends TextNote {
}
