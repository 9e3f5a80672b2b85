/*
 * An EraserRenderer variant with its own type id, which RendererFactory maps back to this class.
 */
package app.doodle;

import android.content.Context;

public final class HighlighterRenderer extends EraserRenderer {
    @Override
    public final long getTypeId() {
        return 17592186044416L;
    }

    public HighlighterRenderer(Context context) {
        super(context);
    }
}
