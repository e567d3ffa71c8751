// Stand-in for Play services tasks' R8-renamed Tasks (f6.b_2): h(value) is Tasks.forResult.
package f6;

import com.google.android.gms.tasks.Tasks;

public final class b_2 {
    private b_2() {
    }

    public static q4.p_2 h(Object value) {
        return new q4.p_2(Tasks.forResult(value));
    }
}
