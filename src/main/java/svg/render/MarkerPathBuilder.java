/*
 * Turns path commands into an ordered list of PathSegment vertices. current is the vertex that
 * later commands can still update. Each drawing command adds its outgoing tangent to current,
 * appends it, and opens a new vertex at the end point with the incoming tangent. The path must
 * begin with moveTo, because current is null until then.
 */
package svg.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pathdata.PathDataSource;

import java.util.ArrayList;

/** Collects path vertices together with their averaged tangent directions. */
public final class MarkerPathBuilder implements PathSink {
  public final ArrayList<PathSegment> segments;

  public PathSegment current;
  /**
   * Set by close and cleared by any later drawing command, so the merge with the subpath's first
   * vertex happens only when close ends the subpath.
   */
  public boolean closePending;
  public boolean segmentPending;
  public boolean recording;

  public float startX;
  public float startY;
  /**
   * The index the subpath's first vertex will take in segments once it is appended.
   */
  public int startIndex;

  public MarkerPathBuilder(@NonNull SvgDocument document, @Nullable PathDataSource pathDataSource) {
    segments = new ArrayList<>();
    current = null;
    closePending = false;
    segmentPending = false;
    recording = true;
    startIndex = -1;

    // Replays the path data into this builder if provided
    if (pathDataSource != null) {
      pathDataSource.emit(this);
    }

    // A closed subpath merges its last direction into the subpath's start point
    if (closePending) {
      current.mergeWith(segments.get(startIndex));
      segments.set(startIndex, current);
      closePending = false;
    }

    if (current != null) {
      segments.add(current);
    }
  }

  @Override
  public final void moveTo(float x, float y) {
    if (closePending) {
      current.mergeWith(segments.get(startIndex));
      segments.set(startIndex, current);
      closePending = false;
    }

    if (current != null) {
      segments.add(current);
    }
    startX = x;
    startY = y;
    current = new PathSegment(x, y, 0, 0);
    startIndex = segments.size();
  }

  @Override
  public final void lineTo(float x, float y) {
    current.accumulate(x, y);
    segments.add(current);
    // Example: a line from (0,0) to (3,4) adds (0.6,0.8) to the start vertex, and the new vertex
    // at (3,4) starts with (0.6,0.8).
    current = new PathSegment(x, y, x - current.x, y - current.y);
    closePending = false;
  }

  @Override
  public final void cubicTo(float x1, float y1, float x2, float y2, float x, float y) {
    // While an arc is being expanded recording is off, so only the first cubic it emits appends
    // the vertex where the arc began. Later cubics only move current to their end points, which
    // keeps the arc's interior points out of the list.
    if (recording || segmentPending) {
      current.accumulate(x1, y1);
      segments.add(current);
      segmentPending = false;
    }
    current = new PathSegment(x, y, x - x2, y - y2);
    closePending = false;
  }

  @Override
  public final void quadTo(float x1, float y1, float x2, float y2) {
    current.accumulate(x1, y1);
    segments.add(current);
    current = new PathSegment(x2, y2, x2 - x1, y2 - y1);
    closePending = false;
  }

  @Override
  public final void arcTo(float rx, float ry, float xAxisRotation,
      boolean largeArcFlag, boolean sweepFlag, float x, float y) {
    segmentPending = true;
    recording = false;
    SvgDocument.arcTo(current.x, current.y, rx, ry, xAxisRotation, largeArcFlag, sweepFlag, x, y, this);
    recording = true;
    closePending = false;
  }

  @Override
  public final void close() {
    segments.add(current);
    // lineTo clears closePending, so the flag is set again after the closing line.
    lineTo(startX, startY);
    closePending = true;
  }
}
