package overlay;

/**
 * The composition guides the live view's {@link com.ralrovik.lvimpl.views.OverlayView} draws over
 * the image (by ordinal): none, the rule of thirds, a grid of sixths, the diagonals, the golden spiral.
 */
public enum OverlayPattern {
    Nothing,
    Thirds,
    Sixths,
    Diagonals,
    GoldenSpiral
}
