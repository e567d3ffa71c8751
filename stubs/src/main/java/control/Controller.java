package control;

/** Stands in for an R8-renamed library controller (Material) whose state setState() changes. */
public interface Controller {
    void setState(int state);
}
