/*
 * Describes a camera by its identity strings and supported operation codes, and says whether the
 * description is valid.
 */
package app.camera2;

public interface CameraInfo {
	String getModel();
	String getManufacturer();
	String getVersion();
	String getSerialNumber();
	short[] getSupportedOperations();
	boolean isValid();
}
