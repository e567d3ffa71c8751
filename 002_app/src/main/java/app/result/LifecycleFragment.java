/*
 * Framework Fragment that forwards its lifecycle to the ConnectionLifecycle objects stored in
 * lifecycleHelper, whose field r is read as a Map. onCreate, onActivityResult and
 * onSaveInstanceState pass their arguments to the helper's B, C and E methods. onStart, onResume,
 * onStop and onDestroy first set the helper's q to 2, 3, 4 and 5, then visit every stored
 * callback. addCallback hands new callbacks to the helper's A method.
 */
package app.result;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.r0_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Framework level {@link Fragment} that passes its lifecycle events on to the registered
 * {@link ConnectionLifecycle} callbacks.
 */
public final class LifecycleFragment extends Fragment implements ConnectionCallbacks {

    /**
     * Static and shared by all instances of this class. Its keys are held weakly, so an entry can
     * disappear once its key is no longer strongly reachable.
     */
    public static final WeakHashMap sFragments = new WeakHashMap<>();
    public final r0_2 lifecycleHelper = new r0_2(11, (byte) 0);

    @Override // android.app.Fragment
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        Iterator<ConnectionLifecycle> it = ((Map) lifecycleHelper.r).values().iterator();
        while (it.hasNext()) {
            it.next().getClass();
        }
    }

    @Override // app.result.ConnectionCallbacks
    public final void addCallback(ConnectionLifecycle callback) {
        lifecycleHelper.A(callback);
    }

    @Override // app.result.ConnectionCallbacks
    public final ConnectionLifecycle getCallback() {
        // Looks up the entry stored under the key ConnectionlessLifecycleHelper. Class.cast
        // returns null when nothing is stored there and throws ClassCastException if the stored
        // value is not a ConnectionLifecycle.
        return (ConnectionLifecycle) ConnectionLifecycle.class.cast(((Map) lifecycleHelper.r).get("ConnectionlessLifecycleHelper"));
    }

    @Override // app.result.ConnectionCallbacks
    public final Activity h() {
        // Returns the Activity this fragment is attached to, which is null before attachment or
        // after detachment.
        return getActivity();
    }

    @Override // android.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the same request code, result code and Intent are passed
        // unchanged to the helper.
        lifecycleHelper.C(requestCode, resultCode, data);
    }

    @Override // android.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.B(savedInstanceState);
    }

    @Override // android.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        r0_2 helper = lifecycleHelper;
        helper.q = 5;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            it.next().getClass();
        }
    }

    @Override // android.app.Fragment
    public final void onResume() {
        super.onResume();
        r0_2 helper = lifecycleHelper;
        // q is set before the loop, so it already holds 3 when each callback's resume runs.
        helper.q = 3;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            it.next().resume();
        }
    }

    @Override // android.app.Fragment
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.E(outState);
    }

    @Override // android.app.Fragment
    public final void onStart() {
        super.onStart();
        r0_2 helper = lifecycleHelper;
        helper.q = 2;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            ConnectionLifecycle lifecycleCallback = it.next();
            // started is set to true before resume is called, so resume always runs with the flag
            // already set.
            lifecycleCallback.started = true;
            lifecycleCallback.resume();
        }
    }

    @Override // android.app.Fragment
    public final void onStop() {
        super.onStop();
        r0_2 helper = lifecycleHelper;
        helper.q = 4;
        Iterator<ConnectionLifecycle> it = ((Map) helper.r).values().iterator();
        while (it.hasNext()) {
            // Runs after q becomes 4, visiting callbacks in the map's iteration order.
            it.next().stop();
        }
    }
}
