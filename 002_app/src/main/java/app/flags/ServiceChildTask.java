/*
 * Makes runChild call checkInitialized on the host's worker and then the worker's
 * checkOnWorkerThread, and do nothing else. Being final keeps subclasses from replacing these
 * checks.
 */
package app.flags;

import app.events.EventSource;

public abstract class ServiceChildTask extends EventSource {
    public ServiceChildTask(AppMeasurementImpl appMeasurementImpl) {
        super(appMeasurementImpl);
    }

    @Override
    public final void runChild() {
        TaskDispatcher worker = ((AppMeasurementImpl) host).worker;
        AppMeasurementImpl.checkInitialized(worker);
        worker.checkOnWorkerThread();
    }
}
