package com.motorola.journal.note.text;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A phone of the PRC build (the system property ro.product.is_prc): quick share asks for consent
 * first and the camera panel offers slide scan. The app reads the property once per process (its
 * reader): the tests that use this shadow name the reader in Config.instrumentedPackages as well,
 * which gives them a sandbox (a process) of their own.
 */
@Implements(className = "android.os.SystemProperties", isInAndroidSdk = false)
public class PrcBuild extends ShadowSystemProperties {
    public static final String READER = "app.journal.util.SystemPropertiesReader";

    @Implementation
    protected static boolean native_get_boolean(String key, boolean def) {
        return "ro.product.is_prc".equals(key) || ShadowSystemProperties.native_get_boolean(key, def);
    }
}
