// Stand-in for Play services' R8-renamed result converter (n4.v_2); kind 28 answers a sent message's request id.
package n4;

public final class v_2 {
    public final int kind;

    public v_2(int kind) {
        this.kind = kind;
    }

    public Object a(Object result) {
        switch (this.kind) {
            case 28:
                return (Integer) result;
            default:
                return result;
        }
    }
}
