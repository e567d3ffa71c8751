// Stand-in for Firebase Remote Config's R8-renamed FirebaseRemoteConfigFetchThrottledException (f8.e_2).
package f8;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
