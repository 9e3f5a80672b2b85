package app.drive;

import androidx.lifecycle.K_2;
import androidx.lifecycle.n0_2;

/**
 * Shared singleton instance holding a state value.
 */
public final class ViewModelSingleton extends n0_2 {
    /**
     * The one shared instance; the private constructor blocks others.
     */
    public static final ViewModelSingleton INSTANCE = new ViewModelSingleton();

    public static final K_2 STATE = new K_2(0);

    private ViewModelSingleton() {
    }
}
