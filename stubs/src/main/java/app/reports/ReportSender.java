// Stand-in for Firebase Crashlytics' ReportQueue (package-private in firebase-crashlytics): TaskRunnable 9
// flushes the reports queued for its transport's context at the highest priority.
package app.reports;

import com.google.android.datatransport.runtime.TransportContext;

public class ReportSender {
    public final Transport transport;

    public ReportSender(TransportContext context) {
        this.transport = new Transport(context);
    }

    /** The datatransport Transport the reports go out on (TransportImpl keeps its context private). */
    public static final class Transport {
        public final TransportContext context;

        public Transport(TransportContext context) {
            this.context = context;
        }
    }
}
