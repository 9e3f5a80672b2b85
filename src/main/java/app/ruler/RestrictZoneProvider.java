package app.ruler;

import com.motorola.journal.note.RestrictZone;

/**
 * Lets a caller fetch the current RestrictZone without knowing which object holds it.
 */
public interface RestrictZoneProvider {
    RestrictZone getRestrictZone();
}
