/*
 * Base text run that draws each string at (x, y) on the document canvas, fill first and then
 * stroke, each only when its paint style is enabled. x then grows by the fill paint's width
 * whether or not the document is rendering, so consecutive strings line up.
 */
package svg.render;

import androidx.annotation.NonNull;

import text.TextRun;

public class TextRunBase extends TextRun {
  public float x;
  public float y;
  public final SvgDocument document;

  public TextRunBase(@NonNull SvgDocument document, float x, float y) {
    super(document);
    this.document = document;
    this.x = x;
    this.y = y;
  }

  @Override
  public void drawText(@NonNull String text) {
    if (document.isRendering()) {
      PaintStyle paintStyle = document.style;
      if (paintStyle.fillEnabled) {
        document.canvas.drawText(text, x, y, paintStyle.fillPaint);
      }
      if (paintStyle.strokeEnabled) {
        document.canvas.drawText(text, x, y, paintStyle.strokePaint);
      }
    }
    // Advance by the measured text width
    x += document.style.fillPaint.measureText(text);
  }

}
