package z6;

import java.util.List;

/**
 * 枚举入口
 */
public interface a_2 extends List, F6.a_2 {
}
