/*
 * Represents a text sticky on a note layer: textInfo holds the text and style, and the inherited
 * transform holds its rectangle, scale and rotation. The text is laid out lazily into a cached
 * StaticLayout, guarded by lock, and each rebuild also resizes the transform rectangle to fit the
 * text. invalidateLayout drops and rebuilds that cache whenever text, style or size change. An
 * edit runs beginEdit, then the changes, then finishTransform, which records one change segment
 * from the snapshots taken in beginEdit to the current state. TextStyleTool drives style changes
 * through that same sequence.
 */
package com.motorola.journal.note.sticky.text;

import app.di.sync2.LayerController;
import app.di.sync2.NoteStickyLayer;
import app.di.sync2.StickyItem;
import app.note.bottommenu.MenuCallbacks;
import com.bumptech.glide.d_2;
import app.sticky.drawable.StickyLayerRenderer;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.TransformSegment;
import com.motorola.journal.note.sticky.Transformation;

public final class TextStickyElement extends StickyItem implements TextStickyHost {
    public final StickyLayerRenderer controller;
    /**
     * Snapshot taken at the start of each hitTest call so a resize that is too small or changes
     * nothing can be rolled back.
     */
    public final Transformation dragStartTransform;
    public final TextInfo textInfo;
    public final int type = 1;
    /**
     * Paint flags 5 combine anti-aliasing (1) and dithering (4).
     */
    public final TextPaint paint = new TextPaint(5);
    /**
     * Snapshots taken in beginEdit; finishTransform records them as the state before the edit.
     */
    public final Transformation startTransform = new Transformation();
    public final TextInfo startTextInfo = new TextInfo();
    /**
     * Cached layout, rebuilt by buildLayout when null; read and written only while holding lock.
     */
    public StaticLayout layout = null;
    public final Object lock = new Object();
    public final MenuCallbacks history;
    /**
     * While true, buildLayout keeps the width at least as wide as the widest line found in
     * beginEdit and recenters the rectangle on the anchor.
     */
    public boolean autoWidth = false;
    /**
     * Character range of the widest line, captured by beginEdit when auto width is on.
     */
    public int widestLineStart = 0;
    public int widestLineEnd = 0;
    /**
     * Rectangle centre captured in beginEdit; the box is re-centred here so that it grows evenly
     * on both sides.
     */
    public float anchorX = 0.0f;
    public float anchorY = 0.0f;

    /**
     * Restores a saved sticky, copying the given transform and text info into this element's own
     * objects.
     */
    public TextStickyElement(NoteStickyLayer layer, Transformation transform, TextInfo textInfo) {
        super(layer);
        this.controller = new StickyLayerRenderer(layer.container.getRequireContext(), this);
        this.textInfo = new TextInfo();
        this.dragStartTransform = new Transformation();
        this.history = this.layer.getPageLayer();
        this.transform.copyFrom(transform);
        this.textInfo.copyFrom(textInfo);
    }

    /**
     * Starts a new sticky as a zero-size rectangle at the tap point, with the default colour and
     * size; the first buildLayout widens it to fit the text.
     */
    public TextStickyElement(NoteStickyLayer layer, float x, float y) {
        super(layer);
        this.controller = new StickyLayerRenderer(layer.container.getRequireContext(), this);
        this.textInfo = new TextInfo();
        this.dragStartTransform = new Transformation();
        this.history = this.layer.getPageLayer();
        NoteContainer noteContainer = layer.container;
        int color = noteContainer.getRequireContext().getColor(2131100034);
        int dimensionPixelSize = noteContainer.getRequireContext().getResources().getDimensionPixelSize(2131165341);
        this.textInfo.getStyle().color = color;
        this.textInfo.getStyle().size = dimensionPixelSize;
        this.transform.rect.set(x, y, x, y);
    }

    /**
     * Returns the cached layout, or builds one from textInfo and then rewrites the rectangle's
     * right and bottom edges to match it.
     */
    public final StaticLayout buildLayout() {
        StaticLayout staticLayout;
        synchronized (this.lock) {
            if (this.layout == null) {
                this.textInfo.applyToPaint(this.paint);
                float width = this.transform.rect.width();
                // Auto width pads the widest line by 20: a line measuring 180 in a 150-wide box
                // gives a width of 200.
                if (this.autoWidth) {
                    float desiredWidth = Layout.getDesiredWidth(this.textInfo.getText(), this.widestLineStart, this.widestLineEnd, this.paint);
                    width = Math.max(desiredWidth + 20, width);
                }
                CharSequence text = this.textInfo.getText();
                TextPaint paint = this.paint;
                int length = text.length();
                // f ends as the widest single character, so even a zero-width rectangle gets a
                // wrap width that fits every character on its own line.
                float f = 0.0f;
                for (int i = 0; i < length; i++) {
                    float desiredWidth2 = Layout.getDesiredWidth(text, i, i + 1, paint);
                    if (desiredWidth2 > f) {
                        f = desiredWidth2;
                    }
                }
                // A zero-width box whose widest glyph is 14.6 wraps at (int) 14.6 = 14.
                StaticLayout.Builder maxLines = StaticLayout.Builder.obtain(this.textInfo.getText(), 0, this.textInfo.getText().length(), this.paint, (int) Math.max(f, Math.min(width, Float.MAX_VALUE))).setMaxLines(Integer.MAX_VALUE);
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                StaticLayout build = maxLines.setEllipsize(truncateAt).build();
                this.layout = build;
                // A single line hugs its full measured width plus 20; wrapped text takes the
                // layout's wrap width.
                if (build.getLineCount() == 1) {
                    this.transform.rect.right = this.transform.rect.left + Layout.getDesiredWidth(this.textInfo.getText(), this.paint) + 20;
                } else {
                    RectF rectF = this.transform.rect;
                    StaticLayout staticLayout2 = this.layout;
                    rectF.right = staticLayout2.getWidth() + this.transform.rect.left;
                }
                RectF rectF2 = this.transform.rect;
                StaticLayout staticLayout3 = this.layout;
                // Height always follows the laid-out text, whatever height the rectangle had
                // before.
                rectF2.bottom = staticLayout3.getHeight() + this.transform.rect.top;
                if (this.autoWidth) {
                    this.transform.rect.offset(this.anchorX - this.transform.rect.centerX(), this.anchorY - this.transform.rect.centerY());
                }
            }
            staticLayout = this.layout;
        }
        return staticLayout;
    }

    /**
     * Rebuilds at once, inside the lock, so the rectangle is already updated when the container
     * redraws.
     */
    public final void invalidateLayout() {
        synchronized (this.lock) {
            this.layout = null;
            buildLayout();
        }
        ((NoteStickyLayer) this.layer).container.show();
    }

    /**
     * When f is positive, the box is first expanded by half of min(text width, f) on every side;
     * with text width 300 and f 200, left and top move out by 100 before the rebuild resets right
     * and bottom.
     */
    public final void applyTextInfo(TextInfo textInfo, float f) {
        this.textInfo.copyFrom(textInfo);
        if (f > 0.0f) {
            this.textInfo.applyToPaint(this.paint);
            float min = Math.min(Layout.getDesiredWidth(this.textInfo.getText(), this.paint), f);
            this.transform.rect.inset(-min / 2, -min / 2);
        }
        invalidateLayout();
    }

    /**
     * Snapshots the state before the edit, lays the text out so the rectangle is current, and
     * anchors on its centre; with z it also records the widest line for auto width.
     */
    public final void beginEdit(boolean z) {
        this.startTextInfo.copyFrom(this.textInfo);
        this.startTransform.copyFrom(this.transform);
        this.autoWidth = z;
        buildLayout();
        this.anchorX = this.transform.rect.centerX();
        this.anchorY = this.transform.rect.centerY();
        if (z) {
            synchronized (this.lock) {
                StaticLayout staticLayout = this.layout;
                int lineCount = staticLayout.getLineCount();
                float f = 0.0f;
                int i = 0;
                // Strict comparison keeps the earliest line when widths tie.
                for (int i2 = 0; i2 < lineCount; i2++) {
                    StaticLayout staticLayout2 = this.layout;
                    float lineWidth = staticLayout2.getLineWidth(i2);
                    if (lineWidth > f) {
                        i = i2;
                        f = lineWidth;
                    }
                }
                StaticLayout staticLayout3 = this.layout;
                this.widestLineStart = staticLayout3.getLineStart(i);
                StaticLayout staticLayout4 = this.layout;
                this.widestLineEnd = staticLayout4.getLineEnd(i);
            }
        }
    }

    /**
     * Auto width is turned off and the box re-centred before recording, so the recorded final
     * transform includes that position.
     */
    public final void finishTransform() {
        this.autoWidth = false;
        this.transform.rect.offset(this.anchorX - this.transform.rect.centerX(), this.anchorY - this.transform.rect.centerY());
        ((NoteStickyLayer) this.layer).container.clear();
        this.layer.recordSegment(new TextStickyChangeSegment(new TransformSegment<>(this.createdTime, this.startTransform, this.transform, 4, 0), new TextInfoSegment(this.createdTime, this.startTextInfo, this.textInfo)));
    }

    /**
     * Resizes by moving edges selected by i, using doubled deltas divided by scale: with scale 2,
     * f = 10 moves an edge by 10. Returns whether the transform changed.
     */
    @Override
    public final boolean hitTest(float f, float f2, int i) {
        this.dragStartTransform.copyFrom(this.transform);
        float f3 = this.transform.scale;
        float f4 = (2.0f * f) / f3;
        float f5 = (2.0f * f2) / f3;
        // Each mask test holds only when i has no bits other than that one, so i = 0 also moves
        // left and top.
        if ((i | 4) == 4) {
            this.transform.rect.left += f4;
        } else if ((i | 8) == 8) {
            this.transform.rect.right += f4;
        }
        if ((i | 2) == 2) {
            this.transform.rect.top += f5;
        } else if ((i | 16) == 16) {
            this.transform.rect.bottom += f5;
        }
        // A scaled width below 5 undoes the whole step.
        if (this.transform.rect.width() * this.transform.scale < 5.0f) {
            this.transform.copyFrom(this.dragStartTransform);
        } else if (!this.dragStartTransform.hasSameTransform(this.transform)) {
            // The rebuild reshapes the rectangle; the offset then restores the drag-start centre.
            synchronized (this.lock) {
                this.layout = null;
                buildLayout();
            }
            float centerX = this.dragStartTransform.rect.centerX() - this.transform.rect.centerX();
            float centerY = this.dragStartTransform.rect.centerY() - this.transform.rect.centerY();
            this.transform.rect.offset(centerX, centerY);
        }
        if (this.dragStartTransform.hasSameTransform(this.transform)) {
            this.transform.copyFrom(this.dragStartTransform);
            return false;
        }
        return true;
    }

    @Override
    public final StickyCreateSegment toCreateSegment() {
        return new TextStickyCreateSegment(this, false);
    }

    @Override
    public final StickyCreateSegment getSegment() {
        return new TextStickyCreateSegment(this, true);
    }

    /**
     * Rotation and scale pivot on the rectangle centre, then the origin moves to its top-left
     * corner where the layout draws; save and restore keep the canvas unchanged for other items.
     */
    @Override
    public final void draw(Canvas canvas, DrawContext drawContext) {
        canvas.save();
        canvas.rotate(this.transform.rotation, this.transform.rect.centerX(), this.transform.rect.centerY());
        canvas.scale(this.transform.scale, this.transform.scale, this.transform.rect.centerX(), this.transform.rect.centerY());
        canvas.translate(this.transform.rect.left, this.transform.rect.top);
        buildLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getLayerIndex() {
        return 12;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final LayerController getHandle() {
        return this.controller;
    }

    /**
     * Gives the tool this element's own style object, not a copy, and makes this element its
     * owner.
     */
    @Override
    public final void activate() {
        TextStyleTool textStyleTool = (TextStyleTool) getTextState();
        if (textStyleTool != null) {
            TextInfo.Style style = this.textInfo.getStyle();
            textStyleTool.style = style;
            textStyleTool.owner = this;
            this.history.onDeselect(textStyleTool, true);
        }
    }

    /**
     * Ownership is always cleared; only deactivation also reports the tool through
     * history.onSelect.
     */
    @Override
    public final void setActive(boolean z) {
        this.useHitTest = false;
        if (!z) {
            TextStyleTool textStyleTool = (TextStyleTool) getTextState();
            if (textStyleTool != null) {
                this.history.onSelect(textStyleTool, true);
            }
        }
        TextStyleTool textStyleTool2 = (TextStyleTool) getTextState();
        if (textStyleTool2 != null) {
            textStyleTool2.owner = null;
        }
    }

    /**
     * Action 34 goes to handleMenuAction; any other value opens the text editor screen, passing
     * the current text as "text_added".
     */
    @Override
    public final void rotate(int i) {
        if (i == 34) {
            handleMenuAction();
            return;
        }
        DrawNoteActivity drawNoteActivity = (DrawNoteActivity) d_2.F(((NoteStickyLayer) this.layer).container);
        Intent intent = new Intent(((NoteStickyLayer) this.layer).container.getRequireContext(), EditTextActivity.class);
        intent.putExtra("text_added", this.textInfo.getText().toString());
        drawNoteActivity.editTextLauncher.launch(intent, null);
        this.visible = true;
    }

    @Override
    public final void reset() {
        invalidateLayout();
    }
}
