/*
 * Android Lottie view that adds two things: a semicolon-separated string read from its styled
 * attributes when it is built, and color lookup from text. The constructor splits that string and
 * hands each piece to a callback bound to this view, and onAttachedToWindow later passes each
 * element of pendingAnimations to another callback bound to this view. parseColors turns one or
 * several comma-separated color names into ints through resolveColor. startIfEnabled plays the
 * animation only when the view is visible and system animations are on.
 */
package com.motorola.journal.view;


import app.di.note.AttrIds;
import app.di.note.ActionConsumer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

import app.di.util.AccountUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import app.flow2.CaptureLambda;
import app.flow2.ViewCallbackLambda;

import kotlin.collections.CollectionsKt;

import app.doodle.stroke.DispatchConsumer;
import kotlin.text.StringsKt;

public final class LottieAnimationViewExt extends LottieAnimationView {
    /**
     * Equal to what resolveColor returns when a name cannot be resolved, and to the value the
     * single-name branch of parseColors leaves out.
     */
    public static final int NO_COLOR = 0;
    public final ArrayList pendingAnimations;

    public LottieAnimationViewExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pendingAnimations = new ArrayList(10);
        // Index 0 below is the first attribute in the AttrIds.lottieAnimationViewExt array; a null
        // or empty value skips all parsing.
        TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AttrIds.lottieAnimationViewExt);
        AccountUtils.checkExpressionNotNull(typedArrayObtainStyledAttributes, "obtainStyledAttributes(...)");
        final CharSequence string = typedArrayObtainStyledAttributes.getString(0);
        if (!TextUtils.isEmpty(string)) {
            this.pendingAnimations.clear();
            AccountUtils.checkNotNull(string);
            Pattern patternCompile = Pattern.compile(";");
            AccountUtils.checkExpressionNotNull(patternCompile, "compile(...)");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = patternCompile.matcher(string);
            // Split on ';' and drop trailing empty entries
            List arrayListL0;
            // With no ';' at all the whole string becomes one entry; otherwise each gap between
            // matches, plus the tail after the last match, becomes an entry, so leading and inner
            // empty entries are kept.
            if (!matcher.find()) {
                arrayListL0 = AccountUtils.listOf(string.toString());
            } else {
                ArrayList parts = new ArrayList(10);
                int start = 0;
                do {
                    parts.add(string.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(string.subSequence(start, string.length()).toString());
                arrayListL0 = parts;
            }
            Collection mutableList = CollectionsKt.emptyList();
            if (!arrayListL0.isEmpty()) {
                // Walks backwards to the last non-empty entry and keeps everything up to it.
                // Example: "a;;b;;" splits to [a, "", b, "", ""]; the walk stops at b, where
                // nextIndex() is 2, so take(3) keeps [a, "", b]. If every entry is empty, as for
                // ";;", the list stays empty and nothing is dispatched.
                ListIterator listIterator = arrayListL0.listIterator(arrayListL0.size());
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        mutableList = CollectionsKt.take(arrayListL0, listIterator.nextIndex() + 1);
                        break;
                    }
                }
            }
            Stream stream = Arrays.stream((String[]) mutableList.toArray(new String[0]));
            stream.forEach(new DispatchConsumer(1, new CaptureLambda(23, this)));
        }
        // Recycled only after the string has been read out and dispatched, because a TypedArray
        // must not be read after recycle().
        typedArrayObtainStyledAttributes.recycle();
    }

    /**
     * Static, but still needs a view instance because lookups use that view's context. A string
     * with a comma is split the same way as the constructor's attribute, and each piece goes to a
     * callback holding the result list. A string without a comma is resolved directly and added
     * only when non-zero, so "#00000000" or an unknown name gives an empty list.
     */
    public static final ArrayList parseColors(LottieAnimationViewExt lottieAnimationViewExt, String str) {
        lottieAnimationViewExt.getClass();
        ArrayList arrayList = new ArrayList(10);
        if (StringsKt.contains(str, ",", false)) {
            Pattern patternCompile = Pattern.compile(",");
            AccountUtils.checkExpressionNotNull(patternCompile, "compile(...)");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = patternCompile.matcher(str);
            // Split on ',' and drop trailing empty entries
            List arrayListL0;
            if (!matcher.find()) {
                arrayListL0 = AccountUtils.listOf(str.toString());
            } else {
                ArrayList parts = new ArrayList(10);
                int start = 0;
                do {
                    parts.add(str.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(str.subSequence(start, str.length()).toString());
                arrayListL0 = parts;
            }
            Collection mutableList = CollectionsKt.emptyList();
            if (!arrayListL0.isEmpty()) {
                ListIterator listIterator = arrayListL0.listIterator(arrayListL0.size());
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        mutableList = CollectionsKt.take(arrayListL0, listIterator.nextIndex() + 1);
                        break;
                    }
                }
            }
            Stream stream = Arrays.stream((String[]) mutableList.toArray(new String[0]));
            stream.forEach(new DispatchConsumer(2, new ViewCallbackLambda(lottieAnimationViewExt, 14, arrayList)));
        } else {
            int iResolveColor = lottieAnimationViewExt.resolveColor(str);
            if (iResolveColor != 0) {
                arrayList.add(Integer.valueOf(iResolveColor));
            }
        }
        return arrayList;
    }

    /**
     * Tries three forms in order and returns 0 when a lookup fails, logging the name and the id it
     * got. 0 is also fully transparent black, so a color whose value really is 0 looks the same as
     * a failure.
     */
    public final int resolveColor(String colorName) {
        // The whole string must match: '#' then 6 or 8 digits or lowercase a-f. Upper-case hex
        // such as "#FF0000" misses this branch and is looked up as a resource name.
        Pattern patternCompile = Pattern.compile("#((\\d|[a-f]){6}|(\\d|[a-f]){8})");
        AccountUtils.checkExpressionNotNull(patternCompile, "compile(...)");
        AccountUtils.checkParameterNotNull(colorName, "input");
        if (patternCompile.matcher(colorName).matches()) {
            // Color.parseColor reads 8 digits as alpha first, so "#80ff0000" gives 0x80FF0000,
            // half-transparent red. 6 digits get full alpha, so "#000000" gives 0xFF000000, not 0.
            int color = Color.parseColor(colorName);
            String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(color)}, 1));
            return color;
        }
        if (StringsKt.startsWith(colorName, "attr/", false)) {
            // Strips the 5-character "attr/" prefix, so "attr/colorAccent" looks up the attribute
            // colorAccent, and only in this app's own package.
            String strSubstring = colorName.substring(5);
            AccountUtils.checkExpressionNotNull(strSubstring, "substring(...)");
            int identifier = getContext().getResources().getIdentifier(strSubstring, "attr", getContext().getPackageName());
            if (identifier <= 0) {
                Log.e("LottieAnimationViewExt", "can not get color from attr: colorName: " + colorName + ", resource id: " + identifier);
                return 0;
            }
            // A null AttributeSet makes this read the attribute from the context's theme; getColor
            // falls back to 0 when the theme does not set it.
            TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(null, new int[]{identifier});
            AccountUtils.checkExpressionNotNull(typedArrayObtainStyledAttributes, "obtainStyledAttributes(...)");
            int color2 = typedArrayObtainStyledAttributes.getColor(0, 0);
            typedArrayObtainStyledAttributes.recycle();
            String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(color2)}, 1));
            return color2;
        }
        int identifier2 = getContext().getResources().getIdentifier(colorName, "color", getContext().getPackageName());
        if (identifier2 <= 0) {
            Log.e("LottieAnimationViewExt", "can not get color from resource: colorName: " + colorName + ", resource id: " + identifier2);
            return 0;
        }
        // getColorStateList works for both a plain color and a state selector; only the default
        // color is used, so any state-specific colors are ignored.
        ColorStateList colorStateList = getContext().getColorStateList(identifier2);
        AccountUtils.checkExpressionNotNull(colorStateList, "getColorStateList(...)");
        int defaultColor = colorStateList.getDefaultColor();
        String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(defaultColor)}, 1));
        return defaultColor;
    }

    public final void startIfEnabled(Context context) {
        AccountUtils.checkParameterNotNull(context, "context");
        // Visibility 0 is VISIBLE. The global animator_duration_scale is 0 when animations are
        // turned off in system settings, and 1.0 is assumed when it is absent. In either skip case
        // the view is left as it is.
        if (getVisibility() != 0 || Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
            return;
        }
        playAnimation();
    }

    /** The same as startIfEnabled (the name the journal page uses). */
    public final void setup(Context context) {
        startIfEnabled(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.pendingAnimations.forEach(new ActionConsumer(4, this));
    }
}
