// Stand-in for play-services-base's BaseGmsClient (R8-renamed shape) as app.runnable.MultiTaskRunnable calls it:
// fetching the remote service for an account and scopes, and disconnecting.
package common;

import java.util.Set;

public interface ServiceConnection2 {
    void getRemoteService(AccountAccessor accountAccessor, Set scopes);

    void disconnect();

    void disconnect(String reason);
}
