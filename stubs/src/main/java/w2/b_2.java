// Stand-in for datatransport's R8-renamed PersistedEvent (w2.b_2): id a, context b, event c.
package w2;

public final class b_2 {
    public final long a;
    public final p2.j_2 b;
    public final p2.i_2 c;

    public b_2(long id, p2.j_2 context, p2.i_2 event) {
        this.a = id;
        this.b = context;
        this.c = event;
    }
}
