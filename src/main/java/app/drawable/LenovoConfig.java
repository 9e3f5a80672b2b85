/*
 * Mutable settings holder that ConfigLoader fills and shares through its static config field.
 */
package app.drawable;

public final class LenovoConfig {
    public static final LenovoConfig DEFAULT = new LenovoConfig();
    public boolean contactApk;
    public String defaultColor;
}
