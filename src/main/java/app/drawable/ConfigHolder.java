package app.drawable;

import android.content.Context;

/**
 * The app's Lenovo ID settings: its realm (the id the service tickets are issued for), its name,
 * and the keys its requests are signed with (none here).
 */
public final class ConfigHolder {
    private static final ConfigHolder CONFIG = new ConfigHolder();
    public String realm = "YOUR_APP_ID";
    public String applicationName = "com.motorola.journal";
    public String signKey = "";
    public String secret = "";
    public String key = "";

    public static ConfigHolder get() {
        return CONFIG;
    }

    public static ConfigHolder getConfig() {
        return CONFIG;
    }

    public static ConfigHolder current() {
        return CONFIG;
    }

    public static ConfigHolder getInstance() {
        return CONFIG;
    }

    /** Tickets come from the device's account app (single sign-on) when it is installed. */
    public static boolean isEnabled(Context context) {
        return AccountTypeUtils.isAccountPackageEnabled(context);
    }

    /** The account is added to the device's accounts only through the device's account app. */
    public static boolean canAddAccount(Context context) {
        return isEnabled(context);
    }
}
