// Stand-in for play-services-measurement's flag definitions (R8-renamed, no public API) that the app's copy of
// the engine reads: the test flags behind AppMeasurement.getTestFlag, the sGTM upload backoff bounds, the health
// monitor's sample period and the trigger-URI (attribution) settings.
package app.flags;

public final class ApiConstants {
    public static final Preference<Double> valueFlag = new Preference<>("measurement.test.double_flag", -3.0);
    public static final Preference<String> stringFlag = new Preference<>("measurement.test.string_flag", "---");
    public static final Preference<Long> longFlag = new Preference<>("measurement.test.long_flag", -1L);
    public static final Preference<Integer> intFlag = new Preference<>("measurement.test.int_flag", -2);
    public static final Preference<Boolean> booleanFlag = new Preference<>("measurement.test.boolean_flag", false);
    public static final Preference<Long> uploadBackoffStart =
            new Preference<>("measurement.sgtm.upload.retry_interval", 600000L);
    public static final Preference<Long> uploadBackoffMax =
            new Preference<>("measurement.sgtm.upload.retry_max_wait", 21600000L);

    public static final Preference<Long> HEALTH_MONITOR_PERIOD =
            new Preference<>("measurement.monitoring.sample_period_millis", 86400000L);
    public static final Preference<Boolean> TRIGGER_RECEIVER_ENABLED =
            new Preference<>("measurement.rb.attribution.client2", true);
    public static final Preference<Long> TRIGGER_JOB_DELAY =
            new Preference<>("measurement.rb.attribution.upload_job_delay_millis", 10000L);
    public static final Preference<Integer> TRIGGER_BOOT_DELAY_SECONDS =
            new Preference<>("measurement.rb.attribution.max_retry_delay_seconds", 30);

    private ApiConstants() {
    }
}
