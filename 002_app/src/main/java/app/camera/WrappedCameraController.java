package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Base of the controllers whose camera wraps a whole exposure into one command (the camera times
 * the exposure itself and answers when the picture is taken, as the Canon EOS R bodies do): the
 * live view and a timer run need no extra wait for the exposure time before the next request.
 */
public abstract class WrappedCameraController extends RemoteCameraController {

    public WrappedCameraController(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera) {
        super(activity, cameraView, camera);
    }

    @Override
    public boolean isWrapper() {
        return true;
    }
}
