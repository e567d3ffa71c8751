package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.camera2.CameraDownloadController;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.exif.PhotoMetadata;

import camera.CameraController;

import com.ralrovik.commonlib.views.WheelView;

import stubs.camera.SonyCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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
    /** Live view opened from the grid's menu (Pro), through the screen's controls: frames, the shutter button
     *  (pressed: half-press and focus; the click takes a picture), the tele button zooms, the exposure compensation wheel sets. */
    @Test
    public void liveViewShowsFramesTakesAPictureHalfPressesZoomsAndSets() throws Exception {
        GridActivity grid = grid(true); // live view is for Pro
        new GridSession(grid).choose(R.id.action_start_liveview);
        LiveViewActivity live = AppScreens.next(grid, LiveViewActivity.class);
        await(() -> live.liveImage.getDrawable() != null && sony.liveviewOn(), "a live-view frame is shown");
        assertEquals(640, live.liveImage.getDrawable().getIntrinsicWidth());

        int before = sony.objectCount();
        await(() -> live.shutterButton.isEnabled(), "the shutter button is enabled");
        long t = SystemClock.uptimeMillis();
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        await(sony::focused, "the half-press focuses");
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> sony.objectCount() == before + 1 && grid.thumbAdapter.getItemCount() == before + 1, "the picture is taken");

        View tele = live.findViewById(R.id.btn_zoom_t);
        await(() -> tele.getVisibility() == View.VISIBLE, "the zoom buttons are shown");
        t = SystemClock.uptimeMillis();
        tele.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tele.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> sony.zoomPosition() > 0, "the camera zooms");

        WheelView wheel = live.selector; // exposure compensation, turned slowly to its end
        await(() -> wheel.getItems().size() > 1 && sony.exposureCompensation() == 0, "the compensation values are shown");
        t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, -100000, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, -100000, 10, 0));
        await(() -> sony.exposureCompensation() > 0, "the setting is changed");
    }

    /** A shutter speed of 1/2.5 s, as the camera reports it: the exposure counts 400 ms, and the shutter button takes
     *  the picture. */
    @Test
    public void decimalShutterSpeedCountsItsTimeAndTakesAPicture() throws Exception {
        GridActivity grid = grid(true);
        new GridSession(grid).choose(R.id.action_start_liveview);
        LiveViewActivity live = AppScreens.next(grid, LiveViewActivity.class);
        await(() -> live.liveImage.getDrawable() != null && live.shutterButton.isEnabled(), "the live view is ready");
        CameraDownloadController controller = grid.camera;
        controller.setPropertyOptions((short) 3, "1/2.5", new ArrayList<>(List.of("1\"", "1/2.5", "1/1.6", "1/125"))); // the camera's event
        assertEquals(400, live.cameraController.getShutterSpeed());
        assertEquals(400, ((CameraController) controller.ptpSession).getShootInterval());

        int before = sony.objectCount();
        long t = SystemClock.uptimeMillis();
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        live.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> sony.objectCount() == before + 1 && grid.thumbAdapter.getItemCount() == before + 1, "the picture is taken");
    }

    /** An ARW whose first IFD points to the preview itself (no SubIFDs), read in small pieces: the preview comes out
     *  whole. */
    @Test
    public void rawPreviewWithoutSubIfdsComesOutWhole() throws Exception {
        byte[] preview = new byte[1500];
        new Random(7).nextBytes(preview);
        preview[0] = (byte) 0xFF;
        preview[1] = (byte) 0xD8;
        ByteBuffer raw = ByteBuffer.allocate(2400).order(ByteOrder.LITTLE_ENDIAN);
        raw.put(new byte[] {'I', 'I', 42, 0}).putInt(8).putShort((short) 3); // header, IFD0 with three tags
        raw.putShort((short) 274).putShort((short) 3).putInt(1).putInt(1); // orientation
        raw.putShort((short) 513).putShort((short) 4).putInt(1).putInt(512); // preview offset
        raw.putShort((short) 514).putShort((short) 4).putInt(1).putInt(preview.length); // preview length
        raw.putInt(0).position(512);
        raw.put(preview);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStage parser = new CameraController().createWriter(out, new MetadataListener() {
            @Override
            public void onMetadataParsed(PhotoMetadata metadata) {
            }

            @Override
            public void onOutputComplete(PhotoMetadata metadata) {
            }
        }, (short) 0);
        byte[] chunk = new byte[200];
        InputStream in = new ByteArrayInputStream(raw.array());
        for (int n; !parser.isFinished() && (n = in.read(chunk)) > 0; ) {
            parser.onDataReceived(0, 0L, 0L, chunk, 0, n);
        }
        assertTrue(parser.isFinished());
        assertArrayEquals(preview, out.toByteArray());
    }
}
