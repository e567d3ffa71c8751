package ui;

/** Stands in for an R8-renamed library view holder (Material) refreshed by refresh(). */
public interface Holder {
    void refresh();
}
