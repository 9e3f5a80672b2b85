package com.motorola.journal.apploader;

import loader.StreamLoaderFactory;

import glide.config.GlideConfigModule;

import app.notes.util.NoteUtils;

import svg.render.SvgResult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.ai.AiModelManager;

import notes.model.NoteMetadata;

import app.sticky.BaseLayer;

@Keep
public class AppInfoModule extends GlideConfigModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.h(SvgResult.class, PictureDrawable.class, new NoteUtils());
        registry.h(SvgResult.class, Bitmap.class, new AiModelManager());
        registry.c(NoteMetadata.class, InputStream.class, new NoteUtils());
        registry.a(new StreamLoaderFactory(4), InputStream.class, SvgResult.class, "legacy_append");
        registry.a(new StreamLoaderFactory(3), BaseLayer.class, BaseLayer.class, "legacy_append");
    }
}
