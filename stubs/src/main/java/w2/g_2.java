// Stand-in for datatransport's R8-renamed metadata pair (w2.g_2): name a, value b.
package w2;

public final class g_2 {
    public final String a;
    public final String b;

    public g_2(String name, String value) {
        this.a = name;
        this.b = value;
    }
}
