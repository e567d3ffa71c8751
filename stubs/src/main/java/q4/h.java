// Stand-in for Play services tasks' R8-renamed SuccessContinuation (q4.h).
package q4;

public interface h {
    p_2 E(Object result);
}
