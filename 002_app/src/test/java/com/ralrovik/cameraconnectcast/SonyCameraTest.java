package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;

import app.camera2.CameraDownloadController;
import app.camera2.CommandRequest;
import app.camera2.DecodeResult;
import app.camera2.StandInSession;

import stubs.camera.SonyCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** From the app's start on a Sony camera's Wi-Fi network: the automatic search finds it by SSDP and the session runs
 *  over the Camera Remote API (device description, JSON-RPC, image URLs, live-view stream). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the pictures for real
public class SonyCameraTest {
    private SonyCamera sony;

    @After
    public void tearDown() {
        AppScreens.close(null);
        if (sony != null) {
            sony.close();
        }
    }

    /** The grid that the automatic search opened on the Sony's network (pro: the purchase), once it lists the camera's pictures. */
    private GridActivity grid(boolean pro) throws InterruptedException {
        sony = SonyCamera.start(0);
        ((CCC) RuntimeEnvironment.getApplication()).hasSkuPro = pro; // the purchase state: the test's own call
        AppScreens.joinWifi("DIRECT-aB12:ILCE-7M3");
        ConnectActivity connect = AppScreens.connectScreen(true);
        GridActivity grid = AppScreens.next(connect, GridActivity.class);
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= sony.objectCount(), "the pictures are listed");
        return grid;
    }

    private static int handleNamed(CameraDownloadController controller, String name) {
        return controller.handleList.stream().filter(h -> controller.getItem(h).getFileName().equals(name)).findFirst().get();
    }

    @Test
    public void searchFindsTheSonyAndTheGridShowsDownloadsAndDeletesItsPictures() throws Exception {
        GridActivity grid = grid(true); // deleting is for Pro
        assertTrue(texts(grid).containsAll(List.of("ILCE-7M3", "DSC00001.JPG", "DSC00004.JPG", "Jun 1, 2024")));
        CameraDownloadController controller = grid.camera;
        GridSession cells = new GridSession(grid);
        int second = handleNamed(controller, "DSC00002.JPG");
        cells.cell(cells.positionOf("DSC00002.JPG")).performClick();
        ImageViewerActivity viewer = AppScreens.next(grid, ImageViewerActivity.class);
        await(() -> controller.getThumbnail(second) != null && controller.getCachedBitmap(second) != null, "the picture");
        assertEquals(160, controller.getThumbnail(second).getWidth());
        assertEquals(1200, controller.getCachedBitmap(second).getWidth());
        viewer.finish();
        grid.resumed = true; // back on the grid

        int before = sony.objectCount();
        cells.cell(cells.positionOf("DSC00003.JPG")).performLongClick();
        grid.findViewById(R.id.optDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> sony.objectCount() == before - 1 && grid.thumbAdapter.getItemCount() == before - 1, "the picture is gone");
        assertFalse(controller.handleList.stream().anyMatch(h -> controller.getItem(h).getFileName().equals("DSC00003.JPG")));

        File folder = Files.createTempDirectory("download").toFile(); // the file arrives whole
        int fourth = handleNamed(controller, "DSC00004.JPG");
        controller.queueDownloads(new ArrayList<>(List.of(fourth)), Uri.fromFile(folder));
        File file = new File(folder, "DSC00004.JPG");
        await(() -> controller.activeEntry == null && controller.bulkJobs.isEmpty() && file.exists(), "the download");
        assertEquals(controller.getItem(fourth).getDataLength(), file.length());
    }
    /** Live view as the live-view screen runs it (Pro: the grid's menu opens the screen), on the session the search
     *  opened: frames, a picture taken, half-press with its focus frame, zoom and a setting. */
    @Test
    public void liveViewShowsFramesTakesAPictureHalfPressesZoomsAndSets() throws Exception {
        GridActivity grid = grid(true); // live view is for Pro
        new GridSession(grid).choose(R.id.action_start_liveview);
        assertEquals(LiveViewActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        CameraDownloadController controller = grid.camera;
        assertTrue(controller.capabilities.isSupported() && controller.capabilities.isIdle()); // live view and capture
        short[] started = new short[1];
        controller.sendStatus(code -> started[0] = code); // live view, as its screen starts it
        await(() -> started[0] != 0 && sony.liveviewOn(), "live view starts");
        DecodeResult[] frame = new DecodeResult[1];
        CommandRequest run = StandInSession.liveViewRun(frame);
        controller.sendBulkRequest(run); // the frames of the live-view stream
        await(() -> frame[0] != null && frame[0].bitmap != null, "a live-view frame");
        assertEquals(640, frame[0].bitmap.getWidth());

        int before = sony.objectCount();
        controller.sendRequest((short) 4110, null, true); // the shutter
        await(() -> sony.objectCount() == before + 1 && grid.thumbAdapter.getItemCount() == before + 1, "the picture is taken");
        controller.sendRequest((short) 6, null, false); // half-press: the camera focuses, its frame comes with the frames
        await(() -> sony.focused() && frame[0] != null && !frame[0].focusFrames.isEmpty(), "the focus frame");
        controller.sendRequest((short) 7, null, false);
        controller.sendRequest((short) 9, null, false); // zoom in one step
        await(() -> !sony.focused() && sony.zoomPosition() > 0, "the camera zooms");
        controller.requestPropertyValue((short) 3, controller.getPropertyOptions((short) 3).indexOf("1/250"), null); // shutter
        await(() -> sony.shutterSpeed().equals("1/250") && controller.getPropertyValue((short) 3) == 6, "the setting is changed");
        run.cancel();
    }
}
