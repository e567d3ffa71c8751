// Stand-in for play-services-base's SignInCoordinator (R8-renamed, no public API) as
// app.runnable.MultiTaskRunnable's sign-in kind reads it: the sign-in client, the connection it reports to and
// the scopes asked for.
package apiclient;

import billing.ServiceConnectionState;

import java.util.Set;

public final class SignInCoordinator {
    public final Object client;
    public final ServiceConnectionState connection;
    public final Set scopes;

    public SignInCoordinator(Object client, ServiceConnectionState connection, Set scopes) {
        this.client = client;
        this.connection = connection;
        this.scopes = scopes;
    }
}
