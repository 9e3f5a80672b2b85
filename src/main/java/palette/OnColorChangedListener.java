package palette;

/** Hears the colour picker's colour while it is being picked. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
