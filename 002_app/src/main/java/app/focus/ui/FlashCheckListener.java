/*
 * Responds to a check box toggle in the timer dialog, choosing its work by kind. Kind 0 only
 * recomputes the interval from the minute and second pickers. Any other kind first resets the
 * seconds picker's lower bound and then re-reads the bulb-time text and sends it through
 * updateBulbTime. It recomputes the interval last, so updateBulbTime has already run when
 * updateInterval is called.
 */
package app.focus.ui;

import android.widget.CompoundButton;

import app.camera.RemoteCameraController;

public final class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chosen at construction; 0 recomputes only, any other value also refreshes bulb time.
     */
    public final int kind;

    public final TimerBulbDialog owner;

    public FlashCheckListener(TimerBulbDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0:
                {
                    TimerBulbDialog dialog = this.owner;
                    int minuteSeconds = dialog.minutesPicker.getValue() * 60;
                    dialog.updateInterval(dialog.secondsPicker.getValue() + minuteSeconds,
                            Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]), dialog.skipFirstCheck.isChecked());
                    return;
                }
            default:
                {
                    TimerBulbDialog dialog = this.owner;
                    RemoteCameraController cameraControl;
                    // More than one picture, zero minutes and a controller present raise the
                    // seconds minimum to the camera's value for the current bulb setting;
                    // otherwise the minimum is 0.
                    if (Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]).intValue() != 1
                            && dialog.minutesPicker.getValue() <= 0 && (cameraControl = dialog.cameraControl) != null) {
                        dialog.secondsPicker.setMinValue(cameraControl.getMinimumInterval(dialog.useBulbCheck.isChecked()));
                    } else {
                        dialog.secondsPicker.setMinValue(0);
                    }
                    String text = dialog.bulbTimeEdit.getText().toString();
                    // An empty field is reported as bulb time 0 with bulb off, so parseBulbTime
                    // never receives empty text.
                    if (text.length() == 0) {
                        dialog.updateBulbTime(0, false);
                    } else {
                        // Non-empty text is parsed and passed with the bulb box's current state,
                        // so toggling the box re-sends the same time with the new flag.
                        boolean checked = dialog.useBulbCheck.isChecked();
                        dialog.updateBulbTime(TimerBulbDialog.parseBulbTime(text), checked);
                    }
                    // Computed after setMinValue, which may have raised the seconds value.
                    int minuteSeconds = dialog.minutesPicker.getValue() * 60;
                    dialog.updateInterval(dialog.secondsPicker.getValue() + minuteSeconds,
                            Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]), dialog.skipFirstCheck.isChecked());
                    return;
                }
        }
    }
}
