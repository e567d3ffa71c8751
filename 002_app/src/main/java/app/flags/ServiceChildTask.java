package app.flags;

import app.events.EventSource;

public abstract class ServiceChildTask extends EventSource {
    public ServiceChildTask(AppMeasurementImpl appMeasurementImpl) {
        super(appMeasurementImpl);
    }

    @Override
    public final void runChild() {
        WorkerComponent worker = ((AppMeasurementImpl) host).worker;
        AppMeasurementImpl.requireInitialized(worker);
        worker.check();
    }
}
