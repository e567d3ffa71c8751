// Stand-in for Firebase Remote Config's R8-renamed ConfigAutoFetch (the type g8.q_2.k returns): e() listens for config updates.
package g8;

public interface ConfigAutoFetch {
    void e();
}
