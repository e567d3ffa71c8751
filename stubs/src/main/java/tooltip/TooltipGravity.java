package tooltip;

/**
 * Stands in for the tooltip library's gravity enum (it.sephiroth target-tooltip 1.x "Gravity",
 * R8 renamed; the library is not served here): where the tooltip sits relative to its anchor.
 */
public enum TooltipGravity {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
}
