// Stand-in for Firebase's R8-renamed event (l7.b_2) passed to l7.a_2 listeners.
package l7;

public final class b_2 {
    public final Object a;

    public b_2(Object payload) {
        this.a = payload;
    }
}
