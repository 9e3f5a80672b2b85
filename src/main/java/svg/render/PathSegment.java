/*
 * A vertex position with a direction built from unit tangents. The constructor normalizes its
 * input, and accumulate and mergeWith each add a second unit direction without rescaling the sum.
 * A zero-length input leaves the direction at 0,0.
 */
package svg.render;

import androidx.annotation.NonNull;

public final class PathSegment {
  public final float x;
  public final float y;
  public float dirX = 0;
  public float dirY = 0;

  public boolean cusp = false;

  public PathSegment(float x, float y, float dirX, float dirY) {
    this.x = x;
    this.y = y;
    double d = Math.sqrt(dirX * dirX + dirY * dirY);
    if (d != 0) {
      this.dirX = (float) (dirX / d);
      this.dirY = (float) (dirY / d);
    }
  }

  public final void accumulate(float x, float y) {
    float dirX = x - this.x;
    float dirY = y - this.y;
    double d = Math.sqrt(dirX * dirX + dirY * dirY);
    if (d != 0) {
      dirX = (float) (dirX / d);
      dirY = (float) (dirY / d);
    }
    // Opposite directions cancel out, so the perpendicular is used instead
    if (dirX == -this.dirX && dirY == -this.dirY) {
      cusp = true;
      this.dirX = - dirY;
      this.dirY = dirX;
    } else {
      // Example: an incoming (1,0) plus an outgoing (0,1) gives (1,1), which is not rescaled.
      this.dirX += dirX;
      this.dirY += dirY;
    }
  }

  public final void mergeWith(@NonNull PathSegment startPt) {
    // Only exact float opposites count as a cusp. In that case the direction becomes the start
    // point's own direction turned a quarter, (-startPt.dirY, startPt.dirX).
    if (startPt.dirX == -dirX && startPt.dirY == -dirY) {
      cusp = true;
      dirX = - startPt.dirY;
      dirY = startPt.dirX;
    } else {
      dirX += startPt.dirX;
      dirY += startPt.dirY;
    }
  }

  @Override
  @NonNull
  public final String toString() {
    return "(" + x + "," + y + " " + dirX + "," + dirY + ")";
  }
}
