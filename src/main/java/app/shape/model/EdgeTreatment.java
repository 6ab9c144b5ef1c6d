package app.shape.model;

/** How one edge is drawn: this plain class is a straight edge. */
public class EdgeTreatment {}
