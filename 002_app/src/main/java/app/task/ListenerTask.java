package app.task;

import java.util.concurrent.Executor;

import flags.ExecRunnable;

public final class ListenerTask implements Completable, ConnectRunnable, SuccessListener, TimeoutTask{

    public final int kind;
    public final Object lock;
    public final Executor executor;
    public final Object listener;


    public ListenerTask(Executor executor, TimeoutTask listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }
    public ListenerTask(Executor executor, CompleteListener callback) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }

    public ListenerTask(Executor executor, SuccessListener callback) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }
    public ListenerTask(Executor executor, ConnectRunnable callback) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = callback;
    }
    public ListenerTask(Executor executor, Guard lockExisting, ConnectRunnable2 callback) {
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
