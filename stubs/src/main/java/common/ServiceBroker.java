// Stand-in for play-services-base's GmsClient (R8-renamed shape, its scopes field is not public) as
// app.runnable.MultiTaskRunnable reads it: whether it needs sign-in and the scopes it asks for.
package common;

import api.ConnectionClient;

import java.util.Collections;
import java.util.Set;

public abstract class ServiceBroker implements ConnectionClient {
    public Set scopes = Collections.EMPTY_SET;
}
