/*
 * Base for Glide configuration with no-op option and component hooks and with manifest parsing
 * left on; subclasses override only what they need.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public abstract class GlideConfigModule {
    public void applyOptions(Context context, GlideBuilder builder) {}

    public boolean isManifestParsingEnabled() {
        return true;
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {}
}
