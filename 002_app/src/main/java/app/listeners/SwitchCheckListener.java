/*
 * Forwards each check change of the stored SwitchCompat to ConnectActivity.toggleOverlayService,
 * together with the activity and the new checked state. The CompoundButton argument is ignored in
 * favor of the stored switch.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ConnectActivity activity;
    public final SwitchCompat switchView;

    public SwitchCheckListener(ConnectActivity connectActivity, SwitchCompat switchCompat) {
        this.activity = connectActivity;
        this.switchView = switchCompat;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ConnectActivity.toggleOverlayService(this.activity, this.switchView, z);
    }
}
