/*
 * Runs one fixed call on the owner's cameraHolder, chosen by kind: kinds 0 and 1 call setMode with
 * 2 and 1, and kinds 2 and 3 call setSubMode with 1 and 2.
 */
package app.focus.ui;

public final class CameraActionRunnable implements Runnable {
   public final int kind;
   public final SpeedliteDialogFragment owner;

   public CameraActionRunnable(SpeedliteDialogFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.owner.cameraHolder.setMode(2);
         break;
      case 1:
         this.owner.cameraHolder.setMode(1);
         break;
      case 2:
         this.owner.cameraHolder.setSubMode(1);
         break;
      case 3:
         this.owner.cameraHolder.setSubMode(2);
         break;
      // Any kind above 3, or a negative kind, lands here.
      default:
         this.owner.cameraHolder.setSubMode(3);
      }

   }
}
