/*
 * Handles a camera command result. Until it sees 8193 or has retried five times, it reposts an
 * ActionRunnable for itself on the owner's Handler; after that it runs onDone.
 */
package app.camera;

import android.os.Handler;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.tasks.ActionRunnable;

public final class RetryCallback implements CommandListener
{
   public final int variant;
   public final SignInCoordinatorBase owner;
   public final Runnable onDone;
   public int retryCount;

   public RetryCallback(SignInCoordinatorBase owner, Runnable onDone, int variant)
   {
      this.variant = variant;
      this.owner = owner;
      this.onDone = onDone;
      this.retryCount = 0;
   }
   
   @Override
   public void onCommand(short result)
   {
      int actionId;
      // Variants 0, 1 and 2 pick actions 7, 8 and 9; any other variant picks 10.
      switch (variant)
      {
         case 0:
            actionId = 7;
            break;
         case 1:
            actionId = 8;
            break;
         case 2:
            actionId = 9;
            break;
         default:
            actionId = 10;
            break;
      }

      // With no camera attached the result is ignored, and onDone never runs.
      if ((CameraDownloadController) owner.camera != null)
      {
         // Retry up to 5 times, 100 ms apart, until the command succeeds
         if (result == 8193 || retryCount >= 5)
         {
            if (onDone != null)
               onDone.run();
         }
         else
         {
            // retryCount is never reset, so one instance allows five retries in total.
            retryCount++;
            ((Handler) owner.tag).postDelayed(new ActionRunnable(actionId, this), 100L);
         }
      }
   }
   
}
