package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import stubs.camera.PtpIpCamera;

import streaming.CleanupTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP server that a Cast device loads the shown picture from (CCC.showOnCast; no Cast device here). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // encodes and decodes the JPEG for real
public class CastServerTest {
    private final CCC app = (CCC) RuntimeEnvironment.getApplication();
    private PtpIpCamera camera;
    private CleanupTask server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppScreens.close(camera);
    }

    @Test
    public void serverAnswersTheShownImageAsJpeg() throws Exception {
        camera = PtpIpCamera.start("canon", 15740);
        AppScreens.grid(AppScreens.connectScreen(false), camera);
        int handle = app.cameraController.getHandle(0);
        await(() -> app.cameraController.getThumbnail(handle) != null, "the grid shows the picture");
        // as showOnCast starts it, on this machine's address in place of the phone's Wi-Fi address
        server = new CleanupTask("127.0.0.1");
        server.controller = app.cameraController;
        server.start();
        String name = app.cameraController.getItem(handle).getFileName();
        HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + CleanupTask.PORT + "/" + name + "?handle=" + handle).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals("image/jpeg", get.getContentType());
        byte[] jpeg = get.getInputStream().readAllBytes();
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF); // JPEG's start of image
        Bitmap served = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(served);
        assertEquals(app.cameraController.getThumbnail(handle).getWidth(), served.getWidth());
    }
}
