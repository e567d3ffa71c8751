// Stand-in for Play services tasks' R8-renamed Task (q4.p_2): wraps a public com.google.android.gms.tasks.Task.
package q4;

import com.google.android.gms.tasks.Task;

public final class p_2 {
    public final Task task;

    public p_2(Task task) {
        this.task = task;
    }

    public boolean l() {
        return task.isSuccessful();
    }

    public Exception i() {
        return task.getException();
    }

    public Object j() {
        return task.getResult();
    }
}
