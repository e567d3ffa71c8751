// Stand-in for ZXing's RSS FinderPattern (com.google.zxing core is not among the served libraries): the finder
// pattern found between two characters, known by its value; model.CompositeKey (ZXing's ExpandedPair) compares,
// hashes and prints it by that value.
package component;

public class Marker {
    public final int value;

    public Marker(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Marker && value == ((Marker) o).value;
    }

    @Override
    public final int hashCode() {
        return value;
    }
}
