/*
 * Reacts to a number picker change in the timer dialog. It converts the minute and second pickers
 * into one interval in seconds and passes that to the owning dialog's updateInterval, together
 * with the picture count and the skip-first flag. The kind chosen at construction picks the
 * branch. Kind 0 only recomputes the interval. Kind 1 and every other kind first reset the seconds
 * picker's lower bound, so a multi-shot run under one minute starts at the camera's minimum
 * interval.
 */
package app.focus.ui;

import android.widget.NumberPicker;

import app.camera.RemoteCameraController;

public final class ExposureValueListener implements NumberPicker.OnValueChangeListener {
    /**
     * Selects the branch taken in onValueChange and stays fixed for the listener's life.
     */
    public final int kind;

    /**
     * Dialog whose pickers and check boxes are read on every change and whose updateInterval
     * receives the result.
     */
    public final TimerBulbDialog owner;

    public ExposureValueListener(TimerBulbDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {
            case 0:
                {
                    TimerBulbDialog dialog = this.owner;
                    // Minutes become seconds and are added to the seconds picker, e.g. 2 minutes
                    // and 15 seconds give 135.
                    int minuteSeconds = dialog.minutesPicker.getValue() * 60;
                    // The picture-count picker's value is an index into numPicsValues, and the
                    // entry found there is the picture count passed on.
                    dialog.updateInterval(dialog.secondsPicker.getValue() + minuteSeconds,
                            Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]), dialog.skipFirstCheck.isChecked());
                    return;
                }
            case 1:
                {
                    TimerBulbDialog dialog = this.owner;
                    RemoteCameraController cameraControl;
                    // The minimum is raised only when more than one picture is chosen, the minutes
                    // picker is at zero and a camera controller exists; the bulb check decides
                    // which camera minimum applies. In every other case, such as a single picture,
                    // seconds may start at 0.
                    if (Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]).intValue() != 1
                            && dialog.minutesPicker.getValue() <= 0 && (cameraControl = dialog.cameraControl) != null) {
                        dialog.secondsPicker.setMinValue(cameraControl.getMinimumInterval(dialog.useBulbCheck.isChecked()));
                    } else {
                        dialog.secondsPicker.setMinValue(0);
                    }
                    // Read after setMinValue, because NumberPicker raises its current value to a
                    // new minimum that exceeds it, so the interval uses the adjusted seconds.
                    int minuteSeconds = dialog.minutesPicker.getValue() * 60;
                    dialog.updateInterval(dialog.secondsPicker.getValue() + minuteSeconds,
                            Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]), dialog.skipFirstCheck.isChecked());
                    return;
                }
            default:
                {
                    // Same steps as kind 1.
                    TimerBulbDialog dialog = this.owner;
                    RemoteCameraController cameraControl;
                    if (Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]).intValue() != 1
                            && dialog.minutesPicker.getValue() <= 0 && (cameraControl = dialog.cameraControl) != null) {
                        dialog.secondsPicker.setMinValue(cameraControl.getMinimumInterval(dialog.useBulbCheck.isChecked()));
                    } else {
                        dialog.secondsPicker.setMinValue(0);
                    }
                    int minuteSeconds = dialog.minutesPicker.getValue() * 60;
                    dialog.updateInterval(dialog.secondsPicker.getValue() + minuteSeconds,
                            Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]), dialog.skipFirstCheck.isChecked());
                    return;
                }
        }
    }
}
