package z6;

import java.util.List;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * 枚举入口
 */
public interface a_2 extends List, KMappedMarker {
}
