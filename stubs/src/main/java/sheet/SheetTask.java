package sheet;

/**
 * Stands in for Material's BottomSheetBehavior.StateSettlingTracker (private, R8 renamed): the state a
 * settling bottom sheet goes to and whether its runnable is posted.
 */
public class SheetTask {
    public final SheetBehavior behavior;
    public int targetState;
    public boolean posted;

    public SheetTask(SheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void settleTo(int state) {
        this.targetState = state;
        this.behavior.G(state);
    }
}
