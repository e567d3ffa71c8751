/*
 * Fills the image viewer's four histogram views (full, red, green, blue) from one PhotoMetadata
 * and marks each with its channel index 0 to 3. Mode 0 draws levelCounts, mapArray, nodeIds and
 * offsetsList, and only while pixelTable is still null; any other mode draws pixelTable,
 * quantTable, rowIndexes and sampleIndexes. Either mode does nothing when the metadata is no
 * longer the viewer's currentInfo or the viewer is gone, which drops results that arrive after the
 * user moved to another image.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.commonlib.views.HistogramView;

import app.exif.PhotoMetadata;

public final class HistogramUpdateTask implements Runnable {
    public final int mode;
    public final ImageViewerActivity activity;
    public final PhotoMetadata stats;
    public final HistogramView fullHistogramView;
    public final HistogramView redHistogramView;
    public final HistogramView greenHistogramView;
    public final HistogramView blueHistogramView;

    /**
     * Views are passed in the order full, red, green, blue with the metadata last; swapping them
     * puts a channel in the wrong view.
     */
    public HistogramUpdateTask(int n, ImageViewerActivity imageViewerActivity, HistogramView histogramView, HistogramView histogramView2, HistogramView histogramView3, HistogramView histogramView4, PhotoMetadata photoMetadata) {
        this.mode = n;
        this.activity = imageViewerActivity;
        this.stats = photoMetadata;
        this.fullHistogramView = histogramView;
        this.redHistogramView = histogramView2;
        this.greenHistogramView = histogramView3;
        this.blueHistogramView = histogramView4;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Example: once the second set has filled pixelTable, a later mode 0 run breaks
                // here instead of overwriting it with the first set.
                if (this.stats != this.activity.currentInfo || !this.activity.alive || this.stats.pixelTable != null) break;
                this.fullHistogramView.setVisibility(View.VISIBLE);
                this.fullHistogramView.setHistogramFull(this.stats.levelCounts);
                this.fullHistogramView.setCurrent(0);
                this.redHistogramView.setVisibility(View.VISIBLE);
                this.redHistogramView.setHistogramRed(this.stats.mapArray);
                this.redHistogramView.setCurrent(1);
                this.greenHistogramView.setVisibility(View.VISIBLE);
                this.greenHistogramView.setHistogramGreen(this.stats.nodeIds);
                this.greenHistogramView.setCurrent(2);
                this.blueHistogramView.setVisibility(View.VISIBLE);
                this.blueHistogramView.setHistogramBlue(this.stats.offsetsList);
                this.blueHistogramView.setCurrent(3);
                break;
            }
            default: {
                if (this.stats != this.activity.currentInfo || !this.activity.alive) break;
                this.fullHistogramView.setVisibility(View.VISIBLE);
                this.fullHistogramView.setHistogramFull(this.stats.pixelTable);
                this.fullHistogramView.setCurrent(0);
                this.redHistogramView.setVisibility(View.VISIBLE);
                this.redHistogramView.setHistogramRed(this.stats.quantTable);
                this.redHistogramView.setCurrent(1);
                this.greenHistogramView.setVisibility(View.VISIBLE);
                this.greenHistogramView.setHistogramGreen(this.stats.rowIndexes);
                this.greenHistogramView.setCurrent(2);
                this.blueHistogramView.setVisibility(View.VISIBLE);
                this.blueHistogramView.setHistogramBlue(this.stats.sampleIndexes);
                this.blueHistogramView.setCurrent(3);
            }
        }
    }
}
