/*
 * Callbacks that observers of a camera download controller receive: cache and refresh events,
 * per-handle object changes, progress and thumbnails, property and format changes, event batches,
 * and connection lifecycle.
 */
package app.camera2;

import java.util.ArrayList;
import java.util.List;

public interface CameraListener {
	void onCacheCleared();

	void onRefresh();

	void onObjectAdded(int handle);

	void onObjectRemoved(int handle);

	/**
	 * CacheTask passes its own list reference here, not a copy.
	 */
	void onHandlesChanged(List handles);

	void onHandleUpdated(int handle);

	void onProgress(int handle, float progress);

	void onThumbnailReady(int handle);

	void onPropertyChanged(String key, String value);

	void onDeviceReset(short format);

	void onStorageRemoved(int handle);

	void onFormatChanged(int handle, short format);

	void onEventsReceived(short format, ArrayList eventObjects);

	void onConnected();

	void onDisconnected();

	void onSessionClosed();
}
