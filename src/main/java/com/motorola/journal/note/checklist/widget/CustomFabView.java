/*
 * Image view that paints a MaterialShapeDrawable behind its image, inset from the view edges, and
 * grows its measured size by that inset. The constructor reads size, inset and colours from styled
 * attributes; the background colour tints the shape drawable and the emblem colour tints the
 * image. The shape appearance, the drawable and the debug paint are lazy values built on first
 * use. In debug mode onDraw overlays the view's child index and outline rectangles.
 */
package com.motorola.journal.note.checklist.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.l0_2;

import app.di.note.AttrIds;
import app.di.util.AccountUtils;
import app.journal.util.FadeAnimator;
import kotlin.Lazy;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.MaterialShapeDrawable;
import app.ui3.PaintFactory;

import com.motorola.journal.R;
import kotlin.LazyKt;

public class CustomFabView extends AppCompatImageView {
    /**
     * Set to true first, then replaced by styled attribute 1, which defaults to false.
     */
    public boolean debugMode;
    public final int fabSize;
    /**
     * Pixels kept clear between the view edge and the shape drawable on each side; also added once
     * to each measured dimension.
     */
    public final int inset;
    public final int highlightColor;
    public final Lazy debugPaintLazy = LazyKt.lazy(PaintFactory.thinStroke);
    public final Lazy shapeAppearanceLazy;
    public final Lazy shapeDrawableLazy;
    public final FadeAnimator outlineProvider;

    public CustomFabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -65536 is the int value of Color.RED, used as the highlight default when attribute 4 is
        // unset.
        int defval = -65536;
        this.debugMode = true;
        this.outlineProvider = new FadeAnimator(this);
        // The lazy holders are created before the attributes are read but evaluated later; the
        // drawable is first evaluated through setDrawableTint at the end of the constructor.
        this.shapeAppearanceLazy = LazyKt.lazy(new f0_2(28, this));
        this.shapeDrawableLazy = LazyKt.lazy(new l0_2(this, 9, context));
        AccountUtils.checkParam(context, "context");
        TypedArray attrArray = context.obtainStyledAttributes(attrs, AttrIds.ATTRS_2130969111);
        this.debugMode = attrArray.getBoolean(1, false);
        // Attribute index 0; falls back to the card_size dimension.
        this.fabSize = attrArray.getDimensionPixelSize(0, context.getResources().getDimensionPixelSize(R.dimen.card_size));
        this.inset = attrArray.getDimensionPixelSize(6, context.getResources().getDimensionPixelSize(R.dimen.fab_inset));
        attrArray.getColor(7, context.getColor(R.color.background_base));
        this.highlightColor = attrArray.getColor(4, defval);
        attrArray.getInt(5, 255);
        int background = attrArray.getColor(2, context.getColor(R.color.popup_background_dark));
        int emblem = attrArray.getColor(3, context.getColor(R.color.gm3_sys_color_on_primary_container));
        // Recycled only after every value needed later has been copied into a field or a local.
        attrArray.recycle();
        setDrawableTint(background);
        setImageTintList(ColorStateList.valueOf(emblem));
    }

    // Gives outside code access to the private shape appearance model.
    public static final ShapeAppearanceModel shapeAppearanceModelOf(CustomFabView view) {
        return view.getShapeAppearanceModel();
    }

    /** The same as shapeAppearanceModelOf (the name the drawable factory uses). */
    public static final ShapeAppearanceModel shapeModelOf(CustomFabView view) {
        return shapeAppearanceModelOf(view);
    }

    /** The corners are half the button's size: a round button. */
    public final float getCornerRadius() {
        return this.fabSize / 2f;
    }

    /** The shape's first fill: the highlight colour (setDrawableTint then tints it). */
    public final ColorStateList getFillColor() {
        return ColorStateList.valueOf(this.highlightColor);
    }

    private final Paint getDebugPaint() {
        return (Paint) this.debugPaintLazy.getValue();
    }

    private final ShapeAppearanceModel getShapeAppearanceModel() {
        return (ShapeAppearanceModel) this.shapeAppearanceLazy.getValue();
    }

    private final MaterialShapeDrawable getShapeDrawable() {
        return (MaterialShapeDrawable) this.shapeDrawableLazy.getValue();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        ViewGroup vg = null;
        if (parent != null) {
            // A parent that is not a ViewGroup is dropped, so clipping is changed only on a real
            // ViewGroup.
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            vg = (ViewGroup) parent;
        }
        if (vg != null) {
            // Lets this view draw outside its own bounds within the parent.
            vg.setClipChildren(false);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        AccountUtils.checkParam((Object) canvas, "canvas");
        MaterialShapeDrawable drawable = getShapeDrawable();
        // The bounds leave inset pixels on each side: a 108×108 view with inset 8 draws the shape
        // over 8..100 on both axes.
        drawable.setBounds(this.inset, this.inset, getMeasuredWidth() - this.inset, getMeasuredHeight() - this.inset);
        drawable.draw(canvas);
        // Drawn after the shape, so the image sits on top of it.
        super.onDraw(canvas);

        // Red overlay: the child index at the origin and a rectangle matching the shape bounds.
        if (this.debugMode) {
            ViewParent viewParent = getParent();
            AccountUtils.checkExpression(viewParent, "getParent(...)");
            // The cast assumes the parent is a ViewGroup, unlike onAttachedToWindow, which checks.
            String index = String.valueOf(((ViewGroup) viewParent).indexOfChild(this));
            Paint textPaint = getDebugPaint();
            textPaint.setTextSize(40.0f);
            textPaint.setColor(-65536);
            canvas.drawText(index, 0.0f, 0.0f, textPaint);
            float right = (float) (getMeasuredWidth() - this.inset);
            float bottom = (float) (getMeasuredHeight() - this.inset);
            Paint paint = getDebugPaint();
            paint.setColor(-65536);
            canvas.drawRect((float) this.inset, (float) this.inset, right, bottom, paint);
        }

        // Second overlay: the index at the pivot point and a green rectangle (-16711936 is
        // Color.GREEN) over the whole measured area.
        if (this.debugMode) {
            ViewParent viewParent2 = getParent();
            AccountUtils.checkExpression(viewParent2, "getParent(...)");
            String index2 = String.valueOf(((ViewGroup) viewParent2).indexOfChild(this));
            float pivotX = getPivotX();
            float pivotY = getPivotY();
            Paint textPaint2 = getDebugPaint();
            textPaint2.setTextSize(40.0f);
            textPaint2.setColor(-65536);
            canvas.drawText(index2, pivotX, pivotY, textPaint2);
            float right2 = (float) getMeasuredWidth();
            float bottom2 = (float) getMeasuredHeight();
            Paint paint2 = getDebugPaint();
            paint2.setColor(-16711936);
            canvas.drawRect(0.0f, 0.0f, right2, bottom2, paint2);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inset is added only once to each side, e.g. 100×100 becomes 108×108. onDraw removes
        // it from both edges, so the shape then spans 92 px, not the original 100.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(getMeasuredWidth() + this.inset, 1073741824), MeasureSpec.makeMeasureSpec(getMeasuredHeight() + this.inset, 1073741824));
    }

    /**
     * invalidate schedules onDraw, so the new tint shows without waiting for another layout pass.
     */
    public final void setDrawableTint(int color) {
        getShapeDrawable().setTint(color);
        invalidate();
    }
}
