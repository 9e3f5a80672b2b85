package view.filter;

import java.util.List;

/**
 * Data structure for filters in Lottie animation
 */
public final class PropertyInfo {
    /**
     * LottieColorFilterProvider reads only index 0, so this must be non-empty there.
     */
    public List values;
    public String type = "";
    public String name = "";
}
