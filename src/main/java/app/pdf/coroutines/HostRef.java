/*
 * Wraps one DrawPdfLayer in a final public field, set once at construction.
 */
package app.pdf.coroutines;

public final class HostRef {
    public final DrawPdfLayer host;

    public HostRef(DrawPdfLayer drawPdfLayer) {
        this.host = drawPdfLayer;
    }
}
