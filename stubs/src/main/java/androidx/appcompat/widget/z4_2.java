package androidx.appcompat.widget;

/**
 * Stands in for Crashlytics' UserMetadata under its R8 name (the class is internal to
 * firebase-crashlytics): p = the MetaDataStore, r = the current session id.
 */
public final class z4_2 {
    public final Object p;
    public Object r;

    public z4_2(Object metadataStore, String sessionId) {
        this.p = metadataStore;
        this.r = sessionId;
    }
}
