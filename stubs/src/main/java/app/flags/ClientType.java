// Stand-in for play-services-measurement's upload client-type enum (R8-renamed, no public API): whom an upload
// request is for; the app's copy asks only about server-side tag manager (sGTM) uploads.
package app.flags;

public enum ClientType {
    GOOGLE_ANALYTICS,
    SGTM_CLIENT
}
