package app.di.sync2;

/** A sticky's handle (StickyHandles: its frame, buttons and transformation). */
public interface LayerController {
}
