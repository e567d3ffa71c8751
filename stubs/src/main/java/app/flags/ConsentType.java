// Stand-in for the consent-type enum of play-services-measurement (internal, renamed by R8): the kinds of
// storage and data use a user consents to, in the order the consent string lists them.
package app.flags;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
