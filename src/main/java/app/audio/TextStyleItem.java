/*
 * Provides the text style panel of the bottom menu: bold, italic and underline toggles, a font
 * size seek bar and a colour palette, all acting on the controller's editor composer. The item
 * keeps its own copy of the style state in fields. createView wires the controls to listeners
 * given this item, and bindView copies the fields back onto a view so a rebuilt panel shows the
 * stored style. getState reports the mode field, which starts as WRITE.
 */
package app.audio;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.text.composer.EditComposer;
import com.motorola.journal.note.widget.HorizontalColorPalette;

import app.ai.BitmapUtils;
import app.di.util.AccountUtils;
import app.flow2.NoteEditCallback;
import app.flow2.ViewCallbackLambda;
import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.RenderMode;
import app.note.bottommenu.ScanSourceItem;
import app.notes.widget.ColorInfo;
import com.bumptech.glide.d_2;
import common.CoroutineUtils;

public final class TextStyleItem extends BottomMenuItemBase {
    public final AudioRecordingController fragment;
    /**
     * The three toggle flags start false and are flipped by StyleToggleListener; they are a local
     * mirror, not read from the composer.
     */
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public FontSize fontSize;
    /**
     * Starts at 1, and bindView marks it as the palette's selected colour.
     */
    public int color;
    public RenderMode mode;

    public TextStyleItem(final AudioRecordingController fragment) {
        super(fragment.getMenuCallbacks(), 2131231078, 1, true, 32);
        this.fragment = fragment;
        this.fontSize = FontSize.NONE;
        this.color = 1;
        this.mode = RenderMode.WRITE;
    }

    /**
     * Shared by bindView and StyleToggleListener, so a toggle looks the same whether it was just
     * clicked or redrawn. A false value clears the background entirely.
     */
    public static void setToggleBackground(View v, boolean enabled) {
        if (enabled) {
            v.setBackgroundResource(2131231023);
        } else {
            v.setBackground(null);
        }
    }

    @Override
    public RenderMode getState() {
        return this.mode;
    }

    @Override
    public void attach(ScanSourceItem scanSourceItem) {
        super.attach(scanSourceItem);
        // The composer is asked to update its state each time the item is attached, after the base
        // class has attached it.
        EditComposer editComposer = this.fragment.getEditComposer();
        editComposer.updateState();
    }

    @Override
    public View createView(Context context, FrameLayout parent) {
        AccountUtils.checkNotNullParameter(context, "context");
        AccountUtils.checkNotNullParameter(parent, "parent");
        View contents = com.bumptech.glide.d_2.Q(context, 2131493083, parent, false);
        // The indexes 0, 1 and 2 select bold, italic and underline in StyleToggleListener.
        contents.findViewById(2131296412).setOnClickListener(new StyleToggleListener(this, this.fragment, 0));
        contents.findViewById(2131296776).setOnClickListener(new StyleToggleListener(this, this.fragment, 1));
        contents.findViewById(2131297386).setOnClickListener(new StyleToggleListener(this, this.fragment, 2));
        final SeekBar fontSizeSeekBar = contents.findViewById(2131297181);
        // The bar spans 0 to two less than the number of FontSize constants. With six constants,
        // for example, the range is 0 to 4.
        fontSizeSeekBar.setMax(FontSize.values().length - 2);
        fontSizeSeekBar.setMin(0);
        com.bumptech.glide.d_2.i0(fontSizeSeekBar, new ViewCallbackLambda(this.fragment, 11, this));
        HorizontalColorPalette palette = contents.findViewById(2131296519);
        palette.setRecentColorSpKey("text_recent_used_colors_key");
        // Night mode is on when uiMode masked by 0x30, the platform's night bits, equals 0x20, its
        // night-yes value.
        BitmapUtils.setNightMode(palette, (((DrawNoteActivity) d_2.F(this.fragment.hostFragment)).getResources().getConfiguration().uiMode & 0x30) == 0x20);
        palette.setOnColorClickedListener(new NoteEditCallback(fragment, 4, this));
        return contents;
    }

    @Override
    public void bindView(View view) {
        AudioRecordingController fragment = this.fragment;
        EditComposer editComposer = fragment.getEditComposer();
        CoroutineUtils.syncComposer(editComposer);
        SeekBar fontSizeSeekBar = view.findViewById(2131297181);
        // The stored size's ordinal is used directly as progress, so seek bar positions follow the
        // FontSize declaration order.
        fontSizeSeekBar.setProgress(this.fontSize.ordinal());
        Object colorPalette = view.findViewById(2131296519);
        ((HorizontalColorPalette) colorPalette).setSelectedColor(new ColorInfo(this.color, false));
        View visibility = view.findViewById(2131296412);
        AccountUtils.checkNotNullExpressionValue(visibility, "findViewById(...)");
        setToggleBackground(visibility, this.bold);
        visibility = view.findViewById(2131296776);
        AccountUtils.checkNotNullExpressionValue(visibility, "findViewById(...)");
        setToggleBackground(visibility, this.italic);
        visibility = view.findViewById(2131297386);
        AccountUtils.checkNotNullExpressionValue(visibility, "findViewById(...)");
        setToggleBackground(visibility, this.underline);
    }

    /* The merged note's names for the size and colour of the style panel. */

    public final FontSize getTextSize() {
        return this.fontSize;
    }

    public final void setTextSize(FontSize textSize) {
        this.fontSize = textSize;
    }

    public final int getTextColor() {
        return this.color;
    }

    public final void setTextColor(int textColor) {
        this.color = textColor;
    }
}
