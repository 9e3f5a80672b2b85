/*
 * Configures Glide for the app. It turns off lookup of modules declared in the manifest and
 * registers conversions, so that SVG documents can become PictureDrawable or Bitmap resources,
 * NoteMetadata models can load as InputStreams, and InputStreams and Drawables get extra decoders
 * in the legacy_append bucket.
 */
package com.motorola.journal.apploader;

import loader.StreamLoaderFactory;

import com.bumptech.glide.module.AppGlideModule;

import app.notes.util.NoteUtils;

import com.caverock.androidsvg.SVG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.ai.AiModelManager;

import model.NoteMetadata;

import android.graphics.drawable.Drawable;

@Keep
public class AppInfoModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new NoteUtils());
        registry.register(SVG.class, Bitmap.class, new AiModelManager());
        // append places these after any loaders and decoders Glide already holds for the same
        // types, so the built-in ones are tried first.
        registry.append(NoteMetadata.class, InputStream.class, new NoteUtils());
        registry.append("legacy_append", InputStream.class, SVG.class, new StreamLoaderFactory(4));
        registry.append("legacy_append", Drawable.class, Drawable.class, new StreamLoaderFactory(3));
    }
}
