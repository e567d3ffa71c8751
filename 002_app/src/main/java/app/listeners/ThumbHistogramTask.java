/*
 * Follows the same flow as HistogramTask, with two differences. The bitmap is fetched by position
 * from the camera's cache when the task runs. Mode 1 is used for both ImageViewerReadyCondition
 * and HistogramUpdateTask, along with a different set of four photoInfo arrays.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.camera2.CameraDownloadController;
import app.exif.PhotoMetadata;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.views.HistogramView;

public final class ThumbHistogramTask implements Runnable
{
    public final ImageViewerActivity activity;
    public final int position;
    public final HistogramView redHistogram;
    public final HistogramView greenHistogram;
    public final HistogramView blueHistogram;
    public final HistogramView lumaHistogram;
    public final PhotoMetadata photoInfo;

    public ThumbHistogramTask(int position, ImageViewerActivity activity, HistogramView redHistogram,
        HistogramView greenHistogram, HistogramView blueHistogram, HistogramView lumaHistogram, PhotoMetadata photoInfo)
    {
        this.activity = activity;
        this.position = position;
        this.photoInfo = photoInfo;
        this.redHistogram = redHistogram;
        this.greenHistogram = greenHistogram;
        this.blueHistogram = blueHistogram;
        this.lumaHistogram = lumaHistogram;
    }

    @Override
    public final void run()
    {
        // The bitmap is looked up when run starts, not when the task is built, so it reflects the
        // cache at that moment.
        Bitmap bitmap = activity.camera.getCachedBitmap(position);
        CameraDownloadController.computeHistograms(
            bitmap,
            photoInfo.pixelTable ,
            photoInfo.quantTable,
            photoInfo.rowIndexes,
            photoInfo.sampleIndexes,
            new ImageViewerReadyCondition(activity, 1));
        // The view update is posted only after computeHistograms has returned.
        activity.handler.post(new HistogramUpdateTask(1, activity, redHistogram, greenHistogram, blueHistogram, lumaHistogram, photoInfo));
    }
}
