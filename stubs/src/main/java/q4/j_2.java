// Stand-in for Play services tasks' R8-renamed TaskExecutors (q4.j_2): a is the main-thread executor.
package q4;

import com.google.android.gms.tasks.TaskExecutors;
import java.util.concurrent.Executor;

public final class j_2 {
    public static final Executor a = TaskExecutors.MAIN_THREAD;

    private j_2() {
    }
}
