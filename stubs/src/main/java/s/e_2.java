// Stand-in for R8's enum unboxing helper (a synthesized class, no library API): an unboxed enum is held as its
// ordinal + 1, c() gives the ordinal back.
package s;

public final class e_2 {
    private e_2() {
    }

    public static int c(int unboxed) {
        if (unboxed == 0) {
            throw null;
        }
        return unboxed - 1;
    }
}
