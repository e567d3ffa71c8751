// Stand-in for Play services tasks' R8-renamed Continuation (q4.b_2).
package q4;

public interface b_2 {
    Object b(p_2 task);
}
