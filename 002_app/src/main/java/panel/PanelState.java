package panel;

/** Where the panel of a {@link com.ralrovik.commonlib.slideuppanel.SlidingUpPanelLayout} is. */
public enum PanelState {
    EXPANDED,
    COLLAPSED,
    ANCHORED,
    HIDDEN,
    DRAGGING
}
