package app.listeners;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.camera2.BitmapCallback2;
import app.camera2.ImageInfo;
import app.graphics.WindowInsetsHolder;
import app.view.InsetsListener;
import app.view.WindowInsetsCompat2;
import app.view.WindowInsetsImpl;
import com.ralrovik.cameraconnectcast.GridActivity;

public final class GridTransferListener implements InsetsListener, BitmapCallback2 {
    public final GridActivity activity;

    public GridTransferListener(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(int position, Bitmap bitmap) {
        activity.addSharedBitmap(bitmap);
        activity.shareRemaining--;
        ProgressDialog dialog = activity.shareProgressDialog;
        dialog.setProgress(dialog.getProgress() + 1);
        if (activity.shareRemaining == 0) {
            activity.startShare();
        }
    }

    @Override
    public WindowInsetsCompat2 onApplyWindowInsets(View view, WindowInsetsCompat2 windowInsets) {
        WindowInsetsImpl impl = windowInsets.impl;
        WindowInsetsHolder barInsets = impl.getInsets(519);
        View headerView = activity.headerView;
        if (headerView != null) {
            headerView.setPadding(barInsets.left, headerView.getPaddingTop(), barInsets.right,
                    activity.headerView.getPaddingBottom());
        }
        View selectionHeader = activity.selectionHeader;
        if (selectionHeader != null) {
            selectionHeader.setPadding(barInsets.left, selectionHeader.getPaddingTop(), barInsets.right,
                    activity.selectionHeader.getPaddingBottom());
        }
        WindowInsetsHolder footerInsets = impl.getInsets(2);
        View footerView = activity.footerView;
        if (footerView != null) {
            footerView.setPadding(footerInsets.left, footerView.getPaddingTop(), footerInsets.right, footerInsets.bottom);
        }
        WindowInsetsHolder toolbarInsets = impl.getInsets(3);
        View toolbarContainer = activity.toolbarContainer;
        if (toolbarContainer != null) {
            toolbarContainer.setPadding(toolbarInsets.left, toolbarInsets.top, toolbarInsets.right,
                    toolbarContainer.getPaddingBottom());
        }
        View sideMenu = activity.sideMenu;
        if (sideMenu != null) {
            sideMenu.setPadding(barInsets.left, barInsets.top, sideMenu.getPaddingRight(), barInsets.bottom);
        }
        return windowInsets;
    }

    public GridTransferListener(GridActivity activity, ImageInfo imageInfo) {
        this.activity = activity;
    }
}
