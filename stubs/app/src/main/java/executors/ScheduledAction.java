// Stand-in for Firebase's package-private DelegatingScheduledFuture.Resolver (com.google.firebase.concurrent):
// schedules the task and returns its future; the argument is the completer (app.vision.TypedWrapper after R8).
package executors;

import java.util.concurrent.ScheduledFuture;

import app.vision.TypedWrapper;

public interface ScheduledAction {
    ScheduledFuture schedule(TypedWrapper completer);
}
