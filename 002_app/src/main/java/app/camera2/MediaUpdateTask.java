/*
 * Prepares camera items for download in two steps and hands them to an enqueue task. Mode 0 makes
 * sure each handle has a loaded item and loads metadata when the session is ready. It then posts a
 * mode 1 copy of itself through postToMain. Mode 1 collects the name, size and time of every
 * handle that now has an item, updates the pending set and posts an EnqueueTask to the dispatcher.
 */
package app.camera2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Set;

public final class MediaUpdateTask implements Runnable {
    public final int mode;
    public final CameraDownloadController host;
    public final ArrayList ids;
    public final Uri uri;
    public MediaUpdateTask(CameraDownloadController host, ArrayList ids, Uri uri, int mode) {
        this.mode = mode;
        this.host = host;
        this.ids = ids;
        this.uri = uri;
    }

    @Override
    public void run() {
        int kind = this.mode;
        switch (kind) {
        case 0: {
        CameraDownloadController host = this.host;
        // Only handles with no item yet are loaded here, so items that are already known are not
        // loaded again.
        for (int i = 0; i < ids.size(); i++) {
            int handle = (Integer) ids.get(i);
            if (host.getItem(handle) == null) {
                host.loadItemNow(handle);
            }
        }
        Transport session = host.ptpSession;
        if (session != null && session.isReady()) {
            for (int i = 0; i < ids.size(); i++) {
                Integer handleObj = (Integer) ids.get(i);
                host.loadItemMeta(handleObj);
            }
        }
        // The follow-up task shares this task's ids list and uri.
        host.postToMain(new MediaUpdateTask(host, ids, uri, 1));
        return;
        }
        case 1: default:
        CameraDownloadController host = this.host;
        Set pendingHandles = host.pendingHandles;
        ArrayList ids = new ArrayList();
        ArrayList fileNames = new ArrayList();
        ArrayList fileSizes = new ArrayList();
        ArrayList dateTimes = new ArrayList();
        long totalSize = 0;
        // Builds four parallel lists in step, so index i in each describes the same handle; e.g.
        // ids [5, 7] with only 5 loaded at 1000 bytes gives [5] and totalSize 1000.
        for (int i = 0; i < this.ids.size(); i++) {
            Integer handle = (Integer) this.ids.get(i);
            ImageInfo image = (ImageInfo) host.itemsByHandle.get(handle);
            if (image == null) {
                continue;
            }
            ids.add(handle);
            fileNames.add(image.getFileName());
            long len = image.getDataLength();
            fileSizes.add(Long.valueOf(len));
            dateTimes.add(Long.valueOf(image.getDateTime().getTime()));
            totalSize += len;
        }
        // When no handle has an item, pendingHandles is left untouched and nothing is enqueued.
        if (ids.isEmpty()) {
            return;
        }
        // Removing every requested handle and re-adding only the found ones drops handles without
        // an item from the pending set, such as 7 in the example above.
        pendingHandles.removeAll(this.ids);
        pendingHandles.addAll(ids);
        host.postToDispatcher(new EnqueueTask(host, uri, ids, fileNames, fileSizes, totalSize, dateTimes));
        return;
        }
    }
}
