package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** From the app's start on the camera's Wi-Fi network: the automatic search finds the camera (SSDP, mDNS) and opens
 *  the grid. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticSearchTest {
    private PtpIpCamera camera;

    @After
    public void tearDown() {
        AppScreens.close(camera);
    }

    /** The grid that the search opened, once it lists the camera's images. */
    private GridActivity gridFound(String ssid, String model) throws InterruptedException {
        camera = PtpIpCamera.start(model, 15740).discoverable();
        AppScreens.joinWifi(ssid);
        ConnectActivity connect = AppScreens.connectScreen(true);
        GridActivity grid = AppScreens.next(connect, GridActivity.class);
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= camera.objectCount(), "the images are listed");
        return grid;
    }

    @Test
    public void canonAnsweringSsdpOpensTheGrid() throws Exception {
        GridActivity grid = gridFound("EOSR6-123_Canon0A", "canon");
        assertTrue(texts(grid).containsAll(List.of("Canon EOS R6", "IMG_0001.JPG")));
    }

    @Test
    public void nikonAnsweringMdnsOpensTheGrid() throws Exception {
        GridActivity grid = gridFound("Z_6_6012345", "nikon");
        assertTrue(texts(grid).containsAll(List.of("Z 6", "DSC_0001.JPG")));
    }
}
