// Stand-in for the Cast SDK's client callback holder (R8-renamed, no public API): the client a status update is
// for.
package cast;

public final class ClientHolder {
    public final CastClient client;

    public ClientHolder(CastClient client) {
        this.client = client;
    }
}
