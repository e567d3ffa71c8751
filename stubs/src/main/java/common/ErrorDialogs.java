// Stand-in for play-services-base's connection error messages (R8-renamed, no public API): the text a dialog
// shows for a Google Play services error code.
package common;

import android.content.Context;

public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return "This app won't run unless you get Google Play services, which is missing from your phone.";
            case 2:
                return "This app won't run unless you update Google Play services.";
            case 3:
                return "This app won't run unless you enable Google Play services.";
            case 18:
                return "Google Play services is updating.";
            default:
                return "This app is having trouble with Google Play services (error " + errorCode + ").";
        }
    }
}
