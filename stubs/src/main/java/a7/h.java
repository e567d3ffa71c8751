// Stand-in for datatransport's R8-renamed Uploader (a7.h): c is its event store, i its client-health metrics store.
package a7;

public final class h {
    public final Object c;
    public final Object i;

    public h(Object eventStore, Object clientHealthMetricsStore) {
        this.c = eventStore;
        this.i = clientHealthMetricsStore;
    }
}
