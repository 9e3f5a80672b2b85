/*
 * Marker type that adds nothing to DrawLayer.
 */
package app.doodle;

import app.di.sync.DrawLayer;

public interface RenderCallback extends DrawLayer {
}
