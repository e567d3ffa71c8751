/*
 * Orders integer item handles. Mode 0 looks up both items in the controller's itemsByHandle map
 * and compares them by date, then by file name. Any other mode first compares per-handle counts
 * from the session's attribute map, and on a tie falls back to the same date-then-name order.
 * Handles with no item, and items with a null file name, sort before the rest, so missing data
 * still yields a consistent order.
 */
package app.camera2;

import java.util.Comparator;
import java.util.HashMap;

public final class FileIdComparator implements Comparator {
    public final CameraDownloadController client;
    public final int mode;
    public FileIdComparator(CameraDownloadController client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    /**
     * Both arguments must be Integer handles; anything else fails the casts below with a
     * ClassCastException.
     */
    @Override
    public int compare(Object objA, Object objB) {
        int mode = this.mode;
        Integer handleA = (Integer) objA;
        Integer handleB = (Integer) objB;
        switch (mode) {
        case 0: {
        CameraDownloadController client = this.client;
        HashMap lookup = client.itemsByHandle;
        ImageInfo itemA = (ImageInfo) lookup.get(handleA);
        ImageInfo itemB = (ImageInfo) lookup.get(handleB);
        // Missing items go first: if itemA is absent and itemB is present the result is -1, so
        // unknown handles gather at the front of an ascending sort.
        if (itemA == null && itemB == null) {
            return 0;
        }
        if (itemA == null) {
            return -1;
        }
        if (itemB == null) {
            return 1;
        }
        int cmp = itemA.getDateTime().compareTo(itemB.getDateTime());
        if (cmp != 0) {
            return cmp;
        }
        String nameA = itemA.getFileName();
        String nameB = itemB.getFileName();
        if (nameA == null && nameB == null) {
            return 0;
        }
        if (nameA == null) {
            return -1;
        }
        if (nameB != null) {
            return nameA.compareTo(nameB);
        }
        return 1;
        }
        default: {
        CameraDownloadController client = this.client;
        HashMap itemMap = client.itemsByHandle;
        Transport session = client.ptpSession;
        // A null attribute map makes every pair compare equal, so no ordering by count or date
        // happens at all.
        HashMap counts = session.getAttributes();
        int cmp2 = 0;
        if (counts == null) {
            return 0;
        }
        Integer countA = (Integer) counts.get(handleA);
        Integer countB = (Integer) counts.get(handleB);
        // A handle absent from the map counts as 0, so with counts {3=2}, handle 4 (no entry)
        // sorts before handle 3.
        Integer zero = 0;
        if (countA == null) {
            countA = zero;
        }
        if (countB == null) {
            countB = zero;
        }
        cmp2 = countA.compareTo(countB);
        // A tie on count falls through to the same missing-first, then date, then file name order
        // used by mode 0.
        if (cmp2 == 0) {
            ImageInfo imgA = (ImageInfo) itemMap.get(handleA);
            ImageInfo imgB = (ImageInfo) itemMap.get(handleB);
            if (imgA == null && imgB == null) {
                return 0;
            }
            if (imgA == null) {
                return -1;
            }
            if (imgB == null) {
                return 1;
            }
            cmp2 = imgA.getDateTime().compareTo(imgB.getDateTime());
            if (cmp2 == 0) {
                String a = imgA.getFileName();
                String b = imgB.getFileName();
                if (a == null && b == null) {
                    return 0;
                }
                if (a == null) {
                    return -1;
                }
                if (b != null) {
                    return a.compareTo(b);
                }
                return 1;
            }
        }
        return cmp2;
        }
        }
    }
}
