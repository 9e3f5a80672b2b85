/*
 * Class initialisation creates one NullOutputStream and drops it; the class declares no members.
 */
package app.melnolin;

public abstract class NullStreamConstants {

    static {
        new NullOutputStream();
    }
}
