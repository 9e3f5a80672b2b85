/*
 * Circle shape element with the tag name "circle". Its centre and radius lengths stay null until
 * they are set.
 */
package svg.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CircleElement extends ShapeElement {
  @Nullable public SvgLength cx;
  @Nullable public SvgLength cy;
  @Nullable public SvgLength r;

  public CircleElement() {
  }

  @NonNull
  @Override
  public final String getTagName() {
    return "circle";
  }

}
