/*
 * Wraps a Map and delegates equals, hashCode and toString to it, so two wrappers are equal exactly
 * when their maps are. EMPTY is built once in the static initializer from a MapBuilder's map
 * wrapped in an unmodifiable view.
 */
package util.collections;

import app.notes.util.MapBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper around a map that is not modifiable.
 */
public final class ImmutableMap {
    @Override
    public final boolean equals(Object object) {
        // null and any other type return false. There is no identity shortcut; the maps are
        // compared directly.
        if (!(object instanceof ImmutableMap)) {
            return false;
        }
        ImmutableMap that = (ImmutableMap) object;
        return this.map.equals(that.map);
    }
    @Override
    public final int hashCode() {
        return map.hashCode();
    }
    public final Map map;
    public static final ImmutableMap EMPTY;

    static {
        MapBuilder builder = new MapBuilder(4);
        HashMap builderMap = (HashMap) builder.map;
        // Follows a build-once rule: the builder's map is taken and the field is then set to null,
        // so a second build on the same builder would hit this exception.
        if (builderMap == null) {
            throw new IllegalStateException("cannot call build() twice");
        }
        ImmutableMap result = new ImmutableMap(Collections.unmodifiableMap(builderMap));
        builder.map = null;
        EMPTY = result;
    }

    /**
     * Stores the reference as given. Only EMPTY is shown wrapping its map in
     * Collections.unmodifiableMap.
     */
    public ImmutableMap(Map map) {
        this.map = map;
    }

    @Override
    public final String toString() {
        return map.toString();
    }
}
