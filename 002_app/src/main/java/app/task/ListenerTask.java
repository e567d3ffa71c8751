/*
 * Pairs one callback with an executor and routes task completions to it. onComplete branches on
 * the kind set by the constructor and queues a runnable on the executor instead of calling the
 * listener inline. Kinds 0 to 3 get a fresh private lock. Kind 4 reuses a lock object passed in
 * and holds a ConnectRunnable2, which onSuccess, onFailure and onCanceled forward results to. For
 * kind 0, the queued DispatchRunnable calls the cancel listener under this same lock.
 */
package app.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

import flags.ExecRunnable;

public final class ListenerTask implements Completable, OnSuccessListener, OnFailureListener, OnCanceledListener{

    /**
     * Set by the constructor overload: 0 for OnCanceledListener, 1 for OnCompleteListener, 2 for
     * OnFailureListener, 3 for OnSuccessListener and 4 for the continuation form.
     */
    public final int kind;
    /**
     * Reads of listener happen under it. In kind 4 it is the Continuation passed in, so anything
     * else holding that object shares the monitor.
     */
    public final Object lock;
    public final Executor executor;
    public final Object listener;


    public ListenerTask(Executor executor, OnCanceledListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }
    public ListenerTask(Executor executor, OnCompleteListener callback) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }

    public ListenerTask(Executor executor, OnFailureListener callback) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }
    public ListenerTask(Executor executor, OnSuccessListener callback) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }
    /**
     * The onSuccess, onFailure and onCanceled overrides cast listener to ConnectRunnable2, so they
     * only work on instances built here.
     */
    public ListenerTask(Executor executor, Continuation lockExisting, ConnectRunnable2 callback) {
        this.kind = 4;
        this.executor = executor;
        this.lock = lockExisting;
        this.listener = callback;
    }

    private void dispatchComplete(ConnectRunnable2 connectTask){
        synchronized(this.lock) {

        }

        this.executor.execute(new ExecRunnable(this,13, connectTask));
    }
    /**
     * Queues code 14 only when the task is neither successful nor canceled and a listener is set.
     */
    private void dispatchSuccess(ConnectRunnable2 connectTask){
        Object localListener;
        if (!connectTask.isSuccessful() && !connectTask.canceled) {
            synchronized (this.lock) {
                localListener = this.listener;
                if (localListener == null) {
                    return;
                }
            }

            this.executor.execute(new ExecRunnable(this, 14, connectTask));
        }
    }
    /**
     * Queues code 15 only when the task is successful and a listener is set.
     */
    private void dispatchFailure(ConnectRunnable2 connectTask){
        Object localListener;
        if (connectTask.isSuccessful()) {
            synchronized (this.lock) {
                localListener = this.listener;
                if (localListener == null) {
                    return;
                }
            }

            this.executor.execute(new ExecRunnable(this,15, connectTask));
        }
    }
    /**
     * The listener is checked under the lock but invoked later on the executor, outside the
     * caller's thread. Kind 0 ignores a task that was not canceled. Kind 4, and any other value,
     * queues code 16 unconditionally.
     */
    @Override
    public final void onComplete(ConnectRunnable2 task) {
        ExecRunnable localTaskRunner;

        switch (kind) {
            case 0:
                if (task.canceled) {
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }

                    this.executor.execute(new DispatchRunnable(0, this));

                    return;
                }
                break;

            case 1:
                dispatchComplete(task);
                break;
            case 2:
                dispatchSuccess(task);
                break;
            case 3:
                dispatchFailure(task);
                break;
            default:
                localTaskRunner = new ExecRunnable(this, 16, task);
                this.executor.execute(localTaskRunner);
        }
    }

    @Override
    public void onCanceled() {
        ((ConnectRunnable2)this.listener).setCanceled();
    }

    @Override
    public void onFailure(final Exception e) {
        ((ConnectRunnable2)this.listener).setException(e);
    }

    @Override
    public void onSuccess(Object result) {
        ((ConnectRunnable2)this.listener).setResult(result);
    }
}
