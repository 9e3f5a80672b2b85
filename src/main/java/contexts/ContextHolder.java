package contexts;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A host that carries its context; the decompiled context lookups of the editors check for it
 * before the View, Fragment and Context cases.
 */
public abstract class ContextHolder extends ContextWrapper {
    public final Context context;
    public final Context base;

    public ContextHolder(Context base) {
        super(base);
        this.context = base;
        this.base = base;
    }
}
