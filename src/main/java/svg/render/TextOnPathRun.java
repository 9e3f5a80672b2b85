/*
 * Text run that draws along a Path: x is the distance along the path and y the offset from it, and
 * both go to drawTextOnPath. Fill is drawn before stroke. x advances by the fill paint's width
 * even when the document is not rendering, so positions move the same whether or not anything is
 * drawn.
 */
package svg.render;

import android.graphics.Path;

import androidx.annotation.NonNull;

public final class TextOnPathRun extends TextRunBase {
  public final Path path;
  public final SvgDocument document;

  public TextOnPathRun(float x, @NonNull Path path, @NonNull SvgDocument document) {
    super(document, x, 0);
    this.document = document;
    this.path = path;
  }

  @Override
  public final void drawText(@NonNull String text) {
    if (document.isRendering()) {
      PaintStyle paintStyle = document.style;
      if (paintStyle.fillEnabled) {
        document.canvas.drawTextOnPath(text, path, x, y, paintStyle.fillPaint);
      }
      if (paintStyle.strokeEnabled) {
        document.canvas.drawTextOnPath(text, path, x, y, paintStyle.strokePaint);
      }
    }
    // Advance along the path by the measured text width
    x += document.style.fillPaint.measureText(text);
  }

}
