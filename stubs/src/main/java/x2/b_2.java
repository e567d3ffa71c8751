// Stand-in for datatransport's R8-renamed SynchronizationGuard.CriticalSection (x2.b_2).
package x2;

public interface b_2 {
    Object e();
}
