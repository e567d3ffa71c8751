package flags;

import app.task.ConnectRunnable2;
import app.task.ListenerTask;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

/**
 * Stand-in for play-services-tasks' listener-call runnables (R8-merged into one kind class, no public API) that
 * app.task.ListenerTask posts on its listener's executor once its task is complete. Kinds:
 * 13 tells an OnCompleteListener; 14 tells an OnFailureListener the task's exception; 15 tells an
 * OnSuccessListener its result; 16 runs a Continuation on the task and completes the continuation's own task
 * (the ListenerTask's listener) with what it returns or throws.
 * It lives in the app tree because it refers to the library copies in app.task.
 */
public final class ExecRunnable implements Runnable {
    public final ListenerTask owner;
    public final int kind;
    public final ConnectRunnable2 task;

    public ExecRunnable(ListenerTask owner, int kind, ConnectRunnable2 task) {
        this.owner = owner;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                synchronized (owner.lock) {
                    if (owner.listener != null) {
                        ((OnCompleteListener) owner.listener).onComplete(task);
                    }
                }
                return;
            case 14:
                synchronized (owner.lock) {
                    if (owner.listener != null) {
                        ((OnFailureListener) owner.listener).onFailure(task.getException());
                    }
                }
                return;
            case 15:
                synchronized (owner.lock) {
                    if (owner.listener != null) {
                        ((OnSuccessListener) owner.listener).onSuccess(task.getResult());
                    }
                }
                return;
            default: {
                ConnectRunnable2 next = (ConnectRunnable2) owner.listener;
                if (task.isCanceled()) {
                    next.setCanceled();
                    return;
                }
                try {
                    next.setResult(((Continuation) owner.lock).then(task));
                } catch (RuntimeExecutionException e) {
                    Throwable cause = e.getCause();
                    next.setException(cause instanceof Exception ? (Exception) cause : e);
                } catch (Exception e) {
                    next.setException(e);
                }
            }
        }
    }
}
