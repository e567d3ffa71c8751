package app.camera2;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One decoded live-view frame, as a {@link CameraOps} decoder returns it from {@code decodeFrame} and
 * the live-view screen ({@link CameraSession#setListener}) draws it: the image, the focus frames, the
 * sensor size the frame coordinates refer to, the audio level meters, the level gauge (roll and pitch
 * in 1/100 degree), the camera's histograms (null when the camera sends none), the focus point and
 * whether focus was reached, and the lens focal length in mm (-1 when unknown).
 */
public final class DecodeResult {
    public final Bitmap bitmap;
    /** Whether {@link #bitmap} holds a new image (false when only the overlay data changed). */
    public final boolean hasNewImage;
    public final ArrayList<PreviewLayout> focusFrames;
    public final int sensorWidth;
    public final int sensorHeight;
    public final int levelLeft;
    public final int levelRight;
    public final int maxLeft;
    public final int maxRight;
    public final int rollH;
    public final int rollV;
    public final int[] histogramFull;
    public final int[] histogramRed;
    public final int[] histogramGreen;
    public final int[] histogramBlue;
    public final int focusX;
    public final int focusY;
    public final boolean focusDone;
    public final int focalLength;

    public DecodeResult(Bitmap bitmap, boolean hasNewImage, ArrayList<PreviewLayout> focusFrames, int sensorWidth, int sensorHeight,
                        int levelLeft, int levelRight, int maxLeft, int maxRight, int rollH, int rollV,
                        int[] histogramFull, int[] histogramRed, int[] histogramGreen, int[] histogramBlue,
                        int focusX, int focusY, boolean focusDone, int focalLength) {
        this.bitmap = bitmap;
        this.hasNewImage = hasNewImage;
        this.focusFrames = focusFrames != null ? focusFrames : new ArrayList<PreviewLayout>();
        this.sensorWidth = sensorWidth;
        this.sensorHeight = sensorHeight;
        this.levelLeft = levelLeft;
        this.levelRight = levelRight;
        this.maxLeft = maxLeft;
        this.maxRight = maxRight;
        this.rollH = rollH;
        this.rollV = rollV;
        this.histogramFull = histogramFull;
        this.histogramRed = histogramRed;
        this.histogramGreen = histogramGreen;
        this.histogramBlue = histogramBlue;
        this.focusX = focusX;
        this.focusY = focusY;
        this.focusDone = focusDone;
        this.focalLength = focalLength;
    }
}
