// Stand-in for Play services' R8-renamed PendingResultUtil (p3.i_2): n(call, converter) is the call's result as a task.
package p3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class i_2 {
    private i_2() {
    }

    public static q4.p_2 n(s4.j_2 call, n4.v_2 converter) {
        if (call.result == null) {
            return new q4.p_2(Tasks.forException(new IllegalStateException("message not sent")));
        }
        Task converted = call.result.continueWith(task -> converter.a(task.getResult()));
        return new q4.p_2(converted);
    }
}
