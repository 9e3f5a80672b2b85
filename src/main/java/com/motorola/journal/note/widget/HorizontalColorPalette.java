/*
 * Shows colour swatches in a RecyclerView backed by MultiViewAdapter and tracks which swatch is
 * selected. setup supplies the swatch list. setSelectedColor matches a requested ColorInfo against
 * that list and refreshes the rows of the old and new selection. The adapter reads the selection
 * and the recorded list width through getSelectedSwatch and getPaletteWidth. onSizeChanged records
 * the list's measured width and rebinds every row, and detaching dismisses any dialog still held
 * in the dialog field.
 */
package com.motorola.journal.note.widget;

import app.accountutil.MultiViewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import colors.ColorUtil;

import com.bumptech.glide.d_2;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;

import app.notes.widget.ColorInfo;
import palette.ColorSwatch;

import app.di.util.AccountUtils;

@SuppressLint("NotifyDataSetChanged")
public final class HorizontalColorPalette extends LinearLayout {
   public static final int DEFAULT_INDEX;
   public Function2 onColorClickListener;
   public final RecyclerView recyclerView;
   public final MultiViewAdapter adapter;
   public ColorSwatch selectedColor;
   public List<ColorSwatch> colors;
   public int measuredWidth;
   public String recentColorSpKey;
   public boolean itemSelectable;
   public DialogInterface dialog;

   static {
      DEFAULT_INDEX = 0;
   }

   public HorizontalColorPalette(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 0);
      AccountUtils.checkNotNullParameter(context, "context");
      this.adapter = new MultiViewAdapter(this, 4);
      this.colors = CollectionsKt.emptyList();
      this.itemSelectable = true;
      this.recentColorSpKey = "recent_used_colors";
      d_2.Q(context, 2131492989, this, true);
      View view = this.findViewById(2131297101);
      RecyclerView list = (RecyclerView)view;
      list.setLayoutManager(new LinearLayoutManager(context, 0, false));
      list.setAdapter(this.adapter);
      // With no item animator, single-row refreshes redraw at once, with no change animation.
      list.setItemAnimator(null);
      AccountUtils.checkNotNullExpressionValue(view, "apply(...)");
      this.recyclerView = (RecyclerView)view;
   }

   public final ColorInfo getSelectedColor() {
      ColorSwatch selected = this.selectedColor;
      // Returns a new ColorInfo holding the swatch's colour and palette flag, or null when nothing
      // is selected.
      return selected != null ? new ColorInfo(selected.color, selected.isPalette) : null;
   }

   public final void setSelectedColor(ColorInfo value) {
      ColorSwatch current = this.selectedColor;
      // Nothing happens when the requested value equals the current selection as a ColorInfo,
      // which includes both being null.
      if (!AccountUtils.areEqual(current != null ? new ColorInfo(current.color, current.isPalette) : null, value)) {
         ColorSwatch targetColor = null;
         if (value != null) {
            ColorSwatch found = null;
            Iterator iterator = this.colors.iterator();
            while (iterator.hasNext()) {
               ColorSwatch it = (ColorSwatch)iterator.next();
               // The requested colour is forced opaque before the comparison, so a
               // half-transparent red matches an opaque red swatch. The palette flag must match
               // too.
               if (it.color == ColorUtil.setAlpha(value.color, 255) && it.isPalette == value.isPalette) {
                  found = it;
                  break;
               }
            }

            if (found == null) {
               // No exact match: the first palette slot takes the requested color.
               Iterator paletteIterator = this.colors.iterator();
               while (paletteIterator.hasNext()) {
                  ColorSwatch it = (ColorSwatch)paletteIterator.next();
                  if (it.isPalette) {
                     found = it;
                     break;
                  }
               }

               // The palette slot is recoloured in place, which changes the entry in the list
               // itself. If the list has no palette swatch, the selection becomes null.
               if (found != null) {
                  found.color = ColorUtil.setAlpha(value.color, 255);
                  targetColor = found;
               }
            } else {
               targetColor = found;
            }
         }

         // Only the rows of the previous and the new selection are rebound. indexOf gives -1 for a
         // swatch that is not in the list.
         int oldIndex = this.colors.indexOf(this.selectedColor);
         this.selectedColor = targetColor;
         this.adapter.refreshItem(oldIndex);
         int newIndex = this.colors.indexOf(this.selectedColor);
         this.adapter.refreshItem(newIndex);
      }

   }

   public final Function2 getOnColorClickedListener() {
      return this.onColorClickListener;
   }

   public final void setOnColorClickedListener(Function2 onColorClickListener) {
      this.onColorClickListener = onColorClickListener;
   }

   public final void setup(List<ColorSwatch> colors) {
      AccountUtils.checkNotNullParameter(colors, "colors");
      // The whole list is rebound because the new list may differ in size and order.
      this.colors = colors;
      this.adapter.notifyDataSetChanged();
      if (this.getSelectedColor() != null) {
         this.setSelectedColor(this.getSelectedColor());
      }
   }

   public final String getRecentColorSpKey() {
      return this.recentColorSpKey;
   }

   public final void setRecentColorSpKey(String recentColorSpKey) {
      AccountUtils.checkNotNullParameter(recentColorSpKey, "<set-?>");
      this.recentColorSpKey = recentColorSpKey;
   }

   public final void setItemSelectable(boolean itemSelectable) {
      this.itemSelectable = itemSelectable;
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // The RecyclerView's width is stored for the adapter, and every row is rebound so it can use
      // the new width.
      this.measuredWidth = this.recyclerView.getMeasuredWidth();
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Dismisses any dialog still held, so it does not stay open after the view is detached.
      DialogInterface dialog = this.dialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }

   // The names the swatch adapter reads.
   public final ColorSwatch getSelectedSwatch() {
      return this.selectedColor;
   }

   public final int getPaletteWidth() {
      return this.measuredWidth;
   }

    /** Selects a swatch (the colour row's click and the colour picker's cancel). */
    public final void setSelectedSwatch(ColorSwatch swatch) {
        this.selectedColor = swatch;
    }
}
