// Stand-in for Firebase platform-info's R8-renamed LibraryVersion (e8.a_2): a library name and its version.
package e8;

public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String name, String version) {
        this.a = name;
        this.b = version;
    }
}
