/*
 * Computes histogram data for the given bitmap, then hands the view update to the activity's
 * handler. computeHistograms gets the bitmap, four arrays held by photoInfo and an
 * ImageViewerReadyCondition in mode 0. A HistogramUpdateTask in mode 0, with the same photoInfo
 * and the four views, is posted to activity.handler only after computeHistograms returns, so the
 * view work runs on that handler's thread.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.camera2.CameraDownloadController;
import app.exif.PhotoMetadata;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.views.HistogramView;

public final class HistogramTask implements Runnable
{
    public final ImageViewerActivity activity;
    public final Bitmap bitmap;
    public final HistogramView redHistogram;
    public final HistogramView greenHistogram;
    public final HistogramView blueHistogram;
    public final HistogramView lumaHistogram;
    public final PhotoMetadata photoInfo;

    public HistogramTask(ImageViewerActivity activity, Bitmap bitmap, PhotoMetadata photoInfo,
        HistogramView redHistogram, HistogramView greenHistogram, HistogramView blueHistogram, HistogramView lumaHistogram)
    {
        this.activity = activity;
        this.bitmap = bitmap;
        this.photoInfo = photoInfo;
        this.redHistogram = redHistogram;
        this.greenHistogram = greenHistogram;
        this.blueHistogram = blueHistogram;
        this.lumaHistogram = lumaHistogram;
    }

    @Override
    public final void run()
    {
        CameraDownloadController.computeHistograms(
            bitmap, photoInfo.levelCounts, photoInfo.mapArray, photoInfo.nodeIds, photoInfo.offsetsList,
            new ImageViewerReadyCondition(activity, 0));
        activity.handler.post(new HistogramUpdateTask(0, activity, redHistogram, greenHistogram, blueHistogram, lumaHistogram, photoInfo));
    }
}
