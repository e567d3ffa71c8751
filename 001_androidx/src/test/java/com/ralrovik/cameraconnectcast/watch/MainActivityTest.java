package com.ralrovik.cameraconnectcast.watch;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The watch app from its launcher activity. The Play services Wearable back end can't run here, so the
 * clients that {@link Wearable} hands out are test doubles: messages and data items reach the activity's
 * own listeners, and what it sends is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MockedStatic<Wearable> wearable;
    private final MessageClient messages = mock(MessageClient.class);
    private final DataClient data = mock(DataClient.class);
    private final DataItemBuffer stored = mock(DataItemBuffer.class);
    private List<DataItem> storedItems = Collections.emptyList();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        NodeClient nodes = mock(NodeClient.class);
        Node phone = mock(Node.class);
        when(phone.getId()).thenReturn("phone");
        when(nodes.getConnectedNodes()).thenReturn(Tasks.forResult(List.of(phone)));
        when(messages.sendMessage(anyString(), anyString(), isNull())).thenReturn(Tasks.forResult(1));
        when(data.getDataItems()).thenReturn(Tasks.forResult(stored));
        when(stored.iterator()).thenAnswer(i -> storedItems.iterator());
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getNodeClient(any(Activity.class))).thenReturn(nodes);
        wearable.when(() -> Wearable.getMessageClient(any(Activity.class))).thenReturn(messages);
        wearable.when(() -> Wearable.getDataClient(any(Activity.class))).thenReturn(data);
    }

    @After
    public void tearDown() {
        wearable.close();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String state() {
        return ((TextView) activity.findViewById(R.id.state)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void receive(String path, byte[] bytes) throws Exception {
        MessageEvent event = mock(MessageEvent.class);
        when(event.getPath()).thenReturn(path);
        when(event.getData()).thenReturn(bytes);
        ((MessageClient.OnMessageReceivedListener) field("messageListener")).onMessageReceived(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    private static DataItem appState(boolean pro, boolean connected, boolean liveview, String model) {
        PutDataMapRequest request = PutDataMapRequest.create("/app_state");
        request.getDataMap().putBoolean("has_pro", pro);
        request.getDataMap().putBoolean("connected", connected);
        request.getDataMap().putBoolean("isLiveviewOn", liveview);
        request.getDataMap().putString("cameramodel", model);
        DataItem item = mock(DataItem.class);
        when(item.getUri()).thenReturn(Uri.parse("wear://phone/app_state"));
        when(item.getData()).thenReturn(request.asPutDataRequest().getData());
        when(item.getAssets()).thenReturn(Collections.emptyMap());
        when(item.freeze()).thenReturn(item);
        return item;
    }

    @Test
    public void startsWithoutConnectionAndListens() {
        start();
        assertEquals(activity.getString(R.string.state_noconnection), state());
        assertEquals(View.GONE, visibility(R.id.btn_capture));
        verify(messages).addListener(any(MessageClient.OnMessageReceivedListener.class));
        verify(data).addListener(any(DataClient.OnDataChangedListener.class));
    }

    @Test
    public void phoneMessagesChangeTheScreen() throws Exception {
        start();
        receive("/camera_model", "Canon EOS R6".getBytes(StandardCharsets.UTF_8));
        assertEquals("Canon EOS R6", state());
        assertEquals(View.VISIBLE, visibility(R.id.btn_capture));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        receive("/image_transfer", png.toByteArray());
        assertEquals(View.VISIBLE, visibility(R.id.received_image));

        receive("/disconnected", new byte[0]);
        assertEquals(activity.getString(R.string.state_disconnected), state());
        assertEquals(View.GONE, visibility(R.id.btn_capture));
        assertEquals(View.GONE, visibility(R.id.received_image));

        receive("/nopro", new byte[0]);
        assertEquals(activity.getString(R.string.state_needspro), state());
    }

    @Test
    public void appStateItemDecidesWhatIsShown() throws Exception {
        storedItems = List.of(appState(true, true, false, "Nikon Z 6"));
        start();
        assertEquals("Nikon Z 6", state());
        assertEquals(View.VISIBLE, visibility(R.id.btn_capture));
        assertEquals(View.GONE, visibility(R.id.btn_focus_parent));

        DataEvent changed = mock(DataEvent.class);
        when(changed.getType()).thenReturn(DataEvent.TYPE_CHANGED);
        DataItem withoutPro = appState(false, true, true, "Nikon Z 6");
        when(changed.getDataItem()).thenReturn(withoutPro);
        DataEventBuffer events = mock(DataEventBuffer.class);
        when(events.iterator()).thenReturn(List.of(changed).iterator());
        ((DataClient.OnDataChangedListener) field("dataChangedListener")).onDataChanged(events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.state_needspro), state());

        DataItem liveview = appState(true, true, true, "Nikon Z 6");
        when(changed.getDataItem()).thenReturn(liveview);
        when(events.iterator()).thenReturn(List.of(changed).iterator());
        ((DataClient.OnDataChangedListener) field("dataChangedListener")).onDataChanged(events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.received_image));
        assertEquals(View.VISIBLE, visibility(R.id.btn_focus_parent));
        assertEquals(View.GONE, visibility(R.id.state));

        controller.pause();
        assertEquals(activity.getString(R.string.state_noconnection), state());
        assertEquals(View.GONE, visibility(R.id.btn_capture));
    }

    @Test
    public void buttonsSendToConnectedNodes() {
        start();
        View capture = activity.findViewById(R.id.btn_capture);
        long now = SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        activity.findViewById(R.id.btn_focus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        verify(messages).sendMessage(eq("phone"), eq("/capture_down"), isNull());
        verify(messages).sendMessage(eq("phone"), eq("/capture_up"), isNull());
        verify(messages).sendMessage(eq("phone"), eq("/focus"), isNull());
    }
}
