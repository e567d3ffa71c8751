// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (firebase-perf is not
// served here): execute(call) just executes the OkHttp call and returns its response, without
// recording a network trace. OkHttp is not on this module's classpath yet, so the call is made
// through its public execute() method; with okhttp3 on the classpath this becomes
// `Response execute(Call call) throws IOException { return call.execute(); }`.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    @SuppressWarnings("unchecked")
    public static <R> R execute(Object call) throws IOException {
        Method execute;
        try {
            execute = call.getClass().getMethod("execute");
            execute.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("not an OkHttp call: " + call.getClass().getName(), e);
        }
        try {
            return (R) execute.invoke(call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IOException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
