// Stand-in for the consent-status enum of play-services-measurement (internal, renamed by R8).
package app.flags;

public enum ConsentStatus {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
