/*
 * Holds a rectangle's shape as four corner treatments, four corner sizes and four edge treatments,
 * and builds it either through ShapeAppearanceBuilder or from styled XML attributes.
 * createFromAttributes reads the shapeAppearance and overlay style references from a view's
 * attributes and hands them to createFromStyle. createFromStyle reads per-corner family and size
 * values, falling back first to the shared cornerFamily and cornerSize and then to a caller
 * default. The shown methods never change an existing model: withCornerSize and
 * transformCornerSizes copy it with toBuilder, change sizes and build a new one. isRoundRect tests
 * whether the shape reduces to a plain rounded rectangle for given bounds.
 */
package app.shape.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shape.R;

public class ShapeAppearanceModel {

  /** Interface that can modify CornerSize. * */
  public interface CornerSizeTransform {
    @NonNull
    CornerSize apply(@NonNull CornerSize cornerSize);
  }

  private static final CornerSize PILL = new RelativeCornerSize(0.5f);

  /**
   * The twelve shape fields are package-private, so the builder's copy constructor reads them
   * directly rather than through the getters.
   */
  @NonNull CornerTreatment topLeftCorner;

  @NonNull CornerTreatment topRightCorner;

  @NonNull CornerTreatment bottomRightCorner;

  @NonNull CornerTreatment bottomLeftCorner;

  /**
   * Sizes are stored apart from treatments and only become numbers when getCornerSize(bounds) is
   * called, as isRoundRect does, so a relative size can give different values for different
   * bounds.
   */
  @NonNull CornerSize topLeftCornerSize;

  @NonNull CornerSize topRightCornerSize;

  @NonNull CornerSize bottomRightCornerSize;

  @NonNull CornerSize bottomLeftCornerSize;

  @NonNull EdgeTreatment topEdge;

  @NonNull EdgeTreatment rightEdge;

  @NonNull EdgeTreatment bottomEdge;

  @NonNull EdgeTreatment leftEdge;

  /**
   * Every corner gets the factory's default corner treatment and an absolute size of 0, and every
   * edge the factory's default edge treatment, the same kinds of defaults a fresh
   * ShapeAppearanceBuilder starts with.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = TreatmentFactory.createCornerTreatment();
    topRightCorner = TreatmentFactory.createCornerTreatment();
    bottomRightCorner = TreatmentFactory.createCornerTreatment();
    bottomLeftCorner = TreatmentFactory.createCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = TreatmentFactory.createEdgeTreatment();
    rightEdge = TreatmentFactory.createEdgeTreatment();
    bottomEdge = TreatmentFactory.createEdgeTreatment();
    leftEdge = TreatmentFactory.createEdgeTreatment();
  }

  /**
   * Assigns the builder's references as they are, so the model and the builder share the same
   * treatment and size objects.
   */
  private ShapeAppearanceModel(@NonNull ShapeAppearanceBuilder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;
    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;
    topEdge = builder.topEdge;
    rightEdge = builder.rightEdge;
    bottomEdge = builder.bottomEdge;
    leftEdge = builder.leftEdge;
  }

  /**
   * peekValue gives null when the attribute is absent, which returns the default. A dimension such
   * as 8dp on a display with density 2 becomes an absolute size of 16 whole pixels. A fraction
   * such as 50% becomes a relative size of 0.5, since both scale arguments to getFraction are 1.
   * Any other value type also falls back to the default.
   */
  @NonNull
  private static CornerSize getCornerSize(
          @NonNull TypedArray a, int index, @NonNull CornerSize defaultValue) {
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }

    if (value.type == TypedValue.TYPE_DIMENSION) {
      return new AbsoluteCornerSize(
              TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    return defaultValue;
  }

  /**
   * Wraps the integer default as an absolute pixel size and delegates to the CornerSize overload.
   */
  @NonNull
  public static ShapeAppearanceBuilder createFromAttributes(
          @NonNull Context context,
          AttributeSet attrs,
          int defStyleAttr,
          int defStyleRes,
          int defaultCornerSize) {
    return createFromAttributes(
            context,
            attrs,
            defStyleAttr,
            defStyleRes,
            new AbsoluteCornerSize(defaultCornerSize));
  }


  /**
   * Only the two style resource ids are read here, each 0 when unset. The array is recycled at
   * once because nothing else from it is needed before createFromStyle opens its own.
   */
  @NonNull
  public static ShapeAppearanceBuilder createFromAttributes(
          @NonNull Context context,
          AttributeSet attrs,
          int defStyleAttr,
          int defStyleRes,
          @NonNull CornerSize defaultCornerSize) {
    TypedArray a =
            context.obtainStyledAttributes(
                    attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
    int shapeAppearanceResId = a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId =
            a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    a.recycle();

    return createFromStyle(
            context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
  }


  @NonNull
  private static ShapeAppearanceBuilder createFromStyle(
          @NonNull Context context,
          int shapeAppearanceResId,
          int shapeAppearanceOverlayResId,
          int defaultCornerSize) {
    return createFromStyle(
            context,
            shapeAppearanceResId,
            shapeAppearanceOverlayResId,
            new AbsoluteCornerSize(defaultCornerSize));
  }

  /**
   * With an overlay, the base style becomes the theme of a wrapper context and the overlay becomes
   * the style that is read, so the overlay's values win and attributes it leaves unset are looked
   * up in the theme built from the base. Values then cascade: a per-corner family falls back to
   * cornerFamily, then to 0, and a per-corner size falls back to cornerSize, then to the default.
   * Example: cornerSize 8dp and cornerSizeTopLeft 50% give a relative 0.5 at top left and absolute
   * 8dp, in pixels, at the other three corners.
   */
  @NonNull
  private static ShapeAppearanceBuilder createFromStyle(
          @NonNull Context context,
          int shapeAppearanceResId,
          int shapeAppearanceOverlayResId,
          @NonNull CornerSize defaultCornerSize) {
    if (shapeAppearanceOverlayResId != 0) {
      context = new ContextThemeWrapper(context, shapeAppearanceResId);
      shapeAppearanceResId = shapeAppearanceOverlayResId;
    }
    TypedArray a =
            context.obtainStyledAttributes(shapeAppearanceResId, R.styleable.ShapeAppearance);
    // The finally block recycles the array even when reading a value or filling the builder
    // throws.
    try {
      int cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
      CornerSize cornerSize =
              getCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
      CornerSize cornerSizeTopLeft =
              getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      CornerSize cornerSizeTopRight =
              getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
      CornerSize cornerSizeBottomRight =
              getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
      CornerSize cornerSizeBottomLeft =
              getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

      ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
      // Each call builds the treatment from the family, then sets the size, so the attribute size
      // replaces any size the treatment itself supplied.
      builder.setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft);
      builder.setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight);
      builder.setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight);
      builder.setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
      return builder;
    } finally {
      a.recycle();
    }
  }


  /**
   * Public entry with a default corner size of 0 pixels.
   */
  @NonNull
  public static ShapeAppearanceBuilder createFromStyle(
          @NonNull Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
    return createFromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
  }


  /**
   * Public entry with a default corner size of 0 pixels.
   */
  @NonNull
  public static ShapeAppearanceBuilder createFromAttributes(
          @NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return createFromAttributes(context, attrs, defStyleAttr, defStyleRes, 0);
  }

  /**
   * Starts a builder holding the factory defaults and zero sizes.
   */
  public static ShapeAppearanceBuilder builder() {
    return new ShapeAppearanceBuilder();
  }

  @NonNull
  public EdgeTreatment getBottomEdge() {
    return bottomEdge;
  }

  /**
   * All four corners get the same absolute size; treatments and edges carry over unchanged.
   */
  @NonNull
  public ShapeAppearanceModel withCornerSize(float cornerSize) {
    return toBuilder().setAllCornerSizes(cornerSize).build();
  }

  /**
   * The transform is called once per corner, in the order top left, top right, bottom left, bottom
   * right, on the current sizes; treatments and edges are kept.
   */
  @Nullable
  public ShapeAppearanceModel transformCornerSizes(
          @NonNull CornerSizeTransform cornerTransform) {
    return toBuilder()
            .setTopLeftCornerSize(cornerTransform.apply(getTopLeftCornerSize()))
            .setTopRightCornerSize(cornerTransform.apply(getTopRightCornerSize()))
            .setBottomLeftCornerSize(cornerTransform.apply(getBottomLeftCornerSize()))
            .setBottomRightCornerSize(cornerTransform.apply(getBottomRightCornerSize()))
            .build();
  }

  
  /**
   * Edges must be exactly EdgeTreatment, compared by class equality, so any subclass fails, while
   * corners pass with instanceof, so subclasses of RoundedCornerTreatment count as rounded. Sizes
   * are resolved against these bounds and compared with float equality, so an absolute and a
   * relative size match when they happen to give the same number for these bounds. Example: four
   * absolute sizes of 8 with rounded corners and plain edges give true; a top right of 8.5 gives
   * false.
   */
  public boolean isRoundRect(@NonNull RectF bounds) {
    boolean allEdgesAreEdgeTreatments =
            leftEdge.getClass().equals(EdgeTreatment.class)
                    && rightEdge.getClass().equals(EdgeTreatment.class)
                    && topEdge.getClass().equals(EdgeTreatment.class)
                    && bottomEdge.getClass().equals(EdgeTreatment.class);
    float topLeftCornerSize = this.topLeftCornerSize.getCornerSize(bounds);
    boolean allCornersSame =
            topRightCornerSize.getCornerSize(bounds) == topLeftCornerSize
                    && bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerSize
                    && bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;
    boolean allCornersRounded =
            topLeftCorner instanceof RoundedCornerTreatment
                    && topRightCorner instanceof RoundedCornerTreatment
                    && bottomRightCorner instanceof RoundedCornerTreatment
                    && bottomLeftCorner instanceof RoundedCornerTreatment;

    return allEdgesAreEdgeTreatments && allCornersSame && allCornersRounded;
  }

  @NonNull
  public CornerTreatment getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  public CornerSize getBottomLeftCornerSize() {
    return bottomLeftCornerSize;
  }

  
  @NonNull
  public CornerTreatment getBottomRightCorner() {
    return bottomRightCorner;
  }

  @NonNull
  public CornerSize getBottomRightCornerSize() {
    return bottomRightCornerSize;
  }

  @NonNull
  public EdgeTreatment getLeftEdge() {
    return leftEdge;
  }

  @NonNull
  public EdgeTreatment getRightEdge() {
    return rightEdge;
  }

  @NonNull
  public EdgeTreatment getTopEdge() {
    return topEdge;
  }

  @NonNull
  public CornerTreatment getTopLeftCorner() {
    return topLeftCorner;
  }

  @NonNull
  public CornerSize getTopLeftCornerSize() {
    return topLeftCornerSize;
  }

  @NonNull
  public CornerTreatment getTopRightCorner() {
    return topRightCorner;
  }

  @NonNull
  public CornerSize getTopRightCornerSize() {
    return topRightCornerSize;
  }

  /**
   * The builder starts from this model's current references, so unchanged parts are shared with
   * the new model.
   */
  @NonNull
  public ShapeAppearanceBuilder toBuilder() {
    return new ShapeAppearanceBuilder(this);
  }


  /**
   * Mutable and chainable: every setter returns this. build copies the current references into a
   * new model, so setters called afterwards do not change models already built.
   */
  public static final class ShapeAppearanceBuilder {

    @NonNull private CornerTreatment topLeftCorner = TreatmentFactory.createCornerTreatment();

    @NonNull private CornerTreatment topRightCorner = TreatmentFactory.createCornerTreatment();

    @NonNull private CornerTreatment bottomRightCorner = TreatmentFactory.createCornerTreatment();

    @NonNull private CornerTreatment bottomLeftCorner = TreatmentFactory.createCornerTreatment();

    @NonNull private CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
    @NonNull private CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
    @NonNull private CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
    @NonNull private CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);

    @NonNull private EdgeTreatment topEdge = TreatmentFactory.createEdgeTreatment();

    @NonNull private EdgeTreatment rightEdge = TreatmentFactory.createEdgeTreatment();

    @NonNull private EdgeTreatment bottomEdge = TreatmentFactory.createEdgeTreatment();

    @NonNull private EdgeTreatment leftEdge = TreatmentFactory.createEdgeTreatment();

    public ShapeAppearanceBuilder() {}

    public ShapeAppearanceBuilder(@NonNull ShapeAppearanceModel other) {
      topLeftCorner = other.topLeftCorner;
      topRightCorner = other.topRightCorner;
      bottomRightCorner = other.bottomRightCorner;
      bottomLeftCorner = other.bottomLeftCorner;
      topLeftCornerSize = other.topLeftCornerSize;
      topRightCornerSize = other.topRightCornerSize;
      bottomRightCornerSize = other.bottomRightCornerSize;
      bottomLeftCornerSize = other.bottomLeftCornerSize;
      topEdge = other.topEdge;
      rightEdge = other.rightEdge;
      bottomEdge = other.bottomEdge;
      leftEdge = other.leftEdge;
    }

    /**
     * Gives the radius of a rounded treatment or the size of a cut one; any other treatment
     * returns -1, which the treatment setters read as "no size to apply".
     */
    private static float compatCornerTreatmentSize(@NonNull CornerTreatment cornerTreatment) {
      if (cornerTreatment instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) cornerTreatment).radius;
      } else if (cornerTreatment instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) cornerTreatment).size;
      }

      return -1;
    }

    /**
     * Each setter touches only its own corner, so the order of the chain does not change the
     * result.
     */
    @NonNull
    public ShapeAppearanceBuilder setAllCornerSizes(float cornerSize) {
      return setBottomLeftCornerSize(cornerSize)
              .setTopLeftCornerSize(cornerSize)
              .setBottomRightCornerSize(cornerSize)
              .setTopRightCornerSize(cornerSize);
    }

    @NonNull
    public ShapeAppearanceBuilder setBottomLeftCorner(
            int cornerFamily, @NonNull CornerSize cornerSize) {
      return setBottomLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
              .setBottomLeftCornerSize(cornerSize);
    }

    @NonNull
    public ShapeAppearanceBuilder setBottomLeftCornerSize(@NonNull CornerSize bottomLeftCornerSize) {
      this.bottomLeftCornerSize = bottomLeftCornerSize;
      return this;
    }

    /**
     * Setting a treatment that carries its own size also replaces this corner's size with an
     * absolute one, so when a specific size is wanted it has to be set after the treatment, as the
     * two-argument setter does.
     */
    @NonNull
    public ShapeAppearanceBuilder setBottomLeftCorner(@NonNull CornerTreatment bottomLeftCorner) {
      this.bottomLeftCorner = bottomLeftCorner;
      float cornerSize = compatCornerTreatmentSize(bottomLeftCorner);
      if (cornerSize != -1) {
        setBottomLeftCornerSize(cornerSize);
      }

      return this;
    }


    /**
     * The float overloads always store an absolute size.
     */
    @NonNull
    public ShapeAppearanceBuilder setBottomLeftCornerSize(float bottomLeftCornerSize) {
      this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
      return this;
    }

    
    /**
     * Same treatment-then-size order as the bottom-left two-argument setter, so the given size
     * wins.
     */
    @NonNull
    public ShapeAppearanceBuilder setBottomRightCorner(
            int cornerFamily, @NonNull CornerSize cornerSize) {
      return setBottomRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
              .setBottomRightCornerSize(cornerSize);
    }

    @NonNull
    public ShapeAppearanceBuilder setBottomRightCornerSize(@NonNull CornerSize bottomRightCornerSize) {
      this.bottomRightCornerSize = bottomRightCornerSize;
      return this;
    }

    /**
     * May overwrite the bottom-right size, as described for the bottom-left treatment setter.
     */
    @NonNull
    public ShapeAppearanceBuilder setBottomRightCorner(@NonNull CornerTreatment bottomRightCorner) {
      this.bottomRightCorner = bottomRightCorner;
      float cornerSize = compatCornerTreatmentSize(bottomRightCorner);
      if (cornerSize != -1) {
        setBottomRightCornerSize(cornerSize);
      }

      return this;
    }

    @NonNull
    public ShapeAppearanceBuilder setBottomRightCornerSize(float bottomRightCornerSize) {
      this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
      return this;
    }

    /**
     * Treatment first, then size, so the given size replaces any size the treatment carries.
     */
    @NonNull
    public ShapeAppearanceBuilder setTopLeftCorner(
            int cornerFamily, @NonNull CornerSize cornerSize) {
      return setTopLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
              .setTopLeftCornerSize(cornerSize);
    }

    @NonNull
    public ShapeAppearanceBuilder setTopLeftCornerSize(@NonNull CornerSize topLeftCornerSize) {
      this.topLeftCornerSize = topLeftCornerSize;
      return this;
    }

    /**
     * May overwrite the top-left size when the treatment is rounded or cut.
     */
    @NonNull
    public ShapeAppearanceBuilder setTopLeftCorner(@NonNull CornerTreatment topLeftCorner) {
      this.topLeftCorner = topLeftCorner;
      float cornerSize = compatCornerTreatmentSize(topLeftCorner);
      if (cornerSize != -1) {
        setTopLeftCornerSize(cornerSize);
      }

      return this;
    }

    @NonNull
    public ShapeAppearanceBuilder setTopLeftCornerSize(float topLeftCornerSize) {
      this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
      return this;
    }

    /**
     * Treatment first, then size, so the given size replaces any size the treatment carries.
     */
    @NonNull
    public ShapeAppearanceBuilder setTopRightCorner(
            int cornerFamily, @NonNull CornerSize cornerSize) {
      return setTopRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
              .setTopRightCornerSize(cornerSize);
    }

    @NonNull
    public ShapeAppearanceBuilder setTopRightCornerSize(@NonNull CornerSize topRightCornerSize) {
      this.topRightCornerSize = topRightCornerSize;
      return this;
    }

    /**
     * May overwrite the top-right size when the treatment is rounded or cut.
     */
    @NonNull
    public ShapeAppearanceBuilder setTopRightCorner(@NonNull CornerTreatment topRightCorner) {
      this.topRightCorner = topRightCorner;
      float cornerSize = compatCornerTreatmentSize(topRightCorner);
      if (cornerSize != -1) {
        setTopRightCornerSize(cornerSize);
      }

      return this;
    }

    @NonNull
    public ShapeAppearanceBuilder setTopRightCornerSize(float topRightCornerSize) {
      this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
      return this;
    }


    /**
     * Hands this builder to the private model constructor, which copies all twelve references.
     */
    @NonNull
    public ShapeAppearanceModel build() {
      return new ShapeAppearanceModel(this);
    }
  }
}
