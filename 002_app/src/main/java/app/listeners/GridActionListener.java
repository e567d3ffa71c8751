/*
 * Handles clicks on GridActivity controls, and the mode chosen at construction picks the action.
 * Mode 0 toggles selection of items around the first visible position, mode 1 closes the selection
 * toolbar, mode 2 confirms deletion of the selection, and any other value shares the selected
 * items. Sharing sets activity.downloadCount to the number of selected items and lowers it as each
 * video is skipped or each bitmap arrives. Each step advances a progress dialog, and scheduleShare
 * is called when the count reaches zero. The activity's selectedHandles, toolbarOpen flag and
 * camera are read and changed in place.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import app.camera2.CameraDownloadController;
import app.camera2.ImageInfo;
import compat.PermissionChecker;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

// Click listeners for GridActivity
public final class GridActionListener implements View.OnClickListener {
    public final int mode;
    public final GridActivity activity;

    public GridActionListener(GridActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Selection acts on the first item visible in the grid layout, not on the view
                // that was clicked.
                int position = activity.layoutManager.findFirstVisibleItemPosition();
                if (activity.toolbarOpen) {
                    // The checks run in order. A run that tests fully selected is deselected, one
                    // that only passes isSelectedRunFrom gets selectRunBefore, and otherwise the
                    // run from this position is selected.
                    if (activity.isRunFullySelected(position)) {
                        activity.deselectRunFrom(position);
                    } else if (activity.isSelectedRunFrom(position)) {
                        activity.selectRunBefore(position);
                    } else {
                        activity.selectRunFrom(position);
                    }
                    // When the selection becomes empty, the toolbar is closed before the count,
                    // adapter and hints refresh.
                    if (activity.selectedHandles.size() == 0) {
                        activity.closeSelectionToolbar();
                    }
                    activity.updateSelectionCount();
                    activity.thumbAdapter.notifyDataSetChanged();
                    activity.updateSelectionHints();
                } else {
                    CameraDownloadController camera = activity.camera;
                    // Selection starts only after the camera's item list has loaded and holds at
                    // least one handle; otherwise the click does nothing.
                    if (camera != null && camera.listLoaded && camera.handleList.size() != 0) {
                        // startSelection(0) runs first, so selection mode is active before the run
                        // at the visible position is added.
                        activity.startSelection(0);
                        activity.selectRunFrom(position);
                        activity.updateSelectionCount();
                        activity.thumbAdapter.notifyDataSetChanged();
                        activity.updateSelectionHints();
                    }
                }
                break;
            }
            case 1:
                activity.closeSelectionToolbar();
                break;
            case 2:
                // The delete dialog is offered only while the selection toolbar is open; otherwise
                // the click has no effect.
                if (activity.toolbarOpen) {
                    String title = activity.getString(R.string.deletedialog_title);
                    // By default the message names a count: with 3 selected handles, the files
                    // string is formatted with 3.
                    String target = activity.getString(R.string.files, Integer.valueOf(activity.selectedHandles.size()));
                    // With exactly one selection, its file name replaces the count, but only if
                    // the handle still maps to an ImageInfo.
                    if (activity.selectedHandles.size() == 1) {
                        Integer selected = (Integer) activity.selectedHandles.iterator().next();
                        ImageInfo imageInfo = (ImageInfo) activity.camera.itemsByHandle.get(selected);
                        if (imageInfo != null) {
                            target = imageInfo.getFileName();
                        }
                    }
                    String message = activity.getString(R.string.deletedialog_msg, target);
                    // No is routed to DialogDismissListener mode 4 and Yes to
                    // GridDialogClickListener mode 0, and a touch outside the dialog cancels it.
                    Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertTheme).setTitle(title).setMessage(message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton(activity.getString(android.R.string.no), new DialogDismissListener(4))
                            .setPositiveButton(activity.getString(android.R.string.yes), new GridDialogClickListener(activity, 0))
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                break;
            default: {
                boolean granted;
                // From API 30 no storage permission is checked. Below that, WRITE_EXTERNAL_STORAGE
                // must already be granted (result 0); if it is not, a request is made and this
                // click shares nothing.
                if (Build.VERSION.SDK_INT >= 30) {
                    granted = true;
                } else {
                    granted = PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                    if (!granted) {
                        activity.app.track("Grid", "requestPermission WRITE_EXTERNAL_STORAGE");
                        PermissionChecker.requestPermissions(activity,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 30);
                    }
                }
                if (granted && activity.toolbarOpen) {
                    // Share state is reset on each click: with 4 selected items, downloadCount
                    // starts at 4 and needs 4 completions before scheduleShare runs.
                    activity.shareFiles = new ArrayList<>();
                    activity.downloadCount = activity.selectedHandles.size();
                    activity.unusedDialog = new ProgressDialog(activity, R.style.DialogTheme);
                    activity.unusedDialog.setCancelable(true);
                    activity.unusedDialog.setCanceledOnTouchOutside(false);
                    activity.unusedDialog.setMessage(activity.getString(R.string.wait_for_share));
                    activity.unusedDialog.setMax(activity.downloadCount);
                    activity.unusedDialog.setProgress(0);
                    activity.unusedDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // The dialog's positive button is labelled cancel and routes to
                    // GridDialogClickListener mode 1.
                    activity.unusedDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            activity.getString(android.R.string.cancel), new GridDialogClickListener(activity, 1));
                    // The handles are copied before closeSelectionToolbar runs, so the loop works
                    // from the selection as it stood at click time.
                    ArrayList<Integer> positions = new ArrayList<>();
                    positions.addAll(activity.selectedHandles);
                    activity.closeSelectionToolbar();
                    activity.unusedDialog.show();
                    // shareAttempts counts the items that must be fetched from the camera instead
                    // of loaded from cache.
                    activity.shareAttempts = 0;
                    for (int position : positions) {
                        // The loop passes handle values from selectedHandles to the camera as
                        // positions. A video is not shared but still counts as done, so a
                        // selection of only videos reaches scheduleShare with nothing collected.
                        if (activity.camera.isVideoItem(position)) {
                            activity.downloadCount--;
                            ProgressDialog progressDialog = activity.unusedDialog;
                            progressDialog.setProgress(progressDialog.getProgress() + 1);
                            if (activity.downloadCount == 0) {
                                activity.scheduleShare();
                            }
                            continue;
                        }
                        ImageInfo imageInfo = activity.camera.getItem(position);
                        // Items without local image data are queued for download with a
                        // BitmapCallback. Cached items load through a GridTransferListener, whose
                        // onBitmapReady lowers the count.
                        if (!activity.camera.hasImageData(position)) {
                            activity.shareAttempts++;
                            activity.camera.queueImage(position, new BitmapCallback(activity, imageInfo), false);
                            continue;
                        }
                        activity.camera.loadCachedImage(position, new GridTransferListener(activity, imageInfo));
                    }
                }
                break;
            }
        }
    }
}
