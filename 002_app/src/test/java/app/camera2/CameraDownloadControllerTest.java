package app.camera2;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.widget.DownloadCallback;

import app.exif.Mp4ThumbnailExtractor;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
    public void thumbnailsGoOnAfterACr3WithAnEmptyBox() throws Exception {
        session.loadInfos();
        byte[] cr3 = cr3(new byte[] {0, 0, 0, 0, 'f', 'r', 'e', 'e'}); // size 0: the box runs to the end of Canon's box
        ByteArrayOutputStream preview = new ByteArrayOutputStream();
        Mp4ThumbnailExtractor reader = new Mp4ThumbnailExtractor(preview, new DownloadCallback(controller, preview, session.handleNamed(".CR3"), 13, false));
        controller.runOnCameraThread(() -> reader.onDataReceived(1, cr3.length, cr3.length, cr3, 0, cr3.length));
        assertEquals(160, session.thumbnail(session.handleNamed("0001.JPG")).getWidth());
    }

    @Test
    public void cr3PreviewReadOverUsbBecomesItsThumbnail() throws Exception {
        session.loadInfos();
        int raw = session.handleNamed(".CR3");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        session.thumbnail(session.handleNamed("0001.JPG")).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] cr3 = cr3(box("THMB", new byte[16], jpeg.toByteArray()));
        int firstChunk = 24 + ByteBuffer.wrap(cr3).getInt(24) + 8; // ends 8 bytes into the XMP box
        byte[] packet = new byte[12 + firstChunk]; // USB: the container header, then the file's first bytes
        System.arraycopy(cr3, 0, packet, 12, firstChunk);
        byte[] rest = Arrays.copyOfRange(cr3, firstChunk, cr3.length);
        ByteArrayOutputStream preview = new ByteArrayOutputStream();
        Mp4ThumbnailExtractor reader = new Mp4ThumbnailExtractor(preview, new DownloadCallback(controller, preview, raw, 13, false));
        reader.onDataReceived(1, cr3.length, firstChunk, packet, 12, firstChunk);
        reader.onDataReceived(1, cr3.length, cr3.length, rest, 0, rest.length);
        session.await(() -> controller.getThumbnail(raw) != null);
        assertEquals(160, controller.getThumbnail(raw).getWidth());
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
    public void cacheOfAnOlderAppVersionIsUpgradedAndKeepsObjectInfos() throws Exception {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("ptpcache.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE downloaded (handle INTEGER, device VARCHAR(20), timestamp DATETIME, filename VARCHAR(32), "
                + "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");
        old.execSQL("CREATE TABLE objectinfo (handle INTEGER, device VARCHAR(20), timestamp DATETIME, info BLOB, "
                + "CONSTRAINT pk_table PRIMARY KEY (handle,device) )");
        old.setVersion(7);
        old.close();
        HashMap<Integer, FileRecord> cached = new HashMap<>();
        assertEquals(0, controller.database.loadObjectInfos(controller.handleList, cached, controller.infoCache)); // opens it
        session.loadInfos();
        session.await(() -> controller.database.loadObjectInfos(controller.handleList, cached, controller.infoCache) == camera.objectCount());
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
    public void largerLiveViewFrameAfterASmallerOneDecodes() throws Exception {
        DecodeResult[] frame = new DecodeResult[1];
        CommandRequest run = StandInSession.liveViewRun(frame);
        controller.processCommandData(uncompressedFrame(320, 212), run);
        assertEquals(320, frame[0].bitmap.getWidth());
        controller.processCommandData(uncompressedFrame(640, 424), run); // the next frames larger, e.g. the zoom ended
        run.cancel();
        assertEquals(640, frame[0].bitmap.getWidth());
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

    /** An uncompressed (YCbCr 4:2:2) live-view frame of width x height, as the older Canon bodies send it. */
    private static byte[] uncompressedFrame(int width, int height) {
        int size = 40 + width * height * 2 + 40;
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(0, size).putInt(12, width).putInt(16, height)
                .putInt(32, height).array();
    }

    /** A CR3: ftyp; moov with Canon's box (CNCV, then the box given); the XMP box; mdat. */
    private static byte[] cr3(byte[] canonBox) throws IOException {
        byte[] canon = box("uuid", ByteBuffer.allocate(16).putLong(0x85c0b687820f11e0L).putLong(0x8111f4ce462b6a48L).array(),
                box("CNCV", "CanonCR3_001/01.09.00/00.00.00".getBytes(US_ASCII)), canonBox);
        byte[] xmp = box("uuid", ByteBuffer.allocate(16).putLong(0xbe7acfcb97a942e8L).putLong(0x9c71999491e3afacL).array(),
                "<x:xmpmeta><rdf:RDF><rdf:Description><xmp:Rating>3</xmp:Rating></rdf:Description></rdf:RDF></x:xmpmeta>".getBytes(US_ASCII));
        return join(box("ftyp", "crx \0\0\0\1crx isom".getBytes(US_ASCII)), box("moov", canon), xmp, box("mdat", new byte[64]));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = join(parts);
        return join(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes(US_ASCII)).array(), body);
    }

    private static byte[] join(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
