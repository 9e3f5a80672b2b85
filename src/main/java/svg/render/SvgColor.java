/*
 * SVG paint holding one packed ARGB color int. toString prints it as '#' followed by eight
 * lowercase hex digits, so Color.BLACK (0xFF000000) gives "#ff000000".
 */
package svg.render;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class SvgColor extends SvgPaint {
  public static final SvgColor BLACK = new SvgColor(Color.BLACK);
  public static final SvgColor TRANSPARENT = new SvgColor(Color.TRANSPARENT);

  public final int argb;

  public SvgColor(@ColorInt int argb) {
    this.argb = argb;
  }

  @NonNull
  @Override
  public final String toString() {
    return String.format("#%08x", argb);
  }

}
