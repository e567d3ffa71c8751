package app.camera2;

/**
 * Camera state and property contract: property access, settings, reset and release,
 * state queries and frame decoding.
 */
public interface CameraOps {

    String getModel();

    int getState();

    boolean setProperty(short key, String value);

    void applySettings(CommandListener semaphore);

    String getSerial();

    void reset();

    void release();

    boolean isEnabled();

    boolean isLocked();

    boolean isPaused();

    boolean isRecording();

    boolean isIdle();

    boolean isOpen();

	boolean isSupported();

	boolean isReady();

	/**
	 * The interface fixes no meaning for the two boolean flags; each implementation defines them.
	 */
	DecodeResult decodeFrame(byte[] data, boolean b, boolean s);

    double getScale();

    boolean isBusy();
}
