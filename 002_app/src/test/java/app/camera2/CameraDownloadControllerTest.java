package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CameraDownloadController with the Canon EOS driver, against the camera stand-in as a Canon EOS R6. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the frames for real
public class CameraDownloadControllerTest {
    private StandInSession session;
    private PtpIpCamera camera;
    private CameraDownloadController controller;
    private List<String> events;

    @Before
    public void setUp() throws InterruptedException {
        session = new StandInSession("canon", 2);
        camera = session.camera;
        controller = session.controller;
        events = session.events;
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void loadsObjectListWithThumbnailsAndExif() throws Exception {
        assertTrue(events.toString(), events.containsAll(Arrays.asList("start", "notice Canon EOS R6", "status Canon EOS R6", "onConnected")));
        session.loadInfos();
        assertEquals(camera.objectCount(), controller.visibleHandles.size());
        int handle = session.handleNamed("0001.JPG");
        assertEquals(160, session.thumbnail(handle).getWidth());
        assertEquals(400, controller.getExifInfo(handle).iso);
    }

    @Test
    public void rawObjectYieldsItsEmbeddedPreview() throws Exception {
        session.loadInfos();
        int raw = session.handleNamed(".CR2");
        assertEquals((short) 0xB103, controller.getItem(raw).getStatus());
        Bitmap preview = session.thumbnail(raw);
        assertEquals(160, preview.getWidth());
        assertEquals(120, preview.getHeight());
    }

    @Test
    public void downloadsFullImageToTheDiskCache() throws Exception {
        session.loadInfos();
        int handle = session.handleNamed("0002.JPG");
        controller.requestFullImage(handle, new app.listeners.BitmapCallback(null, 3));
        session.await(() -> controller.hasImageData(handle) && !controller.loadingImage);
        Bitmap full = controller.getCachedBitmap(handle);
        assertEquals(1200, full.getWidth());
        assertEquals(800, full.getHeight());
    }

    @Test
    public void bulkDownloadWritesEachFileWithItsNotification() throws Exception {
        session.loadInfos();
        File folder = Files.createTempDirectory("bulk").toFile();
        List<Integer> handles = Arrays.asList(session.handleNamed("0001.JPG"), session.handleNamed("0003.JPG"), session.handleNamed(".CR2"));
        controller.queueDownloads(new ArrayList<>(handles), Uri.fromFile(folder));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        session.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        session.await(() -> controller.activeEntry == null && controller.bulkJobs.isEmpty() && folder.list().length == 3);
        for (int handle : handles) {
            File file = new File(folder, controller.getItem(handle).getFileName());
            assertEquals(Arrays.toString(folder.listFiles()), controller.getItem(handle).getDataLength(), file.length());
        }
    }

    @Test
    public void deleteRemovesTheObjectOnTheCamera() throws Exception {
        session.loadInfos();
        int handle = session.handleNamed("0002.JPG");
        int before = camera.objectCount();
        controller.deleteImage(handle);
        session.await(() -> camera.objectCount() == before - 1 && !controller.handleList.contains(handle));
        assertTrue(events.contains("onObjectRemoved " + handle));
    }

    @Test
    public void readsAndSetsAProperty() throws Exception {
        short iso = (short) 0xD103;
        session.await(() -> controller.getPropertyValue(iso) == 0x68); // the camera's property list in its first events
        short[] answer = new short[1];
        controller.requestPropertyValue(iso, 0x70, code -> answer[0] = code);
        session.await(() -> answer[0] != 0 && controller.getPropertyValue(iso) == 0x70);
        assertEquals((short) 0x2001, answer[0]);
    }

    @Test
    public void captureOnTheCameraShowsUpThroughEventPolling() throws Exception {
        session.loadInfos();
        List<Integer> before = new ArrayList<>(controller.handleList);
        camera.capture();
        session.await(() -> events.stream().anyMatch(e -> e.startsWith("onObjectAdded ")));
        int added = Integer.parseInt(events.stream().filter(e -> e.startsWith("onObjectAdded ")).findFirst().get().substring(14));
        assertFalse(before.contains(added));
        assertTrue(controller.handleList.contains(added));
        assertNotNull(controller.getItem(added));
    }

    @Test
    public void liveViewFrameDecodesAfterTheCameraWasBusy() throws Exception {
        short[] started = new short[1];
        controller.sendStatus(code -> started[0] = code); // starts live view: the viewfinder output goes on
        session.await(() -> started[0] != 0);
        DecodeResult[] frame = new DecodeResult[1];
        session.liveView(frame); // the first frame answers "not ready" (0xA102), the read is tried again
        assertEquals(1200, frame[0].bitmap.getWidth());
    }

    @Test
    public void unsupportedOperationIsAnsweredAndTheSessionStays() throws Exception {
        short[] answer = new short[1];
        controller.sendOperation((short) 0x910F, 1, code -> answer[0] = code, true); // Canon's capture: not on this camera
        session.await(() -> answer[0] != 0);
        assertEquals((short) 0x2005, answer[0]);
        assertTrue(controller.connected);
    }

    @Test
    public void lostConnectionDisconnects() throws Exception {
        camera.close();
        session.await(() -> events.contains("onDisconnected"));
        assertFalse(controller.ptpSession.isConnected());
    }
}
