/*
 * Collects the application context and startup options from an optional zzdd settings object.
 * enabled defaults to true and keeps that value when settings is null; otherwise enabled,
 * sessionId and appInstanceId are copied from the settings' r, q and t fields.
 */
package app.flags;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.os.BaseBundle;

import measurement.internal.zzdd;

public final class InitParams {
    public final Context context;
    public final Long creationTime;
    public Boolean defaultEnabled;
    public boolean enabled;
    public String appInstanceId;
    public zzdd settings;
    public long sessionId;

    public InitParams(Context context, zzdd settings, Long creationTime) {
        this.enabled = true;
        Preconditions.checkNotNull(context);
        // Both the given context and its application context are null-checked, and only the
        // application context is stored.
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
        this.creationTime = creationTime;
        if (settings != null) {
            this.settings = settings;
            this.enabled = settings.r;
            this.sessionId = settings.q;
            this.appInstanceId = settings.t;
            BaseBundle bundle = settings.s;
            // defaultEnabled stays null when there are no settings or no bundle. A bundle that
            // lacks the key sets it to true.
            if (bundle != null) {
                this.defaultEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
