package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.GridSession.await;
import static com.ralrovik.cameraconnectcast.GridSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
import java.util.Set;

/** The grid's jobs, from the app's start on the camera stand-in (Canon EOS R6). */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
    private GridSession session;

    @org.junit.Before
    public void log() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Long-press starts the selection, a tap adds a cell, the date header selects its day, a tap leaves it. */
    @Test
    public void selectsByLongPressTapAndDateHeader() throws Exception {
        session = new GridSession("canon", true);
        GridActivity grid = session.grid;
        session.cell(session.positionOf("IMG_0001.JPG")).performLongClick();
        session.cell(session.positionOf("IMG_0002.JPG")).performClick(); // redrawn within the animation, too
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.toolbarOpen);
        assertEquals(2, grid.selectedHandles.size());
        grid.firstHeader.performClick(); // the first day's header, pinned above the grid: the whole day
        assertEquals(grid.camera.getHandleCount(), grid.selectedHandles.size());
        grid.firstHeader.performClick();
        assertFalse(grid.toolbarOpen);
    }

    /** A free user's long-press selects nothing: selection is for Lite and above. */
    @Test
    public void freeUserCannotSelect() throws Exception {
        session = new GridSession("canon", false);
        session.cell(session.positionOf("IMG_0001.JPG")).performLongClick();
        assertFalse(session.grid.toolbarOpen);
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
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(FolderDocumentsProvider.info());
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FolderDocumentsProvider.serve(folder)));
        NotificationManager notifications = (NotificationManager) grid.getSystemService(Context.NOTIFICATION_SERVICE);
        try { androidx.documentfile.provider.DocumentFile d = androidx.documentfile.provider.DocumentFile.fromTreeUri(grid, FolderDocumentsProvider.serve(folder)); System.out.println("DBG doc " + d.exists() + " " + d.canWrite() + " " + d.createFile("image/jpeg", "X.JPG")); } catch (RuntimeException e) { e.printStackTrace(System.out); }
        try { await(() -> false, "x"); } catch (AssertionError e) { System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " list " + grid.selectedHandleList + " jobs " + grid.camera.bulkJobs + " " + grid.camera.activeEntry + " files " + java.util.Arrays.toString(folder.list())); }
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), "the download's notification");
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
        try { await(() -> false, "x"); } catch (AssertionError e) { System.out.println("DBG share " + grid.shareFiles + " count " + grid.downloadCount + " attempts " + grid.shareAttempts + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        await(() -> shadowOf(grid).peekNextStartedActivityForResult() != null, "the share chooser");
        Intent chooser = shadowOf(grid).getNextStartedActivityForResult().intent;
        System.out.println("DBG " + chooser + " " + chooser.getExtras());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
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
        assertFalse(texts(grid.getWindow().getDecorView()).contains("IMG_0002.JPG"));
    }

    @Test
    public void takesAPictureFromTheMenu() throws Exception {
        session = new GridSession("canon", false);
        int before = session.camera.objectCount();
        shadowOf(session.grid).clickMenuItem(R.id.action_capture);
        await(() -> session.camera.objectCount() == before + 1 && session.grid.thumbAdapter.getItemCount() == before + 1, "the new picture is listed");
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
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
