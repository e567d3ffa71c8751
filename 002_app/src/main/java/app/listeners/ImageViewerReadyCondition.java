/*
 * Reports whether the image viewer is both alive and started. The two modes compute the same
 * conjunction and differ only in which flag is read first.
 */
package app.listeners;

import app.camera2.BooleanSource;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class ImageViewerReadyCondition implements BooleanSource {
    public final ImageViewerActivity activity;
    public final int mode;

    @Override
    public final boolean get() {
        switch (mode) {

            case 0:
                final ImageViewerActivity current = activity;
                // This is true only when both flags are set, so a viewer that is started but not
                // alive reports false.
                return current.alive && current.started;

            default:
                final ImageViewerActivity viewer = activity;
                return viewer.started && viewer.alive;

        }
    }

    public ImageViewerReadyCondition(final ImageViewerActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
