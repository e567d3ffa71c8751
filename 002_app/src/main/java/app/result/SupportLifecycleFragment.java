/*
 * AndroidX counterpart of LifecycleFragment with the same forwarding to the ConnectionLifecycle
 * entries in lifecycleHelper's r map. onCreate and onActivityResult go to the helper's B and C
 * methods. onStart, onResume, onStop and onDestroy set q to 2, 3, 4 and 5 before visiting each
 * callback. onSaveInstanceState passes the Bundle to E without calling super.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.r0_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class SupportLifecycleFragment extends androidx.fragment.app.Fragment implements ConnectionCallbacks {
    /**
     * Static WeakHashMap shared by every instance of this class, separate from
     * LifecycleFragment.sFragments.
     */
    public static final WeakHashMap sFragments = new WeakHashMap<>();
    public final r0_2 lifecycleHelper = new r0_2(11, (byte) 0);

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.C(requestCode, resultCode, data);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.B(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        r0_2 helper = lifecycleHelper;
        // q becomes 5 before the loop. The loop itself only calls getClass on each stored
        // callback.
        helper.q = 5;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            it.next().getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        r0_2 helper = lifecycleHelper;
        helper.q = 3;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            it.next().resume();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle outState) {
        lifecycleHelper.E(outState);
    }

    @Override // app.result.ConnectionCallbacks
    public final void addCallback(ConnectionLifecycle callback) {
        lifecycleHelper.A(callback);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        r0_2 helper = lifecycleHelper;
        helper.q = 2;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            ConnectionLifecycle stopCallback = it.next();
            // The flag is set to true before resume is called, matching the framework variant's
            // onStart ordering.
            stopCallback.started = true;
            stopCallback.resume();
        }
    }

    @Override // app.result.ConnectionCallbacks
    public final Activity h() {
        return getActivity();
    }

    @Override // app.result.ConnectionCallbacks
    public final ConnectionLifecycle getCallback() {
        // Returns the value under the key ConnectionlessLifecycleHelper, cast to
        // ConnectionLifecycle. A missing key yields null, and a value of another type throws
        // ClassCastException.
        return (ConnectionLifecycle) ConnectionLifecycle.class.cast(((Map) lifecycleHelper.r).get("ConnectionlessLifecycleHelper"));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        r0_2 helper = lifecycleHelper;
        helper.q = 4;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            it.next().stop();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        Iterator<ConnectionLifecycle> it = ((Map) lifecycleHelper.r).values().iterator();
        while (it.hasNext()) {
            it.next().getClass();
        }
    }
}
