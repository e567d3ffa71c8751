// Stand-in for play-services-measurement's Google app id lookup (R8-renamed, no public API): the id given at
// start, else the app's google_app_id string resource.
package app.flags;

import android.content.Context;
import android.text.TextUtils;

public final class GoogleAppIdHelper {
    private GoogleAppIdHelper() {
    }

    public static String getGoogleAppId(Context context, String override) {
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getString(id);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Failed to read google_app_id", e);
        }
    }
}
