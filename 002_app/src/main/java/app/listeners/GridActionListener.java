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
                int position = activity.gridView.getCurrentPosition();
                if (activity.selectionMode) {
                    if (activity.isSelected(position)) {
                        activity.deselect(position);
                    } else if (activity.hasRangeStart(position)) {
                        activity.selectRange(position);
                    } else {
                        activity.select(position);
                    }
                    if (activity.selectedPositions.size() == 0) {
                        activity.exitSelectionMode();
                    }
                    activity.updateSelectionTitle();
                    activity.adapter.refresh();
                    activity.updateActionButtons();
                } else {
                    CameraDownloadController camera = activity.camera;
                    if (camera != null && camera.listLoaded && camera.handleList.size() != 0) {
                        activity.enterSelectionMode(0);
                        activity.select(position);
                        activity.updateSelectionTitle();
                        activity.adapter.refresh();
                        activity.updateActionButtons();
                    }
                }
                break;
            }
            case 1:
                activity.exitSelectionMode();
                break;
            case 2:
                if (activity.selectionMode) {
                    String title = activity.getString(R.string.deletedialog_title);
                    String target = activity.getString(R.string.files, Integer.valueOf(activity.selectedPositions.size()));
                    if (activity.selectedPositions.size() == 1) {
                        Integer selected = (Integer) activity.selectedPositions.iterator().next();
                        ImageInfo imageInfo = (ImageInfo) activity.camera.itemsByHandle.get(selected);
                        if (imageInfo != null) {
                            target = imageInfo.getFileName();
                        }
                    }
                    String message = activity.getString(R.string.deletedialog_msg, target);
                    Dialog dialog = new AlertDialog.Builder(activity, R.style.AlertTheme).setTitle(title).setMessage(message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton(activity.getString(android.R.string.no), new CancelDialogListener(4))
                            .setPositiveButton(activity.getString(android.R.string.yes), new GridDialogListener(activity, 0))
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                break;
            default: {
                boolean granted;
                if (Build.VERSION.SDK_INT >= 30) {
                    granted = true;
                } else {
                    granted = PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                    if (!granted) {
                        activity.analytics.logEvent("Grid", "requestPermission WRITE_EXTERNAL_STORAGE");
                        PermissionChecker.requestPermissions(activity,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 30);
                    }
                }
                if (granted && activity.selectionMode) {
                    activity.sharedFiles = new ArrayList<>();
                    activity.shareRemaining = activity.selectedPositions.size();
                    activity.shareProgressDialog = new ProgressDialog(activity, R.style.DialogTheme);
                    activity.shareProgressDialog.setCancelable(true);
                    activity.shareProgressDialog.setCanceledOnTouchOutside(false);
                    activity.shareProgressDialog.setMessage(activity.getString(R.string.wait_for_share));
                    activity.shareProgressDialog.setMax(activity.shareRemaining);
                    activity.shareProgressDialog.setProgress(0);
                    activity.shareProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    activity.shareProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            activity.getString(android.R.string.cancel), new GridDialogListener(activity, 1));
                    ArrayList<Integer> positions = new ArrayList<>();
                    positions.addAll(activity.selectedPositions);
                    activity.exitSelectionMode();
                    activity.shareProgressDialog.show();
                    activity.pendingDownloads = 0;
                    for (int position : positions) {
                        if (activity.camera.isVideoItem(position)) {
                            activity.shareRemaining--;
                            ProgressDialog progressDialog = activity.shareProgressDialog;
                            progressDialog.setProgress(progressDialog.getProgress() + 1);
                            if (activity.shareRemaining == 0) {
                                activity.startShare();
                            }
                            continue;
                        }
                        ImageInfo imageInfo = activity.camera.getItem(position);
                        if (!activity.camera.hasImageData(position)) {
                            activity.pendingDownloads++;
                            activity.camera.queueImage(position, new ShareDownloadListener(activity, imageInfo), false);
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
