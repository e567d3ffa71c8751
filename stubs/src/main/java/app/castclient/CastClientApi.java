// Stand-in for the Cast SDK's internal Cast client interface (R8-renamed, no public API).
package app.castclient;

public abstract class CastClientApi {
}
