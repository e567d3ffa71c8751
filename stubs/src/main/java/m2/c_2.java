// Stand-in for datatransport's R8-renamed Priority (m2.c_2).
package m2;

public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
