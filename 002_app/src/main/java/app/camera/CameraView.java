package app.camera;

import app.camera2.CameraListener;

/**
 * The screen a {@link RemoteCameraController} drives (the live view, or the photo booth): the
 * controller tells it what the camera does (bulb runs, property values, movie state, the lists
 * of image formats) and asks it about its own state (live view on, zoom, the ISO it shows).
 * Dialogs opened over the screen (focus bracketing, Speedlite, timer/bulb) register with it for
 * the camera's events and hand their settings back to it.
 */
public interface CameraView {

    /** Whether the live view is shown and frames are read from the camera. */
    boolean isLiveViewActive();

    /** Whether the live view is magnified. */
    boolean isZoomActive();

    /** Whether a picture can be taken now (focus done, nothing pending). */
    boolean isCaptureReady();

    /** The ISO value shown (-1 for auto ISO). */
    int getIsoValue();

    void setIsoValue(int value);

    /** The steps the shown ISO is shifted by (exposure simulation of auto ISO). */
    int getIsoOffset();

    void setIsoOffset(int offset);

    /** Whether the screen offers auto ISO. */
    boolean isAutoIsoSupported();

    /** Whether focus bracketing may run without a delay between the shots. */
    boolean supportsZeroDelay();

    /** A property took a value (as if the camera had reported it). */
    void updateProperty(int value, short property);

    /** Redraws the controls now, or after a delay in ms. */
    void refresh();

    void refreshDelayed(int delay);

    /** The capture button can (not) be used. */
    void setCaptureEnabled(boolean enabled);

    /** The setting controls can (not) be used. */
    void setControlsEnabled(boolean enabled);

    void onBulbStarted();

    void onBulbStopped();

    /** The capture in progress was finished by the controller. */
    void resetCapture();

    void updateMovieState();

    /** The lists of image formats (compression, size) changed. */
    void updateFormatList();

    void updateSizeList();

    /** The user picked another entry of an image format list. */
    void onSelectionChanged();

    /** Shows a message (a string resource) for a short (0) or long (1) time. */
    void showMessage(int resId, int duration);

    void logEvent(String event);

    void logEvent(String event, String value);

    /** A dialog over the screen wants the camera's events (or no longer wants them). */
    void addListener(CameraListener listener);

    void removeListener(CameraListener listener);

    /** The dialog over the screen was closed. */
    void onDialogClosed();

    /** Runs focus bracketing: n shots, the focus moved by step between them, delay seconds apart. */
    void startFocusBracketing(int step, int n, int delay);

    /**
     * Runs the interval timer: n shots, interval seconds apart; with useBulb each is a bulb exposure
     * of bulbTime seconds; with skipFirst the first shot is taken without waiting.
     */
    void startTimer(int interval, int n, int bulbTime, boolean skipFirst, boolean useBulb);
}
