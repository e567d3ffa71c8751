package sheet;

/**
 * Stands in for Material's BottomSheetBehavior internals (R8 renamed): d0 its drag helper, c0 its
 * state, G(state) its internal state change.
 */
public class SheetBehavior {
    public DragHelper d0;
    public int c0 = 4;

    public void G(int state) {
        this.c0 = state;
    }

    /** androidx.customview ViewDragHelper's settling step. */
    public static class DragHelper {
        public int remainingSteps;

        public boolean continueSettling() {
            if (remainingSteps <= 0) {
                return false;
            }
            remainingSteps--;
            return true;
        }
    }
}
