/*
 * Marks a corner as cut and optionally carries its size, which code in app.shape.model reads from
 * the package-private field.
 */
package app.shape.model;

/** A corner cut off straight. A size of -1 sets no size of its own. */
public class CutCornerTreatment extends CornerTreatment {

  float size = -1;

  public CutCornerTreatment() {}

  public CutCornerTreatment(float size) {
    this.size = size;
  }
}
