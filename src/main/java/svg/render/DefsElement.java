/*
 * Container element that reports the tag name "defs" and adds no fields.
 */
package svg.render;

import androidx.annotation.NonNull;

public final class DefsElement extends ContainerElement implements NamedElement {

  public DefsElement() {
  }

  @NonNull
  @Override
  public final String getTagName() {
    return "defs";
  }

}
