package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.exif.PhotoMetadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** CameraDownloadController with the Nikon Z driver (ShutterDelayConfig), against the camera stand-in as a Z 6. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the frames for real
public class NikonDriverTest {
    private StandInSession session;
    private CameraDownloadController controller;

    @Before
    public void setUp() throws InterruptedException {
        session = new StandInSession("nikon", 3);
        controller = session.controller;
        session.loadInfos();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Writes an IFD at the buffer's position: tag, type, count and inline value per entry; no next IFD. */
    private static void ifd(ByteBuffer tiff, int... entries) {
        tiff.putShort((short) (entries.length / 4));
        for (int i = 0; i < entries.length; i += 4) {
            tiff.putShort((short) entries[i]).putShort((short) entries[i + 1]).putInt(entries[i + 2]).putInt(entries[i + 3]);
        }
        tiff.putInt(0);
    }

    @Test
    public void listsObjectsAndReadsTheNefsEmbeddedPreview() throws Exception {
        assertTrue(controller.formatHelper.session instanceof ShutterDelayConfig);
        int nef = session.handleNamed(".NEF");
        assertEquals(160, session.thumbnail(nef).getWidth()); // the large thumbnail's EXIF thumbnail
        assertEquals(400, controller.getExifInfo(nef).iso);
        controller.requestFullImage(nef, null); // the JPEG in the NEF's first SubIFD, read with partial transfers
        session.await(() -> controller.fullBitmapCache.get(nef) != null);
        assertEquals(1200, ((Bitmap) controller.fullBitmapCache.get(nef)).getWidth());
    }

    @Test
    public void captureOnTheCameraShowsUpThroughEventPolling() throws Exception {
        int before = controller.getHandleCount();
        session.camera.capture();
        session.await(() -> session.events.contains("onObjectAdded 7")); // the camera's next number (after its movie)
        assertEquals(before + 1, controller.getHandleCount());
        assertEquals("DSC_0007.JPG", controller.getItem(7).getFileName());
    }

    @Test
    public void liveViewFrameDecodes() throws Exception {
        short[] started = new short[1];
        controller.sendStatus(code -> started[0] = code);
        session.await(() -> started[0] != 0);
        assertEquals((short) 0x2001, started[0]);
        DecodeResult[] frame = new DecodeResult[1];
        session.liveView(frame); // busy (0x2019) while live view starts, then frames
        assertEquals(640, frame[0].bitmap.getWidth());
        assertEquals(6000, frame[0].sensorWidth); // the sensor's width the header gives
    }

    @Test
    public void nefShotSouthAndWestGivesNegativeCoordinatesAndItsSize() throws Exception {
        ByteBuffer nef = ByteBuffer.allocate(212); // big-endian ("MM"), as Nikon writes it
        nef.putShort((short) 0x4D4D).putShort((short) 42).putInt(8);
        ifd(nef, 0x014A, 4, 2, 38, 0x8825, 4, 1, 106); // IFD0: the two SubIFDs, the GPS IFD
        nef.putInt(46).putInt(76);
        ifd(nef, 0x0201, 4, 1, 208, 0x0202, 4, 1, 4); // SubIFD 1: the JPEG
        ifd(nef, 0x0100, 4, 1, 6048, 0x0101, 4, 1, 4024); // SubIFD 2: the RAW data
        ifd(nef, 1, 2, 2, 'S' << 24, 2, 5, 3, 160, 3, 2, 2, 'W' << 24, 4, 5, 3, 184); // GPS: S 34 36' 12", W 58 22' 54"
        nef.putInt(34).putInt(1).putInt(36).putInt(1).putInt(12).putInt(1).putInt(58).putInt(1).putInt(22).putInt(1)
                .putInt(54).putInt(1).put(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        PhotoMetadata[] shown = new PhotoMetadata[1];
        OutputStage stage = controller.formatHelper.createWriter(new ByteArrayOutputStream(), new MetadataListener() {
            @Override public void onMetadataParsed(PhotoMetadata metadata) { shown[0] = metadata; }
            @Override public void onOutputComplete(PhotoMetadata metadata) {}
        }, (short) 0x3000);
        for (int at = 0; at < nef.capacity(); at += 48) { // in packets, as the partial transfers hand it in
            byte[] packet = Arrays.copyOfRange(nef.array(), at, Math.min(at + 48, nef.capacity()));
            stage.onDataReceived(0, 0, 0, packet, 0, packet.length);
        }
        assertTrue(stage.isFinished());
        assertEquals(-34.60333, shown[0].gpsLatitude, 1e-5);
        assertEquals(-58.38167, shown[0].gpsLongitude, 1e-5);
        assertEquals(6048, shown[0].imageWidth);
    }
}
