package browser;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

/** A Chrome custom tab: the view intent with the tab's colours, and the start animation. */
public final class CustomTabsBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);
    public Bundle colorSchemeBundle;
    public Bundle startAnimationBundle;

    public Pair<Intent, Bundle> build() {
        intent.putExtra("android.support.customtabs.extra.SESSION", (Bundle) null);
        if (colorSchemeBundle != null) {
            intent.putExtras(colorSchemeBundle);
        }
        return new Pair<>(intent, startAnimationBundle);
    }
}
