// Stand-in for the code scanner's camera session (budiyev code-scanner internals, R8-renamed): the open camera and
// its preview settings, which app.runnable.MultiTaskRunnable's preview kind applies again after a size change.
package scanner;

import android.hardware.Camera;

import java.util.List;

public final class CameraSession {
    /** The open camera, with the settings the scanner changes. */
    public static final class ScannerCamera {
        public final Camera camera;

        public ScannerCamera(Camera camera) {
            this.camera = camera;
        }

        public void setPreviewSize(CameraSize size) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }

        public void setAutoFocusEnabled(boolean enabled) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            String mode = enabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
            if (modes != null && modes.contains(mode)) {
                parameters.setFocusMode(mode);
                camera.setParameters(parameters);
            }
        }

        public void setFlashEnabled(boolean enabled) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    public final ScannerCamera camera;
    public boolean previewActive;
    public boolean autoFocusEnabled = true;
    public boolean flashEnabled;

    public CameraSession(Camera camera) {
        this.camera = new ScannerCamera(camera);
    }

    /** Restarts the preview with the new settings. */
    public void refreshPreview() {
        camera.camera.stopPreview();
        camera.camera.startPreview();
    }
}
