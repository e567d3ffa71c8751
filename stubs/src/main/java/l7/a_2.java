// Stand-in for Firebase's R8-renamed event listener (l7.a_2).
package l7;

public interface a_2 {
    void l(b_2 event);
}
