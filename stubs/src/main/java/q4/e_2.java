// Stand-in for Play services tasks' R8-renamed OnFailureListener (q4.e_2).
package q4;

public interface e_2 {
    void a(Exception exception);
}
