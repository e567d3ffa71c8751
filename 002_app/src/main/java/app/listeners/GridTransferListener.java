package app.listeners;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.camera2.BitmapCallback2;
import app.camera2.ImageInfo;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.ralrovik.cameraconnectcast.GridActivity;

public final class GridTransferListener implements OnApplyWindowInsetsListener, BitmapCallback2 {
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
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat impl = windowInsets;
        Insets barInsets = impl.getInsets(519);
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
        Insets footerInsets = impl.getInsets(2);
        View footerView = activity.footerView;
        if (footerView != null) {
            footerView.setPadding(footerInsets.left, footerView.getPaddingTop(), footerInsets.right, footerInsets.bottom);
        }
        Insets toolbarInsets = impl.getInsets(3);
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
