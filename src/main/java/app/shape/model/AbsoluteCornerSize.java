/*
 * Resolves a corner to a fixed size that ignores the bounds, so a 100x40 shape and a 10x10 shape
 * get the same corner.
 */
package app.shape.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/** The same size in pixels for any bounds. */
public final class AbsoluteCornerSize implements CornerSize {

  private final float size;

  public AbsoluteCornerSize(float size) {
    this.size = size;
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    return size;
  }
}
