// Stand-in for datatransport's R8-renamed TransportContext (p2.j_2): backend name a, priority c; b(p) is a copy at another priority.
package p2;

public final class j_2 {
    public final String a;
    public final m2.c_2 c;

    public j_2(String backendName, m2.c_2 priority) {
        this.a = backendName;
        this.c = priority;
    }

    public j_2 b(m2.c_2 priority) {
        return new j_2(a, priority);
    }
}
