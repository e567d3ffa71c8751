/*
 * Copies a FocusStepDialogFragment picker's position into the matching field, chosen by kind, so
 * the fields hold the values that Start will use.
 */
package app.focus.ui;

import android.widget.NumberPicker;

public final class PickerChangeListener implements NumberPicker.OnValueChangeListener {
   public final int kind;
   public final FocusStepDialogFragment owner;

   public PickerChangeListener(FocusStepDialogFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onValueChange(NumberPicker np, int oldVal, int newVal) {
      switch(this.kind) {
      case 0:
         // The index maps through the label text: with maxPics 500, position 9 reads "15" and
         // stores 15.
         this.owner.numPics = Integer.valueOf(this.owner.picCountLabels[this.owner.picCountPicker.getValue()]);
         break;
      case 1:
         int[] steps = FocusStepDialogFragment.FOCUS_STEPS;
         int value = this.owner.stepPicker.getValue();
         // Position 0 gives -3 and position 5 gives 3.
         this.owner.focusStep = steps[value];
         break;
      default:
         this.owner.delay = this.owner.delayPicker.getValue();
      }

   }
}
