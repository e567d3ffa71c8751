package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static com.ralrovik.cameraconnectcast.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.camera2.CameraDownloadController;

import stubs.storage.FolderDocumentsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The grid's jobs, from the app's start on the camera stand-in (Canon EOS R6: 4 JPGs, a CR2, a CR3, a movie). */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
    private GridSession session;

    @After
    public void tearDown() {
        session.close();
    }

    private List<String> names() {
        CameraDownloadController camera = session.grid.camera;
        List<String> names = new ArrayList<>();
        for (Object handle : camera.visibleHandles) {
            names.add(camera.getItem((Integer) handle).getFileName());
        }
        return names;
    }

    /** Long-press starts the selection, a tap adds a cell (its neighbour redrawn within its animation), each date
     *  header selects its day, and the pinned header of the first day takes it out again. */
    @Test
    public void selectsByLongPressTapAndDateHeader() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        session.cell(0).performLongClick();
        session.cell(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.toolbarOpen);
        assertEquals(2, grid.selectedHandles.size());
        int firstDay = grid.camera.headerInfos.get(1).id; // where the second day starts
        grid.firstHeader.performClick();
        assertEquals(firstDay, grid.selectedHandles.size());
        session.cell(firstDay).performClick(); // the second day's header, inside the grid
        assertEquals(grid.camera.getHandleCount(), grid.selectedHandles.size());
        grid.firstHeader.performClick();
        assertEquals(grid.camera.getHandleCount() - firstDay, grid.selectedHandles.size());
    }

    /** A free user's long-press selects nothing, and the filter buttons are hidden: both are for Lite and above;
     *  the menu hides party mode and photo booth (Pro; party mode also Lite with live view). */
    @Test
    public void freeUserCannotSelectOrFilter() throws Exception {
        session = new GridSession("canon", false);
        session.cell(0).performLongClick();
        assertFalse(session.grid.toolbarOpen);
        assertFalse(session.grid.findViewById(R.id.btnJpg).isShown());
        session.grid.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.grid.toolbar.getMenu().findItem(R.id.action_start_partymode).isVisible());
        assertFalse(session.grid.toolbar.getMenu().findItem(R.id.action_start_photobooth).isVisible());
    }

    @Test
    public void filtersJpgRawVideoAndProtected() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        grid.findViewById(R.id.btnJpg).performClick();
        assertEquals(List.of("MVI_0007.MP4", "IMG_0006.CR3", "IMG_0005.CR2"), names());
        grid.findViewById(R.id.btnJpg).performClick();
        grid.findViewById(R.id.btnRaw).performClick();
        assertFalse(names().contains("IMG_0005.CR2") || names().contains("IMG_0006.CR3"));
        grid.findViewById(R.id.btnRaw).performClick();
        grid.findViewById(R.id.btnVid).performClick();
        assertEquals(6, grid.thumbAdapter.getItemCount());
        assertFalse(names().contains("MVI_0007.MP4"));
        grid.findViewById(R.id.btnVid).performClick();
        grid.findViewById(R.id.btnLock).performClick();
        assertEquals(List.of("IMG_0001.JPG"), names());
    }

    @Test
    public void sortsByRatingAndByDate() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        session.choose(R.id.action_sort_by_rating);
        assertTrue(grid.camera.sortByRating);
        assertEquals("3", grid.camera.headerInfos.get(0).name); // best rated first: the three-star pictures
        assertEquals(Set.of("IMG_0004.JPG", "IMG_0005.CR2", "IMG_0006.CR3"), Set.copyOf(names().subList(0, 3)));
        session.choose(R.id.action_sort_by_date);
        assertFalse(grid.camera.sortByRating);
        assertEquals("MVI_0007.MP4", names().get(0));
    }

    /** The card choice steps through card 1, card 2 and all cards. */
    @Test
    public void choosesTheCard() throws Exception {
        session = new GridSession("canon", true);
        session.choose(R.id.action_sdcard_all);
        assertEquals(List.of("MVI_0007.MP4", "IMG_0004.JPG", "IMG_0003.JPG", "IMG_0002.JPG", "IMG_0001.JPG"), names());
        session.choose(R.id.action_sdcard_1);
        assertEquals(List.of("IMG_0006.CR3", "IMG_0005.CR2"), names());
        session.choose(R.id.action_sdcard_2);
        assertEquals(7, names().size());
    }

    @Test
    public void showsTheDeviceInfoWithTheShutterCount() throws Exception {
        session = new GridSession("canon", false);
        session.choose(R.id.action_device_info);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Canon Inc.\r\nCanon EOS R6\r\nVersion:"));
        assertTrue(message, message.endsWith("\r\nSc: 4"));
    }

    @Test
    public void downloadsTheSelectionIntoThePickedFolder() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        grid.firstHeader.performClick();
        Set<Integer> selected = Set.copyOf(grid.selectedHandles);
        grid.findViewById(R.id.optDownload).performClick();
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        File folder = Files.createTempDirectory("download").toFile();
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, FolderDocumentsProvider.AUTHORITY);
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FolderDocumentsProvider.serve(folder)));
        // the job's notification shows only while it runs (a few small files: it may be gone before a look)
        await(() -> grid.camera.bulkJobs.isEmpty() && grid.camera.activeEntry == null
                && folder.list().length == selected.size(), "each file is written");
        for (int handle : selected) {
            File file = new File(folder, grid.camera.getItem(handle).getFileName());
            assertEquals(grid.camera.getItem(handle).getDataLength(), file.length());
        }
    }

    @Test
    public void sharesTheSelectionAsContentUris() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        session.cell(session.positionOf("IMG_0002.JPG")).performLongClick();
        grid.findViewById(R.id.optShare).performClick();
        await(() -> shadowOf(grid).peekNextStartedActivityForResult() != null, "the share chooser");
        Intent share = shadowOf(grid).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertTrue(grid.getContentResolver().openInputStream(uris.get(0)).readAllBytes().length > 0);
    }

    @Test
    public void deletesTheSelectionOnTheCamera() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        int before = session.camera.objectCount();
        session.cell(session.positionOf("IMG_0002.JPG")).performLongClick();
        grid.findViewById(R.id.optDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> session.camera.objectCount() == before - 1 && grid.thumbAdapter.getItemCount() == before - 1, "the picture is gone");
        assertFalse(names().contains("IMG_0002.JPG"));
    }

    @Test
    public void takesAPictureFromTheMenu() throws Exception {
        session = new GridSession("canon", false);
        int before = session.camera.objectCount();
        session.choose(R.id.action_capture);
        await(() -> session.camera.objectCount() == before + 1 && session.grid.thumbAdapter.getItemCount() == before + 1, "the new picture is listed");
        assertEquals("IMG_0008.JPG", names().get(0));
    }

    /** Back asks whether to disconnect; Disconnect closes the session, and back returns to the connect screen. */
    @Test
    public void disconnectReturnsToTheConnectScreen() throws Exception {
        session = new GridSession("canon", false);
        GridActivity grid = session.grid;
        grid.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !grid.camera.connected, "the session is closed");
        assertTrue(texts(grid).toString(), session.camera.objectCount() > 0);
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
