// Stand-in for datatransport's R8-renamed EventInternal.Builder (p2.h): a(name, value) adds metadata, b() builds.
package p2;

import java.util.Map;

public final class h {
    private final String name;
    private final Map<String, String> metadata;

    public h(String name, Map<String, String> metadata) {
        this.name = name;
        this.metadata = metadata;
    }

    public h a(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public i_2 b() {
        return new i_2(name, metadata);
    }
}
