/*
 * Moves one step per click through the list of values the camera reports for property 0x5008, then
 * requests the value at the new position. The position is controller.focalIndex, which lives on
 * the shared controller, so listeners for the two directions move the same index. A null camera, a
 * null list, or an index already at the end of the list leaves everything unchanged.
 */
package app.camera;

import android.view.View;

import java.util.ArrayList;

import app.camera2.CameraDownloadController;

/* direction 0 steps toward telephoto, any other value toward wide angle */
public final class ZoomClickListener implements View.OnClickListener {
    public final int direction;
    /**
     * Holds the camera and focalIndex that both directions read and update.
     */
    public final ExposureSimController controller;

    public ZoomClickListener(ExposureSimController controller_, int direction) {
        this.direction = direction;
        controller = controller_;
    }

    @Override
    public void onClick(View v) {
        switch (direction) {
            case 0:
                if (controller.camera != null) {
                    ArrayList<Integer> values = ((CameraDownloadController) controller.camera).getPropertyLists((short) 0x5008);
                    if (values != null) {
                        // For example, with 5 values and index 3 the index becomes 4 and
                        // values.get(4) is requested; at index 4 nothing happens.
                        if (controller.focalIndex < values.size() - 1) {
                            controller.reportEvent("Zoom_T");
                            controller.focalIndex++;
                            ((CameraDownloadController) controller.camera).requestPropertyValue((short) 0x5008, values.get(controller.focalIndex), null);
                        }
                    }
                }
                break;
            default:
                if (controller.camera != null) {
                    ArrayList<Integer> values = ((CameraDownloadController) controller.camera).getPropertyLists((short) 0x5008);
                    if (values != null) {
                        // Index 1 becomes 0 and values.get(0) is requested; at index 0 the click
                        // does nothing.
                        if (controller.focalIndex > 0) {
                            controller.reportEvent("Zoom_W");
                            controller.focalIndex--;
                            ((CameraDownloadController) controller.camera).requestPropertyValue((short) 0x5008, values.get(controller.focalIndex), null);
                        }
                    }
                }
                break;
        }
    }
}
