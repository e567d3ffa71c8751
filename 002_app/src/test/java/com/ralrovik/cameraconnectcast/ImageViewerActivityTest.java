package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrovik.commonlib.slideuppanel.SlidingUpPanelLayout;

import panel.PanelState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** The image viewer, opened by tapping a thumbnail of the grid, on the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {
    private GridSession session;

    @After
    public void tearDown() {
        session.close();
    }

    private ImageViewerActivity open(String model, String fileName) throws InterruptedException {
        session = new GridSession(model, true);
        session.cell(session.positionOf(fileName)).performClick();
        ImageViewerActivity viewer = AppScreens.next(session.grid, ImageViewerActivity.class);
        await(() -> viewer.viewerReady, "the viewer is ready");
        return viewer;
    }

    private static int shownHandle(ImageViewerActivity viewer) {
        return viewer.camera.getVisibleHandle(viewer.viewPager.getCurrentItem(), viewer.rtl);
    }

    /** With the default settings (thumbnail strip on): the picture in full, its EXIF, histogram and GPS position;
     *  paging to the next picture shows that one. */
    @Test
    public void showsTheFullImageWithExifHistogramAndGpsAndPages() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0003.JPG");
        assertTrue(viewer.galleryEnabled);
        int handle = shownHandle(viewer);
        await(() -> viewer.camera.getCachedBitmap(handle) != null && viewer.currentInfo != null, "the full image and its EXIF");
        Bitmap full = viewer.camera.getCachedBitmap(handle);
        assertEquals(1200, full.getWidth());
        List<String> shown = texts(viewer);
        assertTrue(shown.toString(), shown.containsAll(List.of("5 / 7", "IMG_0003.JPG", "F4.0", "50.0 mm", "(35.6812, 139.7671)")));
        await(() -> viewer.findViewById(R.id.hist_full).getVisibility() == View.VISIBLE, "the histogram");
        viewer.viewPager.setCurrentItem(viewer.viewPager.getCurrentItem() + 1);
        await(() -> texts(viewer).containsAll(List.of("6 / 7", "IMG_0002.JPG")), "the next picture");
    }

    @Test
    public void downloadsTheImage() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0002.JPG");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs(); // as on a phone
        shadowOf(viewer).clickMenuItem(R.id.action_download);
        File file = new File(downloads, "IMG_0002.JPG");
        long size = viewer.camera.getItem(shownHandle(viewer)).getDataLength();
        await(() -> file.length() == size, "the file is written whole");
    }

    @Test
    public void sharesTheImageAsAContentUri() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0002.JPG");
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        await(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null, "the share chooser");
        Intent share = shadowOf(viewer).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(viewer.getContentResolver().openInputStream(uri).readAllBytes().length > 0);
    }

    /** Deleting on the viewer removes the page; a picture the camera adds meanwhile is added as a page. */
    @Test
    public void deletesTheImageAndFollowsTheCamerasNewShots() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0002.JPG");
        int deleted = shownHandle(viewer);
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> session.camera.objectCount() == 6 && viewer.pagerAdapter.getCount() == 6
                && shownHandle(viewer) != deleted, "the page is gone");
        session.camera.capture();
        await(() -> viewer.pagerAdapter.getCount() == 7, "the new shot's page");
        assertTrue(viewer.getSupportActionBar().getTitle().toString(), viewer.getSupportActionBar().getTitle().toString().endsWith("/ 7"));
    }

    /** The embedded previews of Canon's RAW files: CR3 (ISO BMFF), and CR2 (TIFF) on the next page. */
    @Test
    public void showsThePreviewsOfCr3AndCr2() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0006.CR3");
        for (String name : new String[] {"IMG_0006.CR3", "IMG_0005.CR2"}) {
            int handle = shownHandle(viewer);
            assertEquals(name, viewer.camera.getItem(handle).getFileName());
            await(() -> viewer.camera.getCachedBitmap(handle) != null, name + "'s preview");
            assertEquals(name, 1200, viewer.camera.getCachedBitmap(handle).getWidth());
            // as the strip's tap pages: Robolectric draws no frames, so a smooth scroll settles only when the pages
            // change, and the viewer asks for a page's picture once the pager is at rest
            viewer.viewPager.setCurrentItem(viewer.viewPager.getCurrentItem() + 1, false);
        }
    }

    /** Back with the info panel pulled up lowers the panel; the viewer stays open. */
    @Test
    public void backWithTheInfoPanelUpLowersThePanel() throws Exception {
        ImageViewerActivity viewer = open("canon", "IMG_0002.JPG");
        SlidingUpPanelLayout panel = viewer.slidingPanel;
        int x = panel.getWidth() / 2, handle = panel.getChildAt(1).getTop(); // the panel's handle, pulled to the top
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, panel.getHeight() - 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, handle + 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 0, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 0, 0));
        assertEquals(PanelState.EXPANDED, panel.getPanelState());

        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        await(() -> { // the frames that Robolectric does not draw move the panel
            panel.computeScroll();
            return panel.getPanelState() == PanelState.COLLAPSED;
        }, "the panel is down");
    }

    @Test
    public void showsThePreviewOfANef() throws Exception {
        ImageViewerActivity viewer = open("nikon", "DSC_0005.NEF");
        int handle = shownHandle(viewer);
        await(() -> viewer.camera.getCachedBitmap(handle) != null, "the NEF's preview");
        assertEquals(1200, viewer.camera.getCachedBitmap(handle).getWidth());
        assertTrue(texts(viewer).toString(), texts(viewer).contains("1200 x 800")); // from the camera's object info
    }
}
