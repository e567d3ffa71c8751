// Stand-in for ZXing's RSS DataCharacter (com.google.zxing core is not among the served libraries): one decoded
// character of an RSS barcode, its value and checksum portion; model.CompositeKey (ZXing's ExpandedPair) holds
// two of them and compares, hashes and prints them.
package component;

public class Part {
    public final int value;
    public final int checksumValue;

    public Part(int value, int checksumValue) {
        this.value = value;
        this.checksumValue = checksumValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Part)) {
            return false;
        }
        Part that = (Part) o;
        return value == that.value && checksumValue == that.checksumValue;
    }

    @Override
    public final int hashCode() {
        return value ^ checksumValue;
    }

    @Override
    public final String toString() {
        return value + "(" + checksumValue + ')';
    }
}
