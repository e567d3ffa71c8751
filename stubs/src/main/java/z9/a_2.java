package z9;

/**
 * Stands in for an R8-renamed pinch-gesture listener interface (library of origin unsure; shaped
 * like ScaleGestureDetector.OnScaleGestureListener): b = pinch begins (true to take it),
 * e = pinch moved (true when the step was used, so the next factor starts from here), c = pinch ends.
 */
public interface a_2 {
    boolean b(b_2 detector);

    void c();

    boolean e(b_2 detector);
}
