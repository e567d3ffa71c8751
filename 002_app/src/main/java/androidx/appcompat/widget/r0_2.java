package androidx.appcompat.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import app.camera.RemoteCameraController;
import app.camera2.CommandListener;
import app.result.ConnectionLifecycle;
import sink.DataSink;
import transfer.TransferCallback;

import java.util.Collections;
import java.util.Map;

/**
 * Not AndroidX's: app helpers R8 merged under this name. (Library code merged into it too: the Play
 * services lifecycle helper (kind 11, kept for the library copies in app.result) and the OkHttp request
 * body (kind 15, which belongs to its library); the RAW-preview callback, kind 13, is {@link DownloadCallback}.)
 * 10 ({@link DataSink}): collects the data phase of one camera operation (a live-view frame) into
 *    {@link #r} as one byte array; the caller takes it and clears r.
 * {@link #READER} (made from a Bluetooth characteristic value): reads the value; {@link #r} is the raw
 *    bytes, {@link #s()} the next text in it (UTF-8 up to a 0 byte or the end); {@link #o} formats
 *    bytes as hex for the log.
 * {@link #ADAPTER} ({@link CommandListener}, made from a controller and a runnable): the answer to a
 *    remote-release step of a queued Canon shot: on OK the next step (the runnable) runs; while the
 *    camera is busy (0x2019) the step is sent again, at most 5 times, 100 ms apart; any other answer
 *    ends the wait and the next step runs all the same.
 * {@link #LIFECYCLE} (11): the Play services lifecycle-callback registry of app.result's lifecycle fragments:
 *    {@link #r} maps each callback's key to it, {@link #q} is the host's state (0 new, 1 created, 2 started,
 *    3 resumed, 4 stopped, 5 destroyed); the fragment hands its create/result/save events on through
 *    {@link #B}, {@link #C} and {@link #E}.
 */
public final class r0_2 implements DataSink, CommandListener {
    public static final int ADAPTER = 0;
    public static final int READER = 1;
    public static final int LIFECYCLE = 11;
    private static final String LIFECYCLE_KEY = "ConnectionlessLifecycleHelper";

    public final int kind;
    /** kind 10: number of bytes collected so far; READER: read position. */
    public int q;
    /** kind 10: the collected bytes; READER: the value. */
    public Object r;
    /** ADAPTER: the next step. */
    public Object s;
    public final Object owner;
    private int retries;
    private byte[] collected;

    public r0_2(int kind, byte unused) {
        this.kind = kind;
        this.owner = null;
        if (kind == LIFECYCLE) {
            this.r = Collections.synchronizedMap(new ArrayMap<String, ConnectionLifecycle>());
        }
    }

    /** LIFECYCLE: registers the callback under its key and brings it up to the host's state. */
    public final void A(ConnectionLifecycle callback) {
        Map<String, ConnectionLifecycle> callbacks = (Map<String, ConnectionLifecycle>) this.r;
        if (callbacks.containsKey(LIFECYCLE_KEY)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + LIFECYCLE_KEY
                    + " already added to this fragment.");
        }
        callbacks.put(LIFECYCLE_KEY, callback);
        if (this.q > 0) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.q >= 1) {
                    callback.onCreate(null);
                }
                if (this.q >= 2) {
                    callback.started = true;
                    callback.resume();
                }
                if (this.q >= 3) {
                    callback.resume();
                }
                if (this.q >= 4) {
                    callback.stop();
                }
            });
        }
    }

    /** LIFECYCLE: the host was created; each callback gets its own part of the saved state. */
    public final void B(Bundle savedInstanceState) {
        this.q = 1;
        for (Map.Entry<String, ConnectionLifecycle> entry : ((Map<String, ConnectionLifecycle>) this.r).entrySet()) {
            entry.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
        }
    }

    /** LIFECYCLE: an activity result reached the host. */
    public final void C(int requestCode, int resultCode, Intent data) {
        for (ConnectionLifecycle callback : ((Map<String, ConnectionLifecycle>) this.r).values()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** LIFECYCLE: the host saves its state; each callback's goes under its key. */
    public final void E(Bundle outState) {
        if (outState == null) {
            return;
        }
        for (Map.Entry<String, ConnectionLifecycle> entry : ((Map<String, ConnectionLifecycle>) this.r).entrySet()) {
            Bundle state = new Bundle();
            entry.getValue().onSaveInstanceState(state);
            outState.putBundle(entry.getKey(), state);
        }
    }

    public r0_2(byte[] value) {
        this.kind = READER;
        this.owner = null;
        this.r = value != null ? value : new byte[0];
    }

    /** READER: the next text of the value. */
    public final String s() {
        byte[] value = (byte[]) this.r;
        int start = Math.min(this.q, value.length);
        int end = start;
        while (end < value.length && value[end] != 0) {
            end++;
        }
        this.q = Math.min(value.length, end + 1);
        return new String(value, start, end - start, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The bytes as hex, for the log. */
    public static String o(byte[] value) {
        if (value == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(value.length * 2);
        for (byte b : value) {
            text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return text.toString();
    }

    public r0_2(Object owner, Object next) {
        this.kind = ADAPTER;
        this.owner = owner;
        this.s = next;
    }

    @Override
    public final void onDataReceived(int id, long size, long received, byte[] data, int start, int length) {
        // 10
        if (length <= 0) {
            return;
        }
        int offset = this.q;
        int needed = offset + length;
        byte[] buffer = this.collected;
        if (buffer == null || buffer.length < needed) {
            int capacity = needed;
            if (size > needed && size <= Integer.MAX_VALUE) {
                capacity = (int) size;
            } else if (buffer != null) {
                capacity = (int) Math.min(Integer.MAX_VALUE, Math.max((long) needed, buffer.length * 2L));
            }
            byte[] grown = new byte[capacity];
            if (buffer != null) {
                System.arraycopy(buffer, 0, grown, 0, offset);
            }
            buffer = grown;
            this.collected = buffer;
        }
        System.arraycopy(data, start, buffer, offset, length);
        this.q = needed;
        if (size > 0 && needed < size) {
            // r is set once the announced data phase is complete
            return;
        }
        // r holds exactly the bytes received
        if (buffer.length == needed) {
            this.r = buffer;
        } else {
            byte[] exact = new byte[needed];
            System.arraycopy(buffer, 0, exact, 0, needed);
            this.r = exact;
        }
    }

    @Override
    public final void onCommand(short code) {
        // ADAPTER
        Runnable next = (Runnable) this.s;
        if (code == (short) 0x2019 && this.retries < 5 && this.owner != null) {
            this.retries++;
            Object tag = ((RemoteCameraController) this.owner).tag;
            Handler handler = tag instanceof Handler ? (Handler) tag : new Handler(Looper.getMainLooper());
            handler.postDelayed(new TransferCallback(this.owner, 7, this), 100L);
            return;
        }
        if (next != null) {
            next.run();
        }
    }
}
