/*
 * Handles FocusStepDialogFragment's buttons by action: 0 closes the dialog, 1 saves the choices,
 * closes the dialog and starts bracketing, and any other value restores the defaults.
 */
package app.focus.ui;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
   public final int action;
   public final FocusStepDialogFragment owner;

   public DialogButtonListener(FocusStepDialogFragment owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.owner.getDialog().dismiss();
         this.owner.host.onDialogClosed();
         break;
      case 1:
         // The values are saved first, so the next opening of the dialog restores them.
         this.owner.prefs.edit().putInt("fb_focusStep", this.owner.focusStep).putInt("fb_numPics", this.owner.numPics).putInt("fb_delay", this.owner.delay).apply();
         this.owner.getDialog().dismiss();
         this.owner.host.onDialogClosed();
         this.owner.host.startFocusBracketing(this.owner.focusStep, this.owner.numPics, this.owner.delay);
         break;
      default:
         // setValue does not fire change listeners, so the fields are set by hand below to match:
         // index 0 shows 2 pictures, and step index 3 is FOCUS_STEPS[3] = 1.
         this.owner.picCountPicker.setValue(0);
         this.owner.stepPicker.setValue(3);
         this.owner.delayPicker.setValue(1);
         this.owner.numPics = 2;
         this.owner.focusStep = 1;
         this.owner.delay = 1;
      }

   }
}
