package app.camera2;

public interface CameraInfo {
	String getPath();
	String getName();
	String getDeviceName();
	String getMimeType();
	short[] getPropertyCodes();
	boolean isValid();
}
