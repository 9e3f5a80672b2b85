/*
 * Observable property on a DoodleEditorController whose afterChange behaviour depends on index.
 * With index 0, the property holds a Function1 callback, and a new non-null callback is called at
 * once with the current pen's type id. With any other index, the property holds a BaseRenderer,
 * and each change reports the new renderer's type id to the callback stored in the controller's
 * rendererCallbackDelegate.
 */
package app.doodle;

import kotlin.properties.ObservableProperty;
import app.di.util.AccountUtils;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Selects the afterChange branch: 0 means callback property, and anything else means renderer
 * property.
 */
public final class ListenerProperty extends ObservableProperty {
    public final int index;
    public final DoodleEditorController owner;

    public ListenerProperty(Object initialValue, DoodleEditorController syncManager, int i) {
        super(initialValue);
        this.index = i;
        this.owner = syncManager;
    }

    /**
     * The old value (obj) is read into a local but never used; only the new value (obj2) drives
     * the call.
     */
    @Override // kotlin.properties.ObservableProperty
    public final void afterChange(KProperty property, Object obj, Object obj2) {
        int i2 = this.index;
        DoodleEditorController doodleEditorController = this.owner;
        switch (i2) {
            // Setting the callback to null notifies nobody. Setting it to a function calls it
            // immediately, so the listener learns the current pen type without waiting for a
            // change.
            case 0:
                AccountUtils.checkNotNullParameter(property, "property");
                Function1 callback = (Function1) obj2;
                Function1 previousCallback = (Function1) obj;
                if (callback != null) {
                    callback.invoke(doodleEditorController.getCurrentPen().getTypeId());
                    return;
                }
                return;
            // The callback is read through the controller's first delegated property, so a
            // callback registered through the index-0 property receives these renderer changes.
            default:
                AccountUtils.checkNotNullParameter(property, "property");
                BaseRenderer baseRenderer = (BaseRenderer) obj2;
                BaseRenderer baseRenderer2 = (BaseRenderer) obj;
                KProperty rendererProperty = DoodleEditorController.properties[0];
                // When a callback is present, the new renderer must be non-null, because its
                // getTypeId is called.
                Function1 rendererCallback = (Function1) doodleEditorController.rendererCallbackDelegate.getValue(doodleEditorController, rendererProperty);
                if (rendererCallback != null) {
                    rendererCallback.invoke(baseRenderer.getTypeId());
                    return;
                }
                return;
        }
    }
}
