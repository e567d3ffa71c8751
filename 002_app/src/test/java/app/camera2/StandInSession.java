package app.camera2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import stubs.camera.PtpIpCamera;

import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A CameraDownloadController connected to the PTP/IP camera stand-in the way ConnectActivity connects:
 * SessionConnectTask, CameraController2.initSession, the driver it picks for the model, the session it starts.
 */
public final class StandInSession {
    final PtpIpCamera camera;
    final CameraDownloadController controller;
    final List<String> events = new ArrayList<>();
    private final TransferListener listener = new TransferListener() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onNotice(String text) { events.add("notice " + text); }
        @Override public void onWarn(String text) { events.add("warn " + text); }
        @Override public void onStatusChanged(CameraInfo status) { events.add("status " + status.getModel()); }
        @Override public void onFinish() { events.add("finish"); }
        @Override public void onClose() { events.add("close"); }
    };
    private final CameraListener cameraListener = (CameraListener) java.lang.reflect.Proxy.newProxyInstance(
            CameraListener.class.getClassLoader(), new Class<?>[] {CameraListener.class}, (proxy, method, args) -> {
                events.add(method.getName() + (args != null && args.length == 1 ? " " + args[0] : ""));
                return null;
            });

    /** model: "canon" or "nikon"; brand: what the Wi-Fi search reports (2 Canon, 3 Nikon). */
    StandInSession(String model, int brand) throws InterruptedException {
        camera = PtpIpCamera.start(model, 15740);
        controller = new CameraDownloadController(RuntimeEnvironment.getApplication());
        controller.addListener(cameraListener);
        controller.postToDispatcher(new SessionConnectTask(controller, InetAddress.getLoopbackAddress(), new byte[16], brand, listener, false));
        await(() -> events.contains("finish") && controller.getHandleCount() == camera.objectCount());
    }

    void close() {
        camera.close();
        controller.disconnect(false);
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock of delayed posts, too
            Thread.sleep(20);
        }
    }

    /** Reads every object's info as the grid does on its first refresh. */
    void loadInfos() throws InterruptedException {
        for (int i = 0; i < controller.getHandleCount(); i++) {
            controller.requestObjectInfo(controller.getHandle(i), null, false);
        }
        await(() -> controller.cameraQueue.isEmpty() && controller.handleList.stream().allMatch(h -> controller.getItem(h) != null));
        controller.rebuildVisibleList();
    }

    int handleNamed(String suffix) {
        return controller.handleList.stream().filter(h -> controller.getItem(h).getFileName().endsWith(suffix)).findFirst().get();
    }

    Bitmap thumbnail(int handle) throws InterruptedException {
        Bitmap[] thumb = new Bitmap[1];
        controller.requestThumbnail(handle, (token, bitmap, hasData) -> thumb[0] = bitmap);
        await(() -> thumb[0] != null);
        return thumb[0];
    }

    /** Reads live-view frames as the live-view screen does until one is decoded into frame[0]. */
    void liveView(DecodeResult[] frame) throws InterruptedException {
        CommandRequest run = liveViewRun(frame);
        controller.sendBulkRequest(run);
        await(() -> frame[0] != null);
        run.cancel();
    }

    /** A live-view run with the live-view screen's part: the decoded frames go to frame[0]. */
    public static CommandRequest liveViewRun(DecodeResult[] frame) {
        return new CommandRequest(new CameraSession() {
            @Override public boolean isConnected() { return true; }
            @Override public boolean isBusy() { return false; }
            @Override public boolean hasEvents() { return false; }
            @Override public void setListener(DecodeResult result) { frame[0] = result; }
            @Override public boolean isSupported() { return true; }
        });
    }
}
