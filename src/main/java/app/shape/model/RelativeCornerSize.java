/*
 * Scales a corner with the shape by multiplying the stored fraction by the shorter side of the
 * bounds: 0.25 on 100x40 bounds gives 0.25 * 40 = 10, and empty bounds give 0.
 */
package app.shape.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/** A fraction of the shorter side of the bounds: 0.5 makes a pill. */
public final class RelativeCornerSize implements CornerSize {

  private final float percent;

  public RelativeCornerSize(float percent) {
    this.percent = percent;
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    return percent * Math.min(bounds.width(), bounds.height());
  }
}
