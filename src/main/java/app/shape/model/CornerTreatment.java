package app.shape.model;

/** How one corner is drawn. */
public class CornerTreatment {}
