/*
 * Supplies the Cast framework configuration. It uses the receiver application id from the constant
 * and no custom namespaces, stops the receiver app when a session ends, and does not resume saved
 * sessions. It also enables the reconnection service and keeps default media options.
 */
package com.ralrovik.cameraconnectcast.helper;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    private static final String CAST_APPLICATION_ID = "YOUR_CAST_APP_ID";

    /**
     * A new options object is built on every call. The volume step of 0.05 is given as a double.
     */
    public CastOptions getCastOptions(Context context) {
        ArrayList<String> controlCategories = new ArrayList<>();
        LaunchOptions launchOptions = new LaunchOptions();
        CastMediaOptions castMediaOptions = new CastMediaOptions.Builder().build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(CAST_APPLICATION_ID)
                .setSupportedNamespaces(controlCategories)
                .setStopReceiverApplicationWhenEndingSession(true)
                .setLaunchOptions(launchOptions)
                .setResumeSavedSession(false)
                .setCastMediaOptions(castMediaOptions)
                .setEnableReconnectionService(true)
                .setVolumeDeltaBeforeIceCreamSandwich(0.05000000074505806D)
                .build();
    }

    /**
     * Returning null means no session providers beyond the framework's own are registered.
     */
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
