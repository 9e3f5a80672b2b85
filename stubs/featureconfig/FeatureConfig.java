// Stand-in for the device's camera feature configuration (featureconfig.FeatureConfig on the maker's
// phones), which cannot be had here: it tells whether the phone's camera offers a feature such as
// "support_scan_doc" or "support_scan_ppt". It plays a phone whose camera offers document and slide scan.
package featureconfig;

import android.content.Context;

public final class FeatureConfig {
    private FeatureConfig() {
    }

    public static boolean isEnabled(Context context, String feature) {
        return "support_scan_doc".equals(feature) || "support_scan_ppt".equals(feature);
    }
}
