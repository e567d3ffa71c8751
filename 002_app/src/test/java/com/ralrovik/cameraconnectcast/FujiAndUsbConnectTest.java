package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.camera2.CameraDownloadController;
import app.camera2.CommandRequest;
import app.camera2.DecodeResult;
import app.camera2.StandInSession;
import stubs.camera.FujiCamera;
import stubs.camera.PtpIpCamera;
import stubs.camera.UsbCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** From the app's start: a Fujifilm camera found by the Wi-Fi search's probe, and a camera plugged in by USB. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the pictures for real
public class FujiAndUsbConnectTest {
    private final List<AutoCloseable> cameras = new ArrayList<>();
    private UsbCamera usb;

    @After
    public void tearDown() throws Exception {
        AppScreens.close(null);
        if (usb != null) {
            usb.detach();
        }
        for (AutoCloseable camera : cameras) {
            camera.close();
        }
    }

    /** The grid the connect screen opened, once it lists count images. */
    private static GridActivity grid(ConnectActivity activity, int count) throws InterruptedException {
        GridActivity grid = AppScreens.next(activity, GridActivity.class);
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= count, "the images are listed");
        return grid;
    }

    private static int handleNamed(CameraDownloadController controller, String name) {
        return controller.handleList.stream().filter(h -> controller.getItem(h).getFileName().equals(name)).findFirst().get();
    }

    /** Downloads one image as the grid's download does; the file arrives whole. */
    private static void download(CameraDownloadController controller, int handle) throws Exception {
        File folder = Files.createTempDirectory("download").toFile();
        controller.queueDownloads(new ArrayList<>(List.of(handle)), Uri.fromFile(folder));
        File file = new File(folder, controller.getItem(handle).getFileName());
        await(() -> controller.activeEntry == null && controller.bulkJobs.isEmpty() && file.exists(), "the download");
        assertEquals(controller.getItem(handle).getDataLength(), file.length());
    }

    @Test
    public void fujiProbeConnectsAndTheGridShowsJpegsAndTheRafPreviewAndLiveView() throws Exception {
        FujiCamera fuji = FujiCamera.start(55740);
        cameras.add(fuji);
        ConnectActivity activity = AppScreens.connectScreen(true); // the automatic search probes the Fujifilm address first
        GridActivity grid = grid(activity, fuji.objectCount());
        assertTrue(texts(grid).containsAll(List.of("X-T3", "DSCF0001.JPG", "DSCF0005.RAF")));
        CameraDownloadController controller = grid.camera;
        await(() -> controller.getThumbnail(handleNamed(controller, "DSCF0002.JPG")) != null
                && controller.thumbQueue.isEmpty() && !controller.thumbsLoading, "the grid's thumbnails"); // (the
        // driver reads them on the camera thread for the worker that decodes them, ahead of the viewer's requests)
        GridSession cells = new GridSession(grid);
        for (String name : List.of("DSCF0002.JPG", "DSCF0005.RAF")) { // the viewer shows the picture, the RAF its JPEG
            cells.cell(cells.positionOf(name)).performClick();
            ImageViewerActivity viewer = AppScreens.next(grid, ImageViewerActivity.class);
            int handle = handleNamed(controller, name);
            await(() -> controller.getCachedBitmap(handle) != null, "the picture of " + name);
            assertEquals(1200, controller.getCachedBitmap(handle).getWidth());
            viewer.finish();
            grid.resumed = true; // back on the grid
        }
        download(controller, handleNamed(controller, "DSCF0003.JPG"));
        short[] started = new short[1];
        controller.sendStatus(code -> started[0] = code); // live view, as its screen starts it
        await(() -> started[0] != 0, "live view starts");
        DecodeResult[] frame = new DecodeResult[1];
        CommandRequest run = StandInSession.liveViewRun(frame);
        controller.sendBulkRequest(run); // InitiateOpenCapture, then the frames from the camera's second channel
        await(() -> frame[0] != null, "a live-view frame");
        run.cancel();
        assertEquals(1200, frame[0].bitmap.getWidth());
    }

    @Test
    public void usbCameraOpensTheGridWhenThePermissionIsGranted() throws Exception {
        PtpIpCamera camera = PtpIpCamera.start("canon", 0);
        cameras.add(camera);
        ConnectActivity activity = AppScreens.connectScreen(false);
        usb = UsbCamera.attach(camera, false); // plugged in: the app may not open it yet
        shadowOf(Looper.getMainLooper()).idle();
        activity.connectUsbButton.performClick(); // asks for the permission
        usb.answerPermission(true);
        GridActivity grid = grid(activity, camera.objectCount());
        assertTrue(texts(grid).containsAll(List.of("Canon EOS R6", "IMG_0001.JPG")));
        download(grid.camera, handleNamed(grid.camera, "IMG_0002.JPG"));
    }

    @Test
    public void refusedPermissionAndDeviceWithoutPtpInterfaceConnectNothing() throws Exception {
        PtpIpCamera camera = PtpIpCamera.start("nikon", 0);
        cameras.add(camera);
        ConnectActivity activity = AppScreens.connectScreen(false);
        usb = UsbCamera.attach(camera, false);
        activity.connectUsbButton.performClick();
        usb.answerPermission(false); // the request is answered, the connect screen stays
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        CCC app = (CCC) activity.getApplication();
        assertFalse(app.cameraController != null && app.cameraController.connected);
        usb.detach();
        usb = UsbCamera.attach(null, true); // a card reader
        activity.connectUsbButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.usb_no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
