package activity.result;

import androidx.lifecycle.t_2;

import java.util.ArrayList;

/**
 * Holds the observers added for one key. clearKey removes each from the lifecycle, then empties
 * the list.
 */
public final class LifecycleBinding {
    public final t_2 lifecycle;
    public final ArrayList observers;

    public LifecycleBinding(t_2 lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}
