// Stand-in for androidx.core's ActivityRecreator (package-private in androidx.core): the hidden ActivityThread
// methods that stop an activity before it is recreated, found by reflection (null where there is none).
package compat;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class RecreationHelper {
    public static final Class<?> activityThread = find("android.app.ActivityThread");
    public static final Method performStopWithReason = method("performStopActivity", IBinder.class, boolean.class,
            String.class);
    public static final Method performStop = method("performStopActivity", IBinder.class, boolean.class);

    private RecreationHelper() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        if (activityThread == null) {
            return null;
        }
        try {
            Method method = activityThread.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
