package widget;

/** Told when the user settles a picker (such as the WheelView) on an item. */
public interface SelectionListener {
    /** index: the item now selected; previous: the one selected before (-1 when none was). */
    void onValueChanged(int index, int previous);
}
