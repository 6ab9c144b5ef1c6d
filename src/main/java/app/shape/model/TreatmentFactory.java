/*
 * Maps a corner family number to a new treatment instance, with rounded as the default.
 */
package app.shape.model;

import androidx.annotation.NonNull;

/** Makes the treatments of a corner family: 0 rounded, 1 cut. */
final class TreatmentFactory {

  private TreatmentFactory() {}

  @NonNull
  static CornerTreatment createCornerTreatment() {
    return new RoundedCornerTreatment();
  }

  @NonNull
  static CornerTreatment createCornerTreatment(int cornerFamily) {
    // Only 1 selects a cut corner, while 0, 2 or a negative value all give rounded, and every call
    // returns a new object.
    return cornerFamily == 1 ? new CutCornerTreatment() : new RoundedCornerTreatment();
  }

  @NonNull
  static EdgeTreatment createEdgeTreatment() {
    return new EdgeTreatment();
  }
}
