/*
 * Runs one of two jobs against a CameraDownloadController, chosen by kind. Kind 0 passes the
 * stored handle list to every listener's onHandlesChanged. Any other kind replaces the
 * controller's handleList with the stored handles. While connected, it also deletes cached JPEG
 * files whose numeric name is no longer in that list. It then empties visibleHandles and
 * headerInfos and calls onRefresh on every listener.
 */
package app.camera2;

import files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CacheTask implements Runnable {
    /**
     * Handle list supplied by the caller; for kinds other than 0 it may be null, which leaves
     * handleList empty.
     */
    public final List handles;
    public final CameraDownloadController session;
    public final int kind;

    public CacheTask(CameraDownloadController ctrl, List obj, int kind) {
        this.kind = kind;
        session = ctrl;
        handles = obj;
    }

    @Override
    public final void run() {
        // Only 0 selects handle dispatch; every other value, negative ones included, takes the
        // rebuild path.
        switch (kind) {
            case 0:
                // Listeners are iterated over a fresh Vector copy, so callbacks that add or remove
                // listeners do not disturb this loop.
                Vector copy = new Vector(session.listeners);
                Iterator it = copy.iterator();
                while (it.hasNext()) {
                    CameraListener listener = (CameraListener) it.next();
                    List handles = this.handles;
                    listener.onHandlesChanged(handles);
                }
                return;
            default:
                System.currentTimeMillis();
                ArrayList asType = session.headerInfos;
                asType.clear();
                // The list is created on first use and cleared in place afterwards, so other code
                // holding the same reference sees the new contents.
                if (session.handleList == null) {
                    session.handleList = new ArrayList();
                }
                else {
                    session.handleList.clear();
                }
                if (handles != null) {
                    session.handleList.addAll(handles);
                }
                System.currentTimeMillis();
                // Pruning runs only while connected and when a camera model is known, because the
                // cache directory is chosen by model.
                if (session.connected) {
                    FileUtils fileUtils = session.imageStore;
                    CameraDownloadController ctrl = session;
                    String cameraModel = ctrl.cameraModel;
                    List cachedHandles = ctrl.handleList;
                    // delete cached images whose handle is no longer listed
                    if (cameraModel != null) {
                        File cacheDir = fileUtils.cacheDirFor(cameraModel);
                        if (cacheDir.exists() && cacheDir.isDirectory()) {
                            File[] files = cacheDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    String name = file.getName();
                                    if (name.endsWith(".jpg")) {
                                        // Drops the four-character ".jpg" suffix, so "1234.jpg"
                                        // becomes "1234" and parses to handle 1234.
                                        name = name.substring(0, name.length() - 4);
                                        try {
                                            // Names that are not plain integers, such as
                                            // "IMG_1.jpg", throw NumberFormatException and their
                                            // files are kept.
                                            int handle = Integer.parseInt(name);
                                            // The parsed int is autoboxed, so it matches only
                                            // Integer entries in the handle list.
                                            if (!cachedHandles.contains(handle)) {
                                                file.delete();
                                            }
                                        } catch (NumberFormatException unused) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                System.currentTimeMillis();
                // Both collections are emptied before onRefresh, so listeners rebuild from an
                // empty state.
                session.visibleHandles.clear();
                asType.clear();
                Vector copy2 = new Vector(session.listeners);
                Iterator it2 = copy2.iterator();
                while (it2.hasNext()) {
                    CameraListener listener2 = (CameraListener) it2.next();
                    listener2.onRefresh();
                }
        }
    }
}
