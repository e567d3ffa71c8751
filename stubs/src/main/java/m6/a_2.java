// Stand-in for Firebase components' R8-renamed Component (m6.a_2): f is the factory that builds it.
package m6;

public final class a_2 {
    public final d_2 f;

    public a_2(d_2 factory) {
        this.f = factory;
    }
}
