// Stand-in for the R8-renamed static member `a` of datatransport's AlarmManagerSchedulerBroadcastReceiver
// (the library's public class has no such member): the request code its alarms carry, 0.
package transportstub;

public final class AlarmManagerSchedulerBroadcastReceiver {
    public static final int a = 0;

    private AlarmManagerSchedulerBroadcastReceiver() {
    }
}
