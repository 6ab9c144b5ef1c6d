/*
 * Marks a corner as rounded and optionally carries a radius; with new RoundedCornerTreatment(6)
 * that corner resolves to 6.
 */
package app.shape.model;

/** A rounded corner. A radius of -1 sets no size of its own. */
public class RoundedCornerTreatment extends CornerTreatment {

  float radius = -1;

  public RoundedCornerTreatment() {}

  public RoundedCornerTreatment(float radius) {
    this.radius = radius;
  }
}
