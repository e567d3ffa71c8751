package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
}
