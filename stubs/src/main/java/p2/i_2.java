// Stand-in for datatransport's R8-renamed EventInternal (p2.i_2): name and metadata; c() is a builder from it.
package p2;

import java.util.HashMap;
import java.util.Map;

public final class i_2 {
    public final String a;
    public final Map<String, String> b;

    public i_2(String name, Map<String, String> metadata) {
        this.a = name;
        this.b = metadata;
    }

    public h c() {
        return new h(a, new HashMap<>(b));
    }
}
