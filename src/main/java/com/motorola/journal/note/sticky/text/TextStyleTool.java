/*
 * Holds a text style and an optional owner sticky, builds the style panel, and pushes style edits
 * to the owner. applyStyle wraps the style copy in the owner's beginEdit(true), invalidateLayout
 * and finishTransform, so each style change becomes one recorded change. bindView sets the panel's
 * controls from style, and setSelectedBackground marks the active bold, italic and underline
 * buttons.
 */
package com.motorola.journal.note.sticky.text;

import app.note.bottommenu.ScanSourceItem;
import app.di.sync2.NoteStickyLayer;
import controls.ToolClickListener;
import app.ai.BitmapUtils;
import app.notes.widget.ColorInfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.motorola.journal.note.widget.HorizontalColorPalette;

public final class TextStyleTool implements ScanSourceItem {
    public final NoteStickyLayer layer;
    /**
     * Set by TextStickyElement.activate and cleared by setActive; while null, applyStyle does
     * nothing.
     */
    public TextStickyHost owner;
    /**
     * Replaced by the owner's own style object when the owner activates.
     */
    public TextInfo.Style style;

    public TextStyleTool(NoteStickyLayer layer) {
        this.layer = layer;
        this.style = new TextInfo.Style();
    }

    /**
     * Each step is guarded separately, so a null owner skips all of them. After activate, style
     * and target are the same object, so the field copy changes nothing, but the rebuild still
     * re-measures the text with the edited style.
     */
    public final void applyStyle() {
        TextStickyHost textStickyHost = this.owner;
        if (textStickyHost != null) {
            ((TextStickyElement) textStickyHost).beginEdit(true);
        }
        TextStickyHost textStickyHost2 = this.owner;
        if (textStickyHost2 != null) {
            TextInfo.Style source = this.style;
            TextStickyElement element = (TextStickyElement) textStickyHost2;
            TextInfo.Style target = element.textInfo.getStyle();
            target.bold = source.bold;
            target.italic = source.italic;
            target.underline = source.underline;
            target.color = source.color;
            target.size = source.size;
            target.isCustomColor = source.isCustomColor;
            element.invalidateLayout();
        }
        TextStickyHost textStickyHost3 = this.owner;
        if (textStickyHost3 != null) {
            ((TextStickyElement) textStickyHost3).finishTransform();
        }
    }

    @Override
    public final void attach(ScanSourceItem scanSourceItem) {
        boolean z = scanSourceItem instanceof TextStyleTool;
    }

    @Override
    public final View createView(Context context, FrameLayout frameLayout) {
        View view = com.bumptech.glide.d_2.Q(context, 2131493083, frameLayout, false);
        view.findViewById(2131296412).setOnClickListener(new ToolClickListener(this, 0));
        view.findViewById(2131296776).setOnClickListener(new ToolClickListener(this, 1));
        view.findViewById(2131297386).setOnClickListener(new ToolClickListener(this, 2));
        view.findViewById(2131296715).setVisibility(8);
        View button = view.findViewById(2131296515);
        button.setVisibility(0);
        button.setOnClickListener(new ToolClickListener(this, 3));
        HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) view.findViewById(2131296519);
        horizontalColorPalette.setRecentColorSpKey("key_text_sticky_recent_used_colors");
        // Night mode holds when the UI_MODE_NIGHT_MASK bits (48) equal UI_MODE_NIGHT_YES (32).
        BitmapUtils.setNightMode(horizontalColorPalette, (context.getResources().getConfiguration().uiMode & 48) == 32);
        horizontalColorPalette.setOnColorClickedListener(new StyleColorCallback(this));
        view.setClickable(true);
        return view;
    }

    @Override
    public final void bindView(View view) {
        ((SeekBar) view.findViewById(2131297181)).setProgress(this.style.size);
        ((HorizontalColorPalette) view.findViewById(2131296519)).setSelectedColor(new ColorInfo(this.style.color, this.style.isCustomColor));
        // These are the same three views that received listeners 0 to 2 in createView.
        View findViewById = view.findViewById(2131296412);
        setSelectedBackground(findViewById, this.style.bold);
        View findViewById2 = view.findViewById(2131296776);
        setSelectedBackground(findViewById2, this.style.italic);
        View findViewById3 = view.findViewById(2131297386);
        setSelectedBackground(findViewById3, this.style.underline);
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    /**
     * A selected view gets the highlight drawable; an unselected one has its background removed.
     */
    public static void setSelectedBackground(View view, boolean z) {
        if (z) {
            view.setBackgroundResource(2131231023);
        } else {
            view.setBackground(null);
        }
    }
}
