// Stand-in for play-services-base's Api.Client as R8 left it for app.runnable.MultiTaskRunnable: whether the
// client needs a signed-in account.
package api;

public interface ConnectionClient {
    boolean requiresSignIn();
}
