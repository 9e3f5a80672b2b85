/*
 * Container element with the tag name "clipPath", carrying a hasClip flag that is null until
 * assigned.
 */
package svg.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClipPathElement extends ContainerElement implements NamedElement {
  @Nullable public Boolean hasClip;

  public ClipPathElement() {
  }

  @NonNull
  @Override
  public final String getTagName() {
    return "clipPath";
  }

}
