package listeners;

import android.widget.CompoundButton;

import app.camera2.CameraDownloadController;
import app.focus.ui.SpeedliteDialogFragment;
import connection.CameraHolder;

// Check box changes of the dialogs; the kind says which box.
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public CheckedChangeDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 1: {
                // Speedlite "fire flash": the flash word of the Speedlite property is 2 when the flash does not fire.
                SpeedliteDialogFragment dialog = (SpeedliteDialogFragment) this.owner;
                CameraDownloadController camera = (CameraDownloadController) dialog.cameraHolder.controller.camera;
                if (camera != null && camera.connected) {
                    int modeWord = (camera.readProperty(0, CameraHolder.SPEEDLITE_PROPERTY) & 0xf0000) == 0x10000 ? 0x11104 : 0x1104;
                    camera.sendPropertyValues(CameraHolder.SPEEDLITE_PROPERTY, new int[]{0x34, modeWord, isChecked ? 1 : 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, null);
                }
                dialog.cameraControl.reportEventWithValue("fire flash", String.valueOf(isChecked));
                return;
            }
            default:
                throw new IllegalStateException("CheckedChangeDispatcher kind " + this.kind);
        }
    }
}
