// Stand-in for datatransport's R8-renamed SQLiteEventStore.Function (w2.f_2).
package w2;

public interface f_2 {
    Object apply(Object input);
}
