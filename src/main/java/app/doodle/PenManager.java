/*
 * Keeps one renderer per pen type id, creating each on first request. It tracks which type is
 * selected and tells an optional listener whenever the selection, size or color changes. The
 * constructor restores each listed pen's saved size and color from AppPrefs, then selects the pen
 * type stored as default_pen_type. Colors reported back are adjusted so that black and white stay
 * visible on the current paper.
 */
package app.doodle;

import android.content.Context;

import app.ai.BitmapUtils;
import app.boot.AppPrefs;
import app.note.background.Paper;
import app.notes.widget.ColorInfo;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import kotlin.jvm.functions.Function1;

public final class PenManager {
    public long currentStyleId;
    public final RendererFactory factory;
    /**
     * Maps type id to renderer. Entries are filled lazily by getRenderer.
     */
    public final LinkedHashMap cache = new LinkedHashMap();
    public Function1 listener = null;
    public final int cacheSize = 6;
    public Paper theme;

    public PenManager(RendererFactory rendererFactory, List list, Context context) {
        this.factory = rendererFactory;
        this.theme = BitmapUtils.load(context);
        this.currentStyleId = 6597069766656L;
        try {
            for (PenInfo penInfo : (List<PenInfo>) list) {
                // Selecting first makes currentStyleId equal j, so renderer and renderer2 below
                // are the same object.
                selectType(penInfo.type);
                long j = penInfo.type;
                // The saved entry is a JSON array keyed by the decimal type id: element 0 is the
                // size step and element 1 is the color.
                String string = AppPrefs.getString(String.valueOf(j));
                if (string != null) {
                    JSONArray jSONArray = new JSONArray(string);
                    int i = jSONArray.getInt(0);
                    int i2 = jSONArray.getInt(1);
                    BaseRenderer renderer = getRenderer(j);
                    BaseRenderer renderer2 = getRenderer(this.currentStyleId);
                    renderer2.setSizeIndex(i);
                    Function1 function1 = this.listener;
                    // The listener field is still null at this point of construction, so no
                    // callback fires while pens are being restored.
                    if (function1 != null) {
                        function1.invoke(renderer2);
                    }
                    renderer.setColor(i2, false);
                }
            }
        } catch (JSONException e) {
            // A malformed saved array aborts construction with the JSONException itself,
            // unwrapped.
            throw sneakyThrow(e);
        }
        selectType(AppPrefs.prefs.getLong("default_pen_type", 6597069766656L));
    }

    public final ColorInfo currentPenValue() {
        BaseRenderer renderer = getRenderer(this.currentStyleId);
        Paper paper = this.theme;
        // On dark paper opaque black is shown as white, and on light paper white is shown as
        // black. Any other color passes through unchanged, and the colorChanged flag always does.
        if (paper.dark && renderer.getColor() == -16777216) {
            return new ColorInfo(-1, renderer.colorChanged);
        }
        if (paper.dark || renderer.getColor() != -1) {
            return new ColorInfo(renderer.getColor(), renderer.colorChanged);
        }
        return new ColorInfo(-16777216, renderer.colorChanged);
    }

    public final BaseRenderer getRenderer(long j) {
        // computeIfAbsent builds a renderer only when the id has no entry, so repeated calls
        // return the same instance.
        Object computeIfAbsent = this.cache.computeIfAbsent(Long.valueOf(j), new MappingFunction(0, new ColorApplier(this, j)));
        return (BaseRenderer) computeIfAbsent;
    }

    public final void setCurrent(ColorInfo colorInfo) {
        BaseRenderer renderer = getRenderer(this.currentStyleId);
        // The ColorInfo's isPalette flag becomes the renderer's colorChanged flag.
        renderer.setColor(colorInfo.color, colorInfo.isPalette);
        Function1 function1 = this.listener;
        if (function1 != null) {
            function1.invoke(renderer);
        }
    }

    public final void selectType(long j) {
        this.currentStyleId = j;
        Function1 function1 = this.listener;
        if (function1 != null) {
            function1.invoke(getRenderer(j));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The names the doodle editor uses.
    public final RendererFactory getRepository() {
        return this.factory;
    }

    public final void applyColor(ColorInfo colorInfo) {
        setCurrent(colorInfo);
    }

    public final ColorInfo currentColor() {
        return currentPenValue();
    }

    public final java.util.Map getRenderers() {
        return this.cache;
    }

    public final Paper getPaper() {
        return this.theme;
    }

    public final void setPaper(Paper paper) {
        this.theme = paper;
    }

    public final void setOnPenChanged(Function1 listener) {
        this.listener = listener;
    }

    public final long getSelectedKey() {
        return this.currentStyleId;
    }

    public final Function1 getOnPenChanged() {
        return this.listener;
    }
}
