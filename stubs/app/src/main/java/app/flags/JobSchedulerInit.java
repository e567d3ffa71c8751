package app.flags;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;

/**
 * Stand-in for play-services-measurement's upload-job component (R8-renamed, no public API): the system
 * JobScheduler and the job that asks the app's AppMeasurementJobService to upload (job state 2: a job can be
 * scheduled). It stays beside the library copies in app.flags because it refers to them.
 */
public final class JobSchedulerInit {
    public static final String JOB_SERVICE = "com.google.android.gms.measurement.AppMeasurementJobService";

    public final Object owner;
    public boolean registered;
    public boolean initialized;
    public JobScheduler jobScheduler;

    public JobSchedulerInit(AppMeasurementImpl owner) {
        this.owner = owner;
    }

    public void register() {
        if (!registered) {
            registered = true;
            ((AppMeasurementImpl) owner).componentCount++;
        }
    }

    private int jobId() {
        return ("measurement-client" + ((AppMeasurementImpl) owner).appContext.getPackageName()).hashCode();
    }

    /** 2 when an upload job can be scheduled, 1 when there is no job scheduler. */
    public int getJobState() {
        return jobScheduler != null ? 2 : 1;
    }

    public void scheduleJob(Long delayMillis) {
        if (jobScheduler == null) {
            return;
        }
        long delay = delayMillis != null ? delayMillis : 0L;
        PersistableBundle extras = new PersistableBundle();
        extras.putString("action", "com.google.android.gms.measurement.UPLOAD");
        JobInfo job = new JobInfo.Builder(jobId(),
                new ComponentName(((AppMeasurementImpl) owner).appContext, JOB_SERVICE))
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay * 2)
                .setExtras(extras)
                .build();
        try {
            jobScheduler.schedule(job);
        } catch (RuntimeException e) {
            ServiceLogger logger = ((AppMeasurementImpl) owner).logger;
            AppMeasurementImpl.checkInitialized(logger);
            logger.error.log("Failed to schedule upload job", e);
        }
    }
}
