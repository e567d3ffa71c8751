package ui;

/** Stands in for an R8-renamed library view presenter (Material) whose state is redrawn by update(). */
public interface Presenter {
    void update();
}
