/*
 * A PreferenceProperty subclass that passes its object and string straight to the parent
 * constructor.
 */
package app.journal.util;

public final class ObjectTag extends PreferenceProperty {
    public ObjectTag(Object obj, String str) {
        super(obj, str);
    }
}
