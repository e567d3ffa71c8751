/*
 * Turns a selection in SpeedliteDialogFragment into a property write to the connected camera. Kind
 * 0 uses isoValues and any other kind uses apertureValues, each indexed by the selected position.
 */
package app.focus.ui;

import app.camera.SignInCoordinatorBase;

import app.camera2.CameraDownloadController;

import widget.SelectionListener;

public final class ValueSelectedListener implements SelectionListener {
   public final int kind;
   public final SpeedliteDialogFragment owner;

   public ValueSelectedListener(SpeedliteDialogFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onValueChanged(int index, int arg) {
      int i;
      CameraDownloadController camera;
      switch(this.kind) {
      case 0:
         i = ((Integer)this.owner.isoValues.get(index)).intValue();
         camera = (CameraDownloadController)((SignInCoordinatorBase)this.owner.cameraHolder.controller).camera;
         if(camera != null && camera.connected) {
            // The chosen value is shifted into the top byte of the fifth word, so 3 becomes
            // 50331648; nothing is sent without a connected camera.
            camera.sendPropertyValues((short)-11829, new int[]{52, 4356, 8192, 0, i << 24, 0, 0, 0, 0, 0, 0, 0, 0}, null);
         }

         // The event is reported even when no write was sent.
         this.owner.cameraControl.reportEventWithValue("set comp", "" + i);
         break;
      default:
         i = ((Integer)this.owner.apertureValues.get(index)).intValue();
         camera = (CameraDownloadController)((SignInCoordinatorBase)this.owner.cameraHolder.controller).camera;
         if(camera != null && camera.connected) {
            // Here the value goes into the third byte from the bottom, so 3 becomes 196608.
            camera.sendPropertyValues((short)-11829, new int[]{52, 69892, 4096, 0, i << 16, 0, 0, 0, 0, 0, 0, 0, 0}, null);
         }

         this.owner.cameraControl.reportEventWithValue("set factor", "" + i);
      }

   }
}
