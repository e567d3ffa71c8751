// Stand-in for Guava's MoreObjects.ToStringHelper.ValueHolder (shaded, R8-renamed): one name=value entry of a
// toString helper's list.
package formatting;

public final class ValueHolder {
    public final int kind;
    public String name;
    public Object value;
    public ValueHolder next;

    public ValueHolder(int kind, boolean unnamed) {
        this.kind = kind;
    }
}
