/*
 * Holds the shared state and persistence of every pen renderer: a color, a flag saying whether
 * that color was picked explicitly, a size step looked up in a shared table of seven widths, and
 * smooth and pressure switches. packStyle folds the whole style into one long and applyPacked
 * unfolds it again. Styles go to and come back from SharedPreferences as JSON through PenStyle.
 * Subclasses supply the type id that fills the upper bits and the brush they record strokes with.
 * setSizeIndex calls onSizeChanged so that subclasses can react to a width change.
 */
package app.doodle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.motorola.journal.R;

import app.actions.AppScope;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseRenderer implements Renderer {
    /**
     * Widths for the seven size steps, shared by all renderers and filled from dimension resources
     * by the first constructor. Index 1 is the fallback step everywhere in this class.
     */
    public static final float[] SIZES;
    public int color;
    public boolean colorChanged;
    public final transient Paint paint = new Paint(1);
    public final transient RectF bounds = new RectF();
    public final transient Matrix matrix = new Matrix();
    public int defaultColor = 10103295;
    /**
     * Holds the current width twice. setSizeIndex writes both slots, and findSizeIndex reads slot
     * 1.
     */
    public final float[] widths = new float[2];
    // The same widths under the names the editor and the views read them by.
    public final float[] sizes = widths;
    public final float[] radii = widths;
    public boolean isSmooth = false;
    public boolean isPressureSensitive = false;

    static {
        int[] iArr = {-16777216, -1, 15684432, 16498733, 51283, 45311};
        ArrayList arrayList = new ArrayList(6);
        for (int i = 0; i < 6; i++) {
            arrayList.add(Integer.valueOf(iArr[i]));
        }
        SIZES = new float[7];
    }

    public BaseRenderer(Context context) {
        float[] fArr = SIZES;
        // A zero first entry means the table has not been loaded yet; once it is filled, later
        // renderers skip the resource lookups.
        if (fArr[0] == 0.0f) {
            Resources resources = context.getResources();
            fArr[0] = resources.getDimension(R.dimen.pen_width_ultrathin);
            Resources resources2 = context.getResources();
            fArr[1] = resources2.getDimension(R.dimen.pen_width_thin);
            Resources resources3 = context.getResources();
            fArr[2] = resources3.getDimension(R.dimen.pen_width_common);
            Resources resources4 = context.getResources();
            fArr[3] = resources4.getDimension(R.dimen.pen_width_bold);
            Resources resources5 = context.getResources();
            fArr[4] = resources5.getDimension(R.dimen.pen_width_thick);
            Resources resources6 = context.getResources();
            fArr[5] = resources6.getDimension(R.dimen.pen_width_extra_thick);
            Resources resources7 = context.getResources();
            fArr[6] = resources7.getDimension(R.dimen.pen_width_giant_thick);
        }
    }

    // Bits 0-31 color, bit 32 colorChanged, bits 33-40 size index, bit 50 smooth, bit 51 pressure; the type id sits above bit 40.
    public static long packStyle(long j, int color, boolean colorChanged, long sizeIndex, boolean isSmooth, boolean isPressureSensitive) {
        // The shift pair keeps only the low 32 bits of the color. A negative ARGB int such as -1
        // therefore fills bits 0-31 without setting the flag, size or type bits above them.
        return j | ((long) color << 32 >>> 32) | (colorChanged ? 4294967296L : 0L) | (sizeIndex << 33) | (isSmooth ? 1125899906842624L : 0L) | (isPressureSensitive ? 2251799813685248L : 0L);
    }

    public abstract AppScope createBrush(long j);

    public int getColor() {
        return this.color;
    }

    public String getName() {
        return "OldName";
    }

    public final String getRendererKey() {
        return "Renderer_" + getTypeId();
    }

    public int getDefaultSizeIndex() {
        return 1;
    }

    public abstract long getTypeId();

    public void onSizeChanged() {
    }

    public final void loadFrom(SharedPreferences sharedPreferences, int defaultColor) {
        PenStyle penStyle;
        // An int stored under the renderer's name is the older one-byte style code. It is decoded
        // and applied, then rewritten as JSON under getRendererKey and its old entry removed, so
        // this migration runs only once.
        if (sharedPreferences.contains(getName())) {
            int[] iArr = PenIdCodec.PALETTE;
            PenStyle penStyle2 = new PenStyle();
            penStyle2.packed = PenIdCodec.decodeStyle(sharedPreferences.getInt(getName(), 255), getName());
            applyStyle(penStyle2, defaultColor);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(getName());
            saveTo(edit);
            edit.apply();
            return;
        }
        String string = sharedPreferences.getString(getRendererKey(), null);
        // A missing entry or bad JSON ends here as a null style. applyStyle then passes 0 to
        // applyPacked, which gives step 1, the caller's color and no flags.
        try {
            penStyle = PenStyle.fromJson(new JSONObject(string), 2);
        } catch (Exception unused) {
            penStyle = null;
        }
        applyStyle(penStyle, defaultColor);
    }

    public void saveTo(SharedPreferences.Editor editor) {
        editor.remove(getRendererKey()).putString(getRendererKey(), PenStyle.fromRenderer(this).toString());
    }

    public final int findSizeIndex() {
        for (int i = 0; i < SIZES.length; i++) {
            // The comparison is exact float equality against the table, so a width not taken from
            // SIZES finds no match and reports step 1.
            if (SIZES[i] == this.widths[1]) {
                return i;
            }
        }
        return 1;
    }

    public final void applyPacked(long j, int defaultColor, int color) {
        boolean[] zArr = {false};
        // The size sits in bits 33-40, so a packed value with 3 << 33 set gives step 3. A packed
        // value of zero means no stored style and picks step 1.
        long findSizeIndex = j != 0 ? (int) ((j & 0x1fe00000000L) >> 33) : 1;
        this.defaultColor = defaultColor;
        if (j != 0) {
            // Only a stored style overrides the caller's color. With j == 0 the passed color stays
            // and colorChanged stays false.
            color = (int) j;
            zArr[0] = (j & 4294967296L) == 4294967296L;
        }
        setColor(color, zArr[0]);
        // The 8-bit field can hold up to 255, but SIZES has seven entries, so anything past index
        // 6 falls back to step 1.
        if (findSizeIndex < 0 || findSizeIndex > SIZES.length - 1) {
            findSizeIndex = 1;
        }
        setSizeIndex((int) findSizeIndex);
        this.isPressureSensitive = (j & 2251799813685248L) == 2251799813685248L;
        this.isSmooth = j != 0 && (j & 1125899906842624L) == 1125899906842624L;
    }

    public void applyStyle(PenStyle penStyle, int color) {
        // The style's own color becomes defaultColor; the second argument is only the color used
        // when no style was stored.
        applyPacked(penStyle == null ? 0L : penStyle.packed, penStyle == null ? 10103295 : penStyle.color, color);
    }

    public void setColor(int color, boolean colorChanged) {
        this.color = color;
        this.colorChanged = colorChanged;
        // An explicitly picked color also becomes the default that saveTo writes as the style's
        // color.
        if (colorChanged) {
            this.defaultColor = color;
        }
    }

    public void setSizeIndex(int sizeIndex) {
        float f = SIZES[sizeIndex];
        float[] fArr = this.widths;
        fArr[0] = f;
        fArr[1] = f;
        onSizeChanged();
    }

    public final long pack() {
        return packStyle(getTypeId(), this.color, this.colorChanged, findSizeIndex(), this.isSmooth, this.isPressureSensitive);
    }

    public final void load(SharedPreferences sharedPreferences, int defaultColor) {
        loadFrom(sharedPreferences, defaultColor);
    }

    public final long typeId() {
        return getTypeId();
    }

    /** 1 for a pen that draws, 2 for an eraser. */
    public final int kind() {
        return isEraserOnly() ? 2 : 1;
    }

    public final int size() {
        return findSizeIndex();
    }

    public final int displayColor() {
        return getColor();
    }

    public final void applyColor(int color, boolean colorChanged) {
        setColor(color, colorChanged);
    }

    /** The size step (size()), under the pen panels' name. */
    public final int getSizeLevel() {
        return size();
    }
}
