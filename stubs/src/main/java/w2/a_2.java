// Stand-in for datatransport's R8-renamed EventStoreConfig (w2.a_2): b is the page size of a load.
package w2;

public final class a_2 {
    public final int b;

    public a_2(int loadBatchSize) {
        this.b = loadBatchSize;
    }
}
