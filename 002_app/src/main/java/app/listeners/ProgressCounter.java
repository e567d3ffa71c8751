/*
 * Advances a progress count shared through a one-element array and shows it in the grid's cache
 * dialog. Image info and image id callbacks do exactly the same thing. The mode sets the step: 1
 * for mode 0, 10 for mode 1, 100 for any other mode.
 */
package app.listeners;

import android.app.ProgressDialog;

import app.camera2.ImageInfo;
import app.camera2.ImageListener;

import com.ralrovik.cameraconnectcast.GridActivity;

public final class ProgressCounter implements ImageListener {
    /**
     * The array lets several listeners, and the code that created them, share one count. Only
     * index 0 is used.
     */
    public final int[] counter;
    public final int mode;
    public final GridActivity activity;

    @Override
    public final void onImageInfo(int index, ImageInfo info) {

        switch (mode) {

            case 0: {

                int[] array = this.counter;
                // The count advances even when no dialog is shown, so a dialog opened later starts
                // from the total reached so far.
                int progress = array[0] + 1;
                array[0] = progress;

                ProgressDialog dialog = this.activity.cacheDialog;
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
                break;
            }

            case 1: {
                int[] array = this.counter;
                // Starting from 5, one callback in this mode moves the count to 15.
                int progress = array[0] + 10;
                array[0] = progress;

                ProgressDialog dialog2 = this.activity.cacheDialog;
                if (dialog2 != null) {
                    dialog2.setProgress(progress);
                }
                break;
            }

            default: {
                int[] array = this.counter;
                int progress = array[0] + 100;
                array[0] = progress;

                ProgressDialog dialog3 = this.activity.cacheDialog;
                if (dialog3 != null) {
                    dialog3.setProgress(progress);
                }
                break;
            }
        }
    }

    @Override
    public final void onImageId(int id) {

        switch (mode) {

            case 0: {

                int[] array = this.counter;
                int progress = array[0] + 1;
                array[0] = progress;

                ProgressDialog dialog = this.activity.cacheDialog;
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
                break;
            }

            case 1: {
                int[] array = this.counter;
                int progress = array[0] + 10;
                array[0] = progress;

                ProgressDialog dialog2 = this.activity.cacheDialog;
                if (dialog2 != null) {
                    dialog2.setProgress(progress);
                }
                break;
            }

            default: {
                int[] array = this.counter;
                int progress = array[0] + 100;
                array[0] = progress;

                ProgressDialog dialog3 = this.activity.cacheDialog;
                if (dialog3 != null) {
                    dialog3.setProgress(progress);
                }
                break;
            }
        }

    }

    public ProgressCounter(final GridActivity activity, final int[] counter1, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.counter = counter1;
    }
}
