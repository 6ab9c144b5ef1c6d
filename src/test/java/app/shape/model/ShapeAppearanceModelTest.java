/*
 * Checks with Robolectric how ShapeAppearanceModel turns styles, XML attributes and builder calls
 * into four corner treatments and sizes, and how resizing and the round-rect check behave. Every
 * size is resolved against 100x40 bounds, so a relative corner is measured against the shorter
 * side, 40.
 */
package app.shape.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syririo.appp.data.R;

@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final RectF bounds = new RectF(0, 0, 100, 40);

  /**
   * Takes the sizes clockwise from top-left: top-left, top-right, bottom-right, bottom-left. A
   * delta of 0 demands exact float equality, so a rounded 8 must come out as exactly 8.
   */
  private static void assertCorners(ShapeAppearanceModel model, RectF bounds, float... sizes) {
    assertEquals(sizes[0], model.getTopLeftCornerSize().getCornerSize(bounds), 0);
    assertEquals(sizes[1], model.getTopRightCornerSize().getCornerSize(bounds), 0);
    assertEquals(sizes[2], model.getBottomRightCornerSize().getCornerSize(bounds), 0);
    assertEquals(sizes[3], model.getBottomLeftCornerSize().getCornerSize(bounds), 0);
  }

  @Test
  public void styleGivesEachCornerItsFamilyAndSizeWithFallbacks() {
    // The README's example.
    ShapeAppearanceModel model =
        ShapeAppearanceModel.createFromStyle(context, R.style.ShapeTestMixed, 0).build();
    RectF bounds = new RectF(0, 0, 100, 40);
    assertEquals(20f, model.getTopLeftCornerSize().getCornerSize(bounds), 0); // 50% of 40
    assertEquals(8f, model.getTopRightCornerSize().getCornerSize(bounds), 0); // 7.6px, whole pixels
    assertFalse(model.isRoundRect(bounds)); // the other corners are cut

    assertTrue(model.getTopLeftCorner() instanceof RoundedCornerTreatment);
    assertTrue(model.getTopRightCorner() instanceof CutCornerTreatment);
    assertTrue(model.getBottomRightCorner() instanceof CutCornerTreatment);
    assertTrue(model.getBottomLeftCorner() instanceof CutCornerTreatment);
    assertCorners(model, bounds, 20, 8, 20, 20);
  }

  @Test
  public void attributesFollowShapeAppearanceAndItsOverlayOverTheDefault() {
    AttributeSet cutOnly = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.shapeAppearance, "@style/ShapeTestCutOnly").build();
    // Every corner comes out at the trailing 5 here, while the cut family comes from
    // ShapeTestCutOnly.
    ShapeAppearanceModel model =
        ShapeAppearanceModel.createFromAttributes(context, cutOnly, 0, 0, 5).build();
    assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
    assertCorners(model, bounds, 5, 5, 5, 5);

    AttributeSet overlaid = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.shapeAppearance, "@style/ShapeTestBase")
        .addAttribute(R.attr.shapeAppearanceOverlay, "@style/ShapeTestOverlay").build();
    // With no trailing size the four sizes come from the two styles alone, and the result mixes a
    // rounded top-left with a cut top-right.
    model = ShapeAppearanceModel.createFromAttributes(context, overlaid, 0, 0).build();
    assertTrue(model.getTopLeftCorner() instanceof RoundedCornerTreatment);
    assertTrue(model.getTopRightCorner() instanceof CutCornerTreatment);
    assertCorners(model, bounds, 4, 4, 4, 12);
  }

  @Test
  public void aTreatmentSetsItsOwnSizeUnlessASizeFollows() {
    // setAllCornerSizes(3) runs first, so each treatment given after it decides whether that 3
    // survives: a radius of 6 and a cut size of 7 replace it, while a no-argument treatment, with
    // its -1, keeps 3.
    ShapeAppearanceModel model = ShapeAppearanceModel.builder()
        .setAllCornerSizes(3)
        .setTopLeftCorner(new RoundedCornerTreatment(6))
        .setTopRightCorner(new CutCornerTreatment(7))
        .setBottomRightCorner(new RoundedCornerTreatment())
        .setBottomLeftCorner(1, new AbsoluteCornerSize(9))
        .build();
    assertCorners(model, bounds, 6, 7, 3, 9);
    // The int overload chose the family by number, with 1 giving cut, while the explicit
    // AbsoluteCornerSize(9) set the size.
    assertTrue(model.getBottomLeftCorner() instanceof CutCornerTreatment);
  }

  @Test
  public void withCornerSizeAndTransformKeepTheTreatments() {
    ShapeAppearanceModel model = ShapeAppearanceModel.builder()
        .setTopLeftCorner(new CutCornerTreatment()).setAllCornerSizes(2).build();

    // Only the sizes are replaced, and the same treatment instance, not an equal one, must remain.
    ShapeAppearanceModel resized = model.withCornerSize(10);
    assertCorners(resized, bounds, 10, 10, 10, 10);
    assertSame(model.getTopLeftCorner(), resized.getTopLeftCorner());

    // The function receives each current CornerSize and returns its replacement, so 10 resolved
    // against the bounds becomes AbsoluteCornerSize(20); edges are kept by identity too.
    ShapeAppearanceModel doubled = resized.transformCornerSizes(
        size -> new AbsoluteCornerSize(2 * size.getCornerSize(bounds)));
    assertCorners(doubled, bounds, 20, 20, 20, 20);
    assertSame(model.getTopLeftCorner(), doubled.getTopLeftCorner());
    assertSame(model.getLeftEdge(), doubled.getLeftEdge());
  }

  @Test
  public void roundRectNeedsFourEqualRoundedCornersAndPlainEdges() {
    // Mixes a relative top-left with absolute 10s to show that isRoundRect compares resolved sizes
    // and not CornerSize types.
    ShapeAppearanceModel round = ShapeAppearanceModel.builder()
        .setAllCornerSizes(10).setTopLeftCornerSize(new RelativeCornerSize(0.25f)).build();
    assertTrue(round.isRoundRect(bounds)); // 0.25 of 40 is 10

    // Each variant built through toBuilder breaks one condition: first a cut corner, then a
    // bottom-left of 11 against 10.
    assertFalse(round.toBuilder().setTopRightCorner(new CutCornerTreatment()).build().isRoundRect(bounds));
    assertFalse(round.toBuilder().setBottomLeftCornerSize(11).build().isRoundRect(bounds));

    ShapeAppearanceModel customEdge = round.toBuilder().build();
    // topEdge is assigned directly, and even an empty anonymous EdgeTreatment subclass is enough
    // to make the model no longer a round rect.
    customEdge.topEdge = new EdgeTreatment() {};
    assertFalse(customEdge.isRoundRect(bounds));
  }
}
