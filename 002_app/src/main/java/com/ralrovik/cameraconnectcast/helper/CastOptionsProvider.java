package com.ralrovik.cameraconnectcast.helper;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.zzk;
import com.google.android.gms.cast.framework.zzm;
import com.google.android.gms.internal.cast.s_2;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider {

    private static final String CAST_APPLICATION_ID = "YOUR_CAST_APP_ID";

    public CastOptions getCastOptions(Context context) {
        ArrayList<String> controlCategories = new ArrayList<>();
        LaunchOptions launchOptions = new LaunchOptions();
        ArrayList extraItems = new ArrayList<>();
        CastMediaOptions castMediaOptions = CastOptions.J;
        if (castMediaOptions == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }
        zzk frameworkDefault = CastOptions.H;
        zzm frameworkSettings = CastOptions.I;
        return new CastOptions(CAST_APPLICATION_ID, controlCategories, true, launchOptions, false, castMediaOptions, true, 0.05000000074505806D, false, false, false, extraItems, true, false, frameworkDefault, frameworkSettings, false, false);
    }

    public List<s_2> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
