/*
 * Turns one corner's description into a size in pixels for the given bounds; the model calls it
 * once per corner.
 */
package app.shape.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/** The size of one corner, resolved against the bounds of the shape. */
public interface CornerSize {
  float getCornerSize(@NonNull RectF bounds);
}
