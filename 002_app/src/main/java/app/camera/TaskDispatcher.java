/*
 * A single callback class serves many listener interfaces. Each instance carries a target, a kind
 * and a payload, and the method that gets called casts them to the types it expects. The
 * single-purpose methods ignore kind, while onCommand, then(Task), execute, onPreferenceClick and
 * create switch on it. A dispatcher must therefore be built with the kind that matches the
 * interface it is handed to. The bodies cover camera command results, preference clicks, window
 * insets, sending images to wearables, a purchase-token request, and remote config and event store
 * callbacks.
 */
package app.camera;

import androidx.core.view.OnApplyWindowInsetsListener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e2_2;
import androidx.preference.Preference;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import firebasecommon.FirebaseCommonRegistrar;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.MyPreferenceFragment;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import app.tasks.ActionRunnable;
import app.callbacks.ResultListener;
import app.camera2.BitmapCallback2;
import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.camera2.ImageInfo;
import app.focus.ui.SpeedliteDialogFragment;
import app.listeners.BooleanCallback;
import purchase.FileEntry;
import listeners.PropertyControl;
import widget.SelectionListener;
import app.runnable.MultiTaskRunnable;
import toast.ToastMaker;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Every cast is unchecked, so a target or payload of the wrong type fails with ClassCastException
 * only when the callback runs.
 */
public final class TaskDispatcher implements CommandListener, SelectionListener, ComponentFactory, SuccessContinuation, Continuation,
        BitmapCallback2, OnSuccessListener, BooleanCallback, Preference.OnPreferenceClickListener, OnApplyWindowInsetsListener, Deferred.DeferredHandler, SynchronizationGuard.CriticalSection, w2.f_2, Runnable {

    // declared fields
    public final Object target;
    // selects which callback body runs for the shared interface methods
    public final int kind;
    /**
     * Extra value captured at construction, such as a callback, list, string, map or task. Some
     * kinds accept null here and check for it.
     */
    public final Object payload;

    // methods
    public TaskDispatcher(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Records the outcome of a fetch. On success it writes status -1 and the fetch time while
     * holding the store's lock. On failure it calls one of two store methods, chosen by whether
     * the exception is an f8.e_2. The same task is returned in every case, so the chain keeps the
     * original result.
     */
    private final Object handleFetchResult(Task task) {
        g8.k_2 fetcher = (g8.k_2) this.target;
        Date fetchTime = (Date) this.payload;
        if (task.isSuccessful()) {
            g8.n_2 store = fetcher.g;
            // Holding this monitor writes both values together with respect to any code that locks
            // the same object; apply commits them asynchronously.
            synchronized (store.b) {
                store.a.edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", fetchTime.getTime())
                        .apply();
                return task;
            }
        }
        Exception exception = task.getException();
        // A failed task with no exception changes nothing.
        if (exception == null) {
            return task;
        }
        if (exception instanceof f8.e_2) {
            fetcher.g.g();
            return task;
        }
        fetcher.g.f();
        return task;
    }

    @Override
    public Task then(Object o) {
        g8.e_2 holder = (g8.e_2) this.target;
        g8.g_2 request = (g8.g_2) this.payload;
        Void ignored = (Void) o;
        synchronized (holder) {
            holder.c = Tasks.forResult(request);
        }
        return Tasks.forResult(request);
    }

    /**
     * The index picks both the zoom value and its display name from two lists, so those lists must
     * share order and length. The value is shifted into the second byte, e.g. 3 becomes 0x300. The
     * event is reported even when no camera is connected.
     */
    @Override
    public void onValueChanged(int index, int unused) {
        SpeedliteDialogFragment fragment = (SpeedliteDialogFragment) this.target;
        ArrayList names = (ArrayList) this.payload;
        int zoomValue = (Integer) fragment.zoomValues.get(index);
        CameraDownloadController camera = (CameraDownloadController) ((SignInCoordinatorBase) fragment.cameraHolder.controller).camera;
        // Only a connected camera receives the command.
        if (camera != null && camera.connected) {
            camera.sendPropertyValues((short) -11829,
                    new int[]{0x34, 0x1104, 0x400, 0, 0, zoomValue << 8, 0, 0, 0, 0, 0, 0, 0}, null);
        }
        fragment.cameraControl.reportEventWithValue("set zoom", (String) names.get(index));
    }

    /**
     * Reads up to settings.b events for the callback's own priority, then fills any remaining room
     * from each other priority in enum order. After that it loads metadata rows for those ids and
     * replaces each event that has metadata with a copy that includes the name-value pairs.
     */
    @Override
    public Object apply(Object o) {
        w2.h eventDb = (w2.h) this.target;
        p2.j_2 callback = (p2.j_2) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) o;
        w2.a_2 settings = eventDb.s;
        ArrayList list = eventDb.f(database, callback, settings.b);
        for (Priority type : Priority.values()) {
            if (type != callback.c) {
                // Example: with a cap of 10 and 7 events already read, only 3 more are requested
                // from the next priority, and the loop stops once the cap is reached.
                int remaining = settings.b - list.size();
                if (remaining <= 0) break;
                list.addAll(eventDb.f(database, callback.b(type), remaining));
            }
        }
        HashMap metadata = new HashMap();
        // Builds the id filter, e.g. ids 4 and 9 give event_id IN (4,9).
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((w2.b_2) list.get(i)).a);
            // No comma is written after the last id.
            if (i >= list.size() - 1) continue;
            builder.append(',');
        }
        StringBuilder closed = builder.append(')');
        Cursor cursor = database.query("event_metadata",
                new String[]{"event_id", "name", "value"},
                closed.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata is grouped into one set per event id; the keys are boxed longs, which
                // match the boxed lookups below.
                Set values = (Set) metadata.get(eventId);
                if (values == null) {
                    values = new HashSet();
                    metadata.put(eventId, values);
                }
                values.add(new w2.g_2(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            w2.b_2 item = (w2.b_2) iterator.next();
            long itemId = item.a;
            // Events without metadata rows stay as they are.
            if (!metadata.containsKey(itemId)) continue;
            p2.h builder2 = item.c.c();
            for (w2.g_2 pair : (Set<w2.g_2>) metadata.get(itemId)) {
                builder2.a(pair.a, pair.b);
            }
            p2.j_2 cb = item.b;
            p2.i_2 result = builder2.b();
            // set replaces the current entry in place, which keeps list order and avoids a
            // concurrent modification error during iteration.
            iterator.set(new w2.b_2(itemId, cb, result));
        }
        return list;
    }

    /**
     * Kind 8 records a fetch outcome and passes the task on. Kind 9 delegates to the fetcher's b
     * with 0 and the payload map. Every other kind handles the result of opening an HTTP
     * connection to the real-time backend.
     */
    @Override
    public Object then(Task task) {
        try {
            switch (this.kind) {
                case 8: {
                    handleFetchResult(task);
                    return task;
                }
                case 9: {
                    return ((g8.k_2) this.target).b(task, 0L, (HashMap) this.payload);
                }
            }
            g8.q_2 connector = (g8.q_2) this.target;
            Task requestTask = (Task) this.payload;
            HttpURLConnection connection = null;
            Integer statusCode = null;
            try {
                try {
                    // A failed connection task becomes an IOException, so it takes the logged
                    // retry path below.
                    if (!requestTask.isSuccessful()) {
                        Exception cause = requestTask.getException();
                        throw new IOException(cause);
                    }
                    connector.i(true);
                    connection = (HttpURLConnection) requestTask.getResult();
                    // If getResponseCode throws, statusCode stays null, and later checks count
                    // null as retryable.
                    int responseCode = connection.getResponseCode();
                    statusCode = responseCode;
                    // Only a 200 answer reads from the connection; any other code goes straight to
                    // the cleanup below.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        synchronized (connector) {
                            connector.c = 8;
                        }
                        connector.o.e(0, g8.n_2.f);
                        connector.k(connection).e();
                    }
                } catch (IOException ex) {
                    Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", ex);
                }
            } catch (Throwable error) {
                // clean up the connection, then let the failure propagate
                g8.q_2.b(connection);
                connector.i(false);
                // A missing status, meaning no response was read, counts as retryable just like
                // any status accepted by d.
                boolean retryable = statusCode == null || g8.q_2.d(statusCode);
                if (retryable) {
                    connector.n.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    connector.l(new Date(currentTimeMillis));
                }
                // A 200 or retryable status calls h. Any other status builds an error text,
                // reading the error stream instead when the code is 403, and then calls g.
                if (retryable || statusCode == HttpURLConnection.HTTP_OK) {
                    connector.h();
                } else {
                    String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
                    String errorBody = (statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                            ? g8.q_2.f(connection.getErrorStream())
                            : message;
                    new f8.f_2(statusCode, 0, errorBody);
                    connector.g();
                }
                throw error;
            }
            // The normal exit repeats the cleanup and status handling of the throwable branch
            // above, so any change must be made in both places.
            g8.q_2.b(connection);
            connector.i(false);
            boolean retryable = statusCode == null || g8.q_2.d(statusCode);
            if (retryable) {
                connector.n.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                connector.l(new Date(currentTimeMillis));
            }
            if (retryable || statusCode == HttpURLConnection.HTTP_OK) {
                connector.h();
                // Both outcomes return a completed task holding null, so the result never reports
                // the connection failure.
                return Tasks.forResult(null);
            }
            String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
            String errorBody = (statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                    ? g8.q_2.f(connection.getErrorStream())
                    : message;
            new f8.f_2(statusCode, 0, errorBody);
            connector.g();
            return Tasks.forResult(null);
        } catch (Throwable error) {
            // sneakyThrow never returns; the throw form only satisfies the method's return type,
            // and checked exceptions pass out undeclared.
            throw sneakyThrow(error);
        }
    }

    // Posted to the camera's dispatcher: runs once the transactions queued before it are done, as their OK answer.
    @Override
    public void run() {
        // Kind 2 and the default kind branch on 0x2001, while kinds 0, 1, 3 and 4 ignore the code.
        onCommand((short) 0x2001);
    }

    /**
     * Handles the result of a camera command. An unknown kind falls to the default body, which
     * needs a PropertyControl target and a String payload.
     */
    @Override
    public void onCommand(short s) {
        switch (this.kind) {
            case 0: {
                ExposureSimController controller = (ExposureSimController) this.target;
                Runnable callback = (Runnable) this.payload;
                // The flag is cleared before the follow-up runs, so the callback already sees
                // pending as false.
                controller.pending = false;
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            case 1: {
                ExposureSimController controller = (ExposureSimController) this.target;
                ((TaskDispatcher) this.payload).onCommand(s);
                controller.resumeLiveView();
                ((Handler) controller.tag).postDelayed(new ControllerAction(controller, 1), 150L);
                return;
            }
            case 2: {
                CameraDownloadController camera = (CameraDownloadController) this.target;
                PurchaseRunnable info = (PurchaseRunnable) this.payload;
                // On success a property request is chained that reports to the same
                // PurchaseRunnable, and on failure the code goes straight to it. A null camera on
                // success means the runnable is never called.
                if (s == 0x2001) {
                    if (camera != null) {
                        camera.requestPropertyValue((short) -11792, 1, info);
                    }
                } else {
                    info.onCommand(s);
                }
                return;
            }
            case 3: {
                MultiTaskRunnable task = (MultiTaskRunnable) this.target;
                Runnable callback = (Runnable) this.payload;
                ExposureSimController cache = (ExposureSimController) task.context;
                CameraView view = (CameraView) cache.sink;
                // Once the view is gone nothing happens, not even the callback. Otherwise the flag
                // is cleared and, while live view is active, an action is posted 3 seconds later.
                if (view != null) {
                    cache.pending = false;
                    if (view.isLiveViewActive()) {
                        ((Handler) cache.tag).postDelayed(new ActionRunnable(14, task), 3000L);
                    }
                    if (callback != null) {
                        callback.run();
                    }
                }
                return;
            }
            case 4: {
                ShootingSettingsPanel panel = (ShootingSettingsPanel) this.target;
                Runnable callback = (Runnable) this.payload;
                // The bulb flag is cleared before the callback, so the callback already sees it as
                // false.
                panel.bulbPending = false;
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            default: {
                PropertyControl holder = (PropertyControl) this.target;
                String message = (String) this.payload;
                LiveViewActivity liveView = holder.activity;
                // On success the activity learns the command is done, and a non-empty message is
                // shown only while it is active and not finishing. Any other code shows an error
                // for that code under the same conditions.
                if (s == 0x2001) {
                    liveView.onCommandDone();
                    if (liveView.active && !liveView.isFinishing()) {
                        if (message != null && message.length() > 0) {
                            ToastMaker.makeText(liveView.getApplicationContext(), message, 0).show();
                        }
                    }
                } else {
                    if (!liveView.isFinishing() && liveView.active) {
                        GridActivity.showResponseError(liveView, s);
                    }
                }
                return;
            }
        }
    }

    /**
     * Hands the bitmap, together with the image info captured at construction, to the viewer's
     * shareBitmap.
     */
    @Override
    public void onBitmapReady(int index, Bitmap bitmap) {
        ImageViewerActivity viewer = (ImageViewerActivity) this.target;
        ImageInfo info = (ImageInfo) this.payload;
        int defaultFlag = ImageViewerActivity.DEFAULT_FLAG;
        viewer.shareBitmap(bitmap, info);
    }

    /**
     * Runs as a synchronization critical section. Kind 20 deletes the event rows whose ids are in
     * the payload. Every other kind records a dropped event with reason INVALID_PAYLOD for each
     * key and count in the payload map.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 20: {
                a7.h host = (a7.h) this.target;
                Iterable ids = (Iterable) this.payload;
                w2.h db = (w2.h) host.c;
                db.getClass();
                // An empty id collection skips the statement entirely.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + w2.h.m(ids);
                    SQLiteDatabase database = db.a();
                    SQLiteStatement stmt = database.compileStatement(sql);
                    stmt.execute();
                }
                return null;
            }
            default: {
                a7.h host = (a7.h) this.target;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
                    w2.c_2 type = (w2.c_2) host.i;
                    // Counts arrive boxed as Integer and are widened to long.
                    long id = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((w2.h) type).i(id, LogEventDropped.Reason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    /**
     * Kind 15 removes the listed preference keys and recreates the activity so the screen reloads
     * without them. Every other kind copies the payload string to the clipboard under the label
     * Trial Id. Returning true marks the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 15: {
                MyPreferenceFragment fragment = (MyPreferenceFragment) this.target;
                SharedPreferences prefs = (SharedPreferences) this.payload;
                fragment.app.track("Pref", "reset prefs");
                // Keys not named here are kept, so a new preference must be added to this chain
                // for it to be reset.
                prefs.edit()
                        .remove("prefNumColumnsPInt")
                        .remove("prefNumColumnsLInt")
                        .remove("prefDarkmode")
                        .remove("prefUsePortrait")
                        .remove("prefUseSensor")
                        .remove("prefGallery")
                        .remove("prefPlayer")
                        .remove("prefHiResBmp")
                        .remove("prefDownloadDir")
                        .remove("prefNumPicsPbInt")
                        .remove("prefCountDownPbInt")
                        .remove("prefMintimeInt")
                        .remove("prefJpegQualityInt")
                        .remove("prefShowThumbs")
                        .remove("prefFlipPb")
                        .apply();
                fragment.getActivity().recreate();
                break;
            }
            default: {
                MyPreferenceFragment fragment = (MyPreferenceFragment) this.target;
                String text = (String) this.payload;
                // getActivity() must be non-null here, so the fragment has to be attached when
                // clicked.
                ClipboardManager manager = (ClipboardManager) fragment.getActivity().getSystemService("clipboard");
                manager.setPrimaryClip(ClipData.newPlainText("Trial Id", text));
                break;
            }
        }
        return true;
    }

    /**
     * Mask 1 is status bars and mask 2 is navigation bars. The toolbar gets the top inset as top
     * padding and the footer gets the bottom inset as bottom padding, and their other padding is
     * kept. Because padding is set rather than added, repeated passes don't pile up.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Toolbar toolbar = (Toolbar) this.target;
        View footer = (View) this.payload;
        int defaultFlags = PurchaseActivity.DEFAULT_FLAGS;
        WindowInsetsCompat insets = windowInsets;
        Insets top = insets.getInsets(1);
        toolbar.setPadding(toolbar.getPaddingLeft(), top.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        Insets bottom = insets.getInsets(2);
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), bottom.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }

    /**
     * Does nothing when shouldRun is false. Otherwise it builds an a7.b_2 request carrying the
     * entry's purchase token and sends it through the tracker's s client with a ResultListener. A
     * null token throws IllegalArgumentException.
     */
    @Override
    public void onResult(boolean shouldRun) {
        androidx.emoji2.text.w_2 tracker = (androidx.emoji2.text.w_2) this.target;
        FileEntry entry = (FileEntry) this.payload;
        tracker.getClass();
        if (!shouldRun) { return; }
        String purchaseToken = entry.purchaseToken;
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        a7.b_2 request = new a7.b_2(4);
        request.q = purchaseToken;
        k2.a_2 client = (k2.a_2) tracker.s;
        ResultListener callback = new ResultListener(14);
        client.b(request, callback);
    }

    /**
     * Receives the connected wearable nodes. It stops when there are none, when the source bitmap
     * is recycled or when the activity is inactive. Otherwise it encodes one half-size JPEG at
     * quality 50 and sends the same bytes to every node on path /image_transfer.
     */
    @Override
    public void onSuccess(Object o) {
        LiveViewActivity liveView = (LiveViewActivity) this.target;
        Bitmap source = (Bitmap) this.payload;
        List list = (List) o;
        ArrayList defaultList = LiveViewActivity.DEFAULT_LIST;
        if (list.isEmpty()) {
            Log.w("Phone", "No connected watch found. Skipping image send.");
            return;
        }
        if (source.isRecycled()) return;
        if (!liveView.active) return;
        // Integer halving, e.g. 1921 by 1081 becomes 960 by 540.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] bytes = stream.toByteArray();
        // The scaled copy is recycled once its bytes are taken; the source is left to its owner.
        bitmap.recycle();
        List<Node> nodes = (List<Node>) list;
        for (Node node : nodes) {
            MessageClient client = Wearable.getMessageClient(liveView);
            String nodeId = node.getId();
            Task task = client.sendMessage(nodeId, "/image_transfer", bytes);
            ResultListener onSuccess = new ResultListener(11);
            task.getClass();
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
            task.addOnFailureListener(new ResultListener(12));
        }
        // The next share is allowed 200 ms from now, measured after the sends are started, not
        // after they finish.
        liveView.nextShareMillis = System.currentTimeMillis() + 200L;
    }

    /**
     * Kind 6 pairs the target name with a value chosen by the payload's p code: the target SDK, a
     * FirebaseCommonRegistrar string, the device form factor or an installer-derived string. Every
     * other kind runs the payload component's own factory inside a trace section named by the
     * target.
     */
    @Override
    public Object create(ComponentContainer holder) {
        switch (this.kind) {
            case 6: {
                String name = (String) this.target;
                e2_2 source = (e2_2) this.payload;
                Context context = (Context) holder.get(Context.class);
                String value;
                switch (source.p) {
                    case 17: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // No ApplicationInfo gives an empty value instead of failing.
                        value = (applicationInfo != null)
                                ? String.valueOf(applicationInfo.targetSdkVersion)
                                : "";
                        break;
                    }
                    case 18: {
                        value = FirebaseCommonRegistrar.a(context);
                        break;
                    }
                    case 19: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The checks run in order, so a device with several of these features gets
                        // the first match: tv, then watch, then auto, then embedded, which needs
                        // API 26. A device with none of them gets an empty string.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                            break;
                        }
                        value = "";
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        // No recorded installer gives an empty value.
                        value = (installerPackageName != null)
                                ? FirebaseCommonRegistrar.b(installerPackageName)
                                : "";
                        break;
                    }
                }
                return new e8.a_2(name, value);
            }
            default: {
                String name = (String) this.target;
                Component wrapper = (Component) this.payload;
                // endSection sits in finally, so begin and end stay paired on this thread even
                // when the factory throws.
                try {
                    Trace.beginSection(name);
                    return wrapper.getFactory().create(holder);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * Passes one provider to two handlers, always first then second; if the first throws, the
     * second is not called.
     */
    @Override
    public void handle(Provider event) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler) this.target;
        Deferred.DeferredHandler second = (Deferred.DeferredHandler) this.payload;
        first.handle(event);
        second.handle(event);
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, is thrown unchanged and the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
