package app.doodle;

import app.delegate.ObservableDelegate;
import app.di.util.AccountUtils;
import app.function.ValueCallback;
import app.reflect.PropertyRef;

/**
 * index 0 reacts to the callback property; any other index reacts to the renderer property.
 */
public final class ListenerProperty extends ObservableDelegate {
    public final int index;
    public final DoodleEditorController owner;

    public ListenerProperty(InitialValue initialValue, SyncManager syncManager, int i) {
        super(initialValue);
        this.index = i;
        this.owner = syncManager;
    }

    @Override // app.delegate.ObservableDelegate
    public final void onChange(Object obj, Object obj2, PropertyRef property) {
        int i2 = this.index;
        DoodleEditorController doodleEditorController = this.owner;
        switch (i2) {
            // A newly set callback is invoked at once with the current pen's type id; setting null
            // does nothing.
            case 0:
                AccountUtils.checkNotNullParameter(property, "property");
                ValueCallback callback = (ValueCallback) obj2;
                ValueCallback previousCallback = (ValueCallback) obj;
                if (callback != null) {
                    callback.invoke(doodleEditorController.getCurrentPen().getTypeId());
                    return;
                }
                return;
            default:
                AccountUtils.checkNotNullParameter(property, "property");
                // The new renderer must be non-null, since its type id is passed on.
                BaseRenderer baseRenderer = (BaseRenderer) obj2;
                BaseRenderer baseRenderer2 = (BaseRenderer) obj;
                PropertyRef rendererProperty = DoodleEditorController.properties[0];
                // Reads the callback through properties[0], so that property must stay first.
                ValueCallback rendererCallback = (ValueCallback) doodleEditorController.rendererCallbackDelegate.getValue(doodleEditorController, rendererProperty);
                if (rendererCallback != null) {
                    rendererCallback.invoke(baseRenderer.getTypeId());
                    return;
                }
                return;
        }
    }
}
