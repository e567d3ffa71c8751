// Stand-in for datatransport's R8-renamed TransportContext (p2.j_2): backend name a, priority c; b(p) is a copy at another priority.
package p2;

import com.google.android.datatransport.Priority;

public final class j_2 {
    public final String a;
    public final Priority c;

    public j_2(String backendName, Priority priority) {
        this.a = backendName;
        this.c = priority;
    }

    public j_2 b(Priority priority) {
        return new j_2(a, priority);
    }
}
