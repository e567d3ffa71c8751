// Stand-in for Play services tasks' R8-renamed OnSuccessListener (q4.f_2).
package q4;

public interface f_2 {
    void i(Object result);
}
