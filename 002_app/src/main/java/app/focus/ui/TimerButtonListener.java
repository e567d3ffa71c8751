/*
 * Handles the timer dialog's buttons, picking the action by kind. Kind 0 dismisses the dialog and
 * notifies the activity. Kind 1 saves interval, picture count, bulb time and both flags to
 * preferences, closes the dialog and starts the timer on the activity. Any other kind resets every
 * control to defaults and pushes those defaults into the dialog's stored values.
 */
package app.focus.ui;

import android.view.View;

import app.camera.CameraView;

public final class TimerButtonListener implements View.OnClickListener {
    /**
     * Fixed at construction; selects cancel, start or reset in onClick.
     */
    public final int kind;

    public final TimerBulbDialog owner;

    public TimerButtonListener(TimerBulbDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    TimerBulbDialog dialog = this.owner;
                    dialog.getDialog().dismiss();
                    ((CameraView) dialog.getActivity()).onDialogClosed();
                    return;
                }
            case 1:
                {
                    TimerBulbDialog dialog = this.owner;
                    // apply writes the preferences in the background, so the click does not wait
                    // on storage.
                    dialog.preferences.edit().putInt("interval", dialog.interval).putInt("numPics", dialog.numPics)
                            .putInt("bulbTime", dialog.bulbTime).putBoolean("skipFirst", dialog.skipFirst)
                            .putBoolean("useBulb", dialog.useBulb).apply();
                    dialog.getDialog().dismiss();
                    ((CameraView) dialog.getActivity()).onDialogClosed();
                    CameraView cameraView = (CameraView) dialog.getActivity();
                    int interval = dialog.interval;
                    int numPics = dialog.numPics;
                    // For more than one picture the skip-first flag fills this argument; for a
                    // single picture the bulb flag takes its place, e.g. one picture with bulb on
                    // passes true.
                    boolean skipFirst = numPics > 1 ? dialog.skipFirst : dialog.useBulb;
                    boolean useBulb = dialog.useBulb;
                    cameraView.startTimer(interval, numPics, dialog.bulbTime, skipFirst, useBulb);
                    return;
                }
            default:
                {
                    TimerBulbDialog dialog = this.owner;
                    dialog.minutesPicker.setValue(0);
                    // Defaults: 0 minutes 5 seconds, the first picture-count entry, skip first
                    // checked, bulb time 30 with bulb off.
                    dialog.secondsPicker.setValue(5);
                    // NumberPicker.setValue does not notify the value-change listener, which is
                    // why updateInterval is called directly below.
                    dialog.numPicsPicker.setValue(0);
                    dialog.skipFirstCheck.setChecked(true);
                    dialog.bulbTimeEdit.setText("30");
                    dialog.useBulbCheck.setChecked(false);
                    // Same lower-bound rule as the change listeners: more than one picture and
                    // zero minutes raise the seconds minimum.
                    if (Integer.valueOf(dialog.numPicsValues[dialog.numPicsPicker.getValue()]).intValue() != 1
                            && dialog.minutesPicker.getValue() <= 0) {
                        dialog.secondsPicker.setMinValue(dialog.cameraControl.getMinimumInterval(dialog.useBulbCheck.isChecked()));
                    } else {
                        dialog.secondsPicker.setMinValue(0);
                    }
                    // Passes 5 seconds and 1 picture directly instead of reading the controls
                    // back.
                    dialog.updateInterval(5, 1, true);
                    dialog.updateBulbTime(30, false);
                    // Runs last, after both stored values are updated.
                    dialog.refreshSummary();
                    return;
                }
        }
    }
}
