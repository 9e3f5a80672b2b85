/*
 * Feeds path commands from a PathDataSource into an android.graphics.Path and keeps the last end
 * point in lastX and lastY. An arc command carries only its end point, so that stored point
 * supplies the arc's start. SvgDocument.arcTo receives this builder as its sink, so any commands
 * it emits for the arc reach the same Path through the methods here.
 */
package svg.render;

import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pathdata.PathDataSource;

public final class AndroidPathBuilder implements PathSink {
  public final Object path;

  public float lastX;
  public float lastY;
  public Object userData;

  public AndroidPathBuilder(@NonNull SvgDocument document, @Nullable PathDataSource pathDataSource) {
    path = new Path();

    // Replays the path data into this builder if provided
    if (pathDataSource != null) {
      pathDataSource.emit(this);
    }
  }

  @Override
  public final void moveTo(float x, float y) {
    ((Path) path).moveTo(x, y);
    lastX = x;
    lastY = y;
  }

  @Override
  public final void lineTo(float x, float y) {
    ((Path) path).lineTo(x, y);
    lastX = x;
    lastY = y;
  }

  @Override
  public final void cubicTo(float x1, float y1, float x2, float y2, float x, float y) {
    ((Path) path).cubicTo(x1, y1, x2, y2, x, y);
    lastX = x;
    lastY = y;
  }

  @Override
  public final void quadTo(float x1, float y1, float x2, float y2) {
    ((Path) path).quadTo(x1, y1, x2, y2);
    // In a quadratic the second pair is the end point and the first is the control point.
    lastX = x2;
    lastY = y2;
  }

  @Override
  public final void arcTo(float rx, float ry, float xAxisRotation,
      boolean largeArcFlag, boolean sweepFlag, float x, float y) {
    SvgDocument.arcTo(lastX, lastY, rx, ry, xAxisRotation, largeArcFlag, sweepFlag, x, y, this);
    lastX = x;
    lastY = y;
  }

  @Override
  public final void close() {
    ((Path) path).close();
  }
}
