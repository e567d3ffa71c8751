/*
 * Serves GridActivity in two roles. As a bitmap callback it saves each delivered bitmap for
 * sharing, lowers downloadCount, advances the progress dialog and calls scheduleShare at zero. As
 * a window-inset listener it pads the headers, bottom toolbar, toolbar and navigation view from
 * the system insets. The two-argument constructor keeps only the activity, so both constructors
 * produce the same listener.
 */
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
        activity.saveBitmapForShare(bitmap);
        // scheduleShare runs only when the count lands exactly on zero, so each expected item must
        // report exactly once.
        activity.downloadCount--;
        ProgressDialog dialog = activity.unusedDialog;
        dialog.setProgress(dialog.getProgress() + 1);
        if (activity.downloadCount == 0) {
            activity.scheduleShare();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat impl = windowInsets;
        // Mask 519 supplies left and right padding for both headers. It also supplies left, top
        // and bottom for the navigation view, which keeps its own right padding.
        Insets barInsets = impl.getInsets(519);
        View headerView = activity.headerBack;
        // A view is padded only if the activity has already created it, so the listener can run
        // before every view exists.
        if (headerView != null) {
            headerView.setPadding(barInsets.left, headerView.getPaddingTop(), barInsets.right,
                    activity.headerBack.getPaddingBottom());
        }
        View selectionHeader = activity.firstHeader;
        if (selectionHeader != null) {
            selectionHeader.setPadding(barInsets.left, selectionHeader.getPaddingTop(), barInsets.right,
                    activity.firstHeader.getPaddingBottom());
        }
        // The bottom toolbar takes left, right and bottom from mask 2 and keeps its own top
        // padding.
        Insets footerInsets = impl.getInsets(2);
        View footerView = activity.bottomToolbar;
        if (footerView != null) {
            footerView.setPadding(footerInsets.left, footerView.getPaddingTop(), footerInsets.right, footerInsets.bottom);
        }
        // The toolbar takes left, top and right from mask 3 and keeps its own bottom padding.
        Insets toolbarInsets = impl.getInsets(3);
        View toolbarContainer = activity.toolbar;
        if (toolbarContainer != null) {
            toolbarContainer.setPadding(toolbarInsets.left, toolbarInsets.top, toolbarInsets.right,
                    toolbarContainer.getPaddingBottom());
        }
        View sideMenu = activity.navigationView;
        if (sideMenu != null) {
            sideMenu.setPadding(barInsets.left, barInsets.top, sideMenu.getPaddingRight(), barInsets.bottom);
        }
        // The insets are returned without being consumed, so dispatch to child views continues.
        return windowInsets;
    }

    public GridTransferListener(GridActivity activity, ImageInfo imageInfo) {
        this.activity = activity;
    }
}
