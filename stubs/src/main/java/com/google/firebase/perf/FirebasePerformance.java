// Stand-in for Firebase Performance Monitoring's FirebasePerformance (firebase-perf is not
// served here): only the members the app calls. It keeps the collection switch; nothing is
// measured or sent.
package com.google.firebase.perf;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
        collectionEnabled = enable;
    }
}
