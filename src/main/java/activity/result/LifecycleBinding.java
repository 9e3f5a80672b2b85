/*
 * Ties a Lifecycle to the observers added to it, so that ResultRegistry.clearKey can remove each
 * of them together.
 */
package activity.result;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class LifecycleBinding {
    public final Lifecycle lifecycle;
    public final ArrayList observers;

    public LifecycleBinding(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}
