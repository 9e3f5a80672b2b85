/*
 * SvgPaint subtype with no state, shared through its single INSTANCE.
 */
package svg.render;

public final class SvgNoneColor extends SvgPaint {
  public static final SvgNoneColor INSTANCE = new SvgNoneColor();
}
