/*
 * Holds one raw input sample: position, buttons, tool type, size and pressure.
 */
package app.doodle.stroke;

public final class StrokeSample {
    public float x;
    public float y;
    public int buttons;
    public int toolType;
    public float size;
    public float pressure;
}
