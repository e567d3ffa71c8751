package drag;

/** Stands in for androidx.customview's ViewDragHelper drag state (R8 inlined): 0 idle, 1 dragging, 2 settling. */
public class Dispatcher {
    public int dragState;

    public void setDragState(int state) {
        this.dragState = state;
    }
}
