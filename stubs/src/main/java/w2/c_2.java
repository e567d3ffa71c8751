// Stand-in for datatransport's R8-renamed ClientHealthMetricsStore (w2.c_2).
package w2;

public interface c_2 {
}
