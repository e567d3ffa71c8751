package c5;

import android.widget.CompoundButton;

import com.ralrovik.cameraconnectcast.GridActivity;

/**
 * The app's switch listeners, picked by kind.
 * 2 - the grid's "auto download" switch (action view of its menu item): switches the automatic
 *     download of new pictures on (the folder is chosen first) or off.
 */
public final class AutoDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public AutoDownloadSwitchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        GridActivity activity = (GridActivity) this.owner;
        if (checked != activity.autoDownload) {
            activity.toggleAutoDownload();
            activity.invalidateOptionsMenu();
        }
    }
}
