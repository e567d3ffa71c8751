/*
 * RecyclerView adapter with two layouts selected by type. Type 0 shows the camera's visible items
 * in GridActivity's grid: counts and ids come from the CameraDownloadController, and each cell is
 * an AnimatedViewHolder that bindThumbnail fills with selection, download progress, saved, lock
 * and rating overlays and a thumbnail from cache or database. Any other type shows
 * PartymodeActivity's objectIds as plain ThumbImageViews filled from the camera's thumbCache. host
 * and context are cast per type, so type 0 needs GridActivity instances and other types need
 * PartymodeActivity.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera2.CameraDownloadController;
import app.camera2.GroupIdRef;
import app.camera2.ImageInfo;
import app.exif.PhotoMetadata;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.CircleProgressView;
import com.ralrovik.commonlib.views.ThumbImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThumbnailAdapter extends Adapter {
    public final int type;
    public final AppCompatActivity host;
    /**
     * context is only used to inflate or create item views; all data comes from host.
     */
    public final AppCompatActivity context;

    public ThumbnailAdapter(AppCompatActivity baseActivity, AppCompatActivity contextActivity, int i) {
        this.type = i;
        this.host = baseActivity;
        this.context = contextActivity;
    }

    @Override
    public final int getItemCount() {
        switch (this.type) {
            case 0:
                GridActivity gridActivity = (GridActivity) this.host;
                // The grid reports 0 items until the list is loaded and a camera exists, so
                // nothing is bound while loading.
                if (gridActivity.listLoaded) {
                    CameraDownloadController cameraDownloadController = gridActivity.camera;
                    if (cameraDownloadController != null) {
                        return cameraDownloadController.visibleHandles.size();
                    }
                }
                return 0;
            default:
                return ((PartymodeActivity) this.host).objectIds.size();
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.type) {
            case 0:
                CameraDownloadController cameraDownloadController = ((GridActivity) this.host).camera;
                // Item ids are camera handles taken from the visible list; without a camera the id
                // is -1.
                return cameraDownloadController != null ? cameraDownloadController.getVisibleHandle(i, false) : -1;
            default:
                return ((Integer) ((PartymodeActivity) this.host).objectIds.get(i)).intValue();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        switch (this.type) {
            case 0:
                bindThumbnail((AnimatedViewHolder) viewHolder, i);
                return;
            default:
                ThumbImageView thumbImageView = ((ThumbViewHolder) viewHolder).thumbView;
                PartymodeActivity partymodeActivity = (PartymodeActivity) this.host;
                // thumbCache is keyed by object id. A missing entry yields null, which clears the
                // view so a recycled cell does not keep a previous picture.
                Bitmap bitmap = (Bitmap) partymodeActivity.camera.thumbCache.get((Integer) partymodeActivity.objectIds.get(i));
                if (bitmap != null) {
                    thumbImageView.setImageBitmap(bitmap);
                    return;
                } else {
                    thumbImageView.setImageBitmap((Bitmap) null);
                    return;
                }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i, List list) {
        switch (this.type) {
            case 0:
                AnimatedViewHolder animatedViewHolder = (AnimatedViewHolder) viewHolder;
                // An empty payload list means a full rebind.
                if (list.isEmpty()) {
                    bindThumbnail(animatedViewHolder, i);
                    return;
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // The first Float payload only moves the progress ring and stops. For example,
                    // payload 0.5f sets the progress to 0.5 without touching the other overlays.
                    // Payloads with no Float fall through to a full rebind.
                    if (next instanceof Float) {
                        animatedViewHolder.progressView.setProgress(((Float) next).floatValue());
                        return;
                    }
                }
                bindThumbnail(animatedViewHolder, i);
                return;
            default:
                // Other types use the base implementation, which calls the two-argument
                // onBindViewHolder.
                super.onBindViewHolder(viewHolder, i, list);
                return;
        }
    }

    @Override // RecyclerView.Adapter
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.type) {
            case 0:
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent only supplies layout params.
                View inflate = LayoutInflater.from((GridActivity) this.context).inflate(R.layout.fragment_imagethumb, viewGroup, false);
                AnimatedViewHolder animatedViewHolder = new AnimatedViewHolder(inflate);
                // Handle 0 means the holder shows no item yet, and bindThumbnail skips queue
                // removal for it.
                animatedViewHolder.handle = 0;
                animatedViewHolder.rootView = inflate;
                ThumbImageView thumbImageView = (ThumbImageView) inflate.findViewById(R.id.imgThumb);
                animatedViewHolder.thumbView = thumbImageView;
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animatedViewHolder.checkedIcon = inflate.findViewById(R.id.checked);
                animatedViewHolder.uncheckedIcon = inflate.findViewById(R.id.unchecked);
                animatedViewHolder.nameText = (TextView) inflate.findViewById(R.id.txtThumb);
                animatedViewHolder.gradient1 = (ImageView) inflate.findViewById(R.id.gradient1);
                animatedViewHolder.gradient2 = (ImageView) inflate.findViewById(R.id.gradient2);
                animatedViewHolder.protectedIcon = (ImageView) inflate.findViewById(R.id.protectedicon);
                animatedViewHolder.savedIcon = (ImageView) inflate.findViewById(R.id.savedicon);
                animatedViewHolder.exifRatingEmpty = inflate.findViewById(R.id.exif_rating_empty);
                animatedViewHolder.exifRatingFull = inflate.findViewById(R.id.exif_rating_full);
                animatedViewHolder.star1 = inflate.findViewById(R.id.star1);
                animatedViewHolder.star2 = inflate.findViewById(R.id.star2);
                animatedViewHolder.star3 = inflate.findViewById(R.id.star3);
                animatedViewHolder.star4 = inflate.findViewById(R.id.star4);
                animatedViewHolder.star5 = inflate.findViewById(R.id.star5);
                CircleProgressView circleProgressView = (CircleProgressView) inflate.findViewById(R.id.dlProgress);
                animatedViewHolder.progressView = circleProgressView;
                // Unit 1 is COMPLEX_UNIT_DIP, so the ring stroke is 3dp in pixels. For example,
                // density 2.0 gives 6px.
                circleProgressView.setStrokeWidth(TypedValue.applyDimension(1, 3.0f, ((GridActivity) this.host).getResources().getDisplayMetrics()));
                return animatedViewHolder;
            default:
                PartymodeActivity partymodeActivity = (PartymodeActivity) this.context;
                ThumbImageView thumbImageView2 = new ThumbImageView(partymodeActivity);
                thumbImageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The party mode padding is 5 raw pixels on the left and top only, not
                // density-scaled.
                thumbImageView2.setPadding(5, 5, 0, 0);
                thumbImageView2.setAdjustViewBounds(true);
                thumbImageView2.setBackgroundDrawable(partymodeActivity.getResources().getDrawable(R.drawable.photoborder_thumb));
                ThumbViewHolder thumbViewHolder = new ThumbViewHolder(thumbImageView2);
                thumbViewHolder.thumbView = thumbImageView2;
                return thumbViewHolder;
        }
    }

    /**
     * Resets every overlay of a recycled cell and reapplies them for the handle at position i. It
     * relies on the views found in onCreateViewHolder and reads GridActivity state each time.
     */
    public void bindThumbnail(AnimatedViewHolder animatedViewHolder, int i) {
        CameraDownloadController cameraDownloadController = ((GridActivity) this.host).camera;
        // Without a camera the holder is left exactly as it was.
        if (cameraDownloadController == null) {
            return;
        }
        int i2 = animatedViewHolder.handle;
        // Drops the queued thumbnail request for the handle this holder showed before, since the
        // holder now shows another item.
        if (i2 != 0) {
            cameraDownloadController.thumbQueue.remove(new GroupIdRef(i2, null));
        }
        int visibleHandle = ((GridActivity) this.host).camera.getVisibleHandle(i, false);
        animatedViewHolder.handle = visibleHandle;
        ValueAnimator valueAnimator = animatedViewHolder.animator;
        // A running scale animation is cancelled and stripped of its listeners, so it cannot keep
        // scaling a view that now belongs to another item.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            animatedViewHolder.animator.removeAllListeners();
            animatedViewHolder.animator.removeAllUpdateListeners();
            animatedViewHolder.animator = null;
        }
        LayoutParams recyclerLayoutParams = (LayoutParams) animatedViewHolder.rootView.getLayoutParams();
        int i3 = recyclerLayoutParams.height;
        int i4 = ((GridActivity) this.host).columnWidth;
        // Cell height is forced to the column width, and layout is only requested again when the
        // height actually differs.
        if (i3 != i4) {
            recyclerLayoutParams.height = i4;
            animatedViewHolder.rootView.setLayoutParams(recyclerLayoutParams);
        }
        // Click listeners are recreated on each bind so they carry the current position and
        // holder.
        animatedViewHolder.rootView.setOnLongClickListener(new ThumbLongClickListener(i, animatedViewHolder, this));
        animatedViewHolder.rootView.setOnClickListener(new ThumbClickListener(i, animatedViewHolder, this));
        View view = animatedViewHolder.nameText;
        if (view != null) {
            view.setVisibility(View.GONE);
            int i5 = ((GridActivity) this.host).layoutManager.getSpanCount();
            // Unit 2 is COMPLEX_UNIT_SP: more than 3 columns gives 10sp, otherwise 12sp.
            animatedViewHolder.nameText.setTextSize(2, i5 > 3 ? 10.0f : 12.0f);
        }
        // All optional overlays are hidden first and re-shown below only when their condition
        // holds.
        ImageView imageView = animatedViewHolder.gradient1;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ImageView imageView2 = animatedViewHolder.gradient2;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        ImageView imageView3 = animatedViewHolder.protectedIcon;
        if (imageView3 != null) {
            imageView3.setVisibility(View.GONE);
        }
        View view2 = animatedViewHolder.exifRatingFull;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        View view3 = animatedViewHolder.exifRatingEmpty;
        if (view3 != null) {
            view3.setVisibility(View.GONE);
        }
        ImageInfo item = ((GridActivity) this.host).camera.getItem(visibleHandle);
        GridActivity gridActivity = (GridActivity) this.host;
        // Selection marks appear only while the toolbar is open; 0 is VISIBLE and 8 is GONE.
        if (gridActivity.toolbarOpen) {
            boolean contains = gridActivity.selectedHandles.contains(visibleHandle);
            animatedViewHolder.checkedIcon.setVisibility(contains ? 0 : 8);
            animatedViewHolder.uncheckedIcon.setVisibility(contains ? 8 : 0);
            if (contains) {
                // changedHandles marks items whose selection just toggled. Such an item animates
                // once over 166ms from 1.0 to 0.7 and its handle is then removed, so the next bind
                // snaps straight to 0.7.
                if (((GridActivity) this.host).changedHandles.contains(animatedViewHolder.handle)) {
                    animatedViewHolder.animator = ValueAnimator.ofFloat(1.0f, 0.7f);
                    animatedViewHolder.animator.addListener(new ThumbAnimatorListener(animatedViewHolder, 0));
                    animatedViewHolder.animator.addUpdateListener(new ScaleAnimatorUpdateListener(animatedViewHolder, 0));
                    animatedViewHolder.animator.setDuration(166L);
                    animatedViewHolder.animator.start();
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(Integer.valueOf(animatedViewHolder.handle));
                    ((GridActivity) this.host).changedHandles.removeAll(arrayList);
                } else {
                    animatedViewHolder.thumbView.setScaleX(0.7f);
                    animatedViewHolder.thumbView.setScaleY(0.7f);
                }
            } else if (((GridActivity) this.host).changedHandles.contains(animatedViewHolder.handle)) {
                animatedViewHolder.animator = ValueAnimator.ofFloat(0.7f, 1.0f);
                animatedViewHolder.animator.addListener(new ThumbAnimatorListener(animatedViewHolder, 1));
                animatedViewHolder.animator.addUpdateListener(new ScaleAnimatorUpdateListener(animatedViewHolder, 1));
                animatedViewHolder.animator.setDuration(166L);
                animatedViewHolder.animator.start();
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(Integer.valueOf(animatedViewHolder.handle));
                ((GridActivity) this.host).changedHandles.removeAll(arrayList2);
            } else {
                animatedViewHolder.thumbView.setScaleX(1.0f);
                animatedViewHolder.thumbView.setScaleY(1.0f);
            }
        } else {
            // With the toolbar closed, every cell is full size with no selection icons.
            animatedViewHolder.thumbView.setScaleX(1.0f);
            animatedViewHolder.thumbView.setScaleY(1.0f);
            animatedViewHolder.checkedIcon.setVisibility(View.GONE);
            animatedViewHolder.uncheckedIcon.setVisibility(View.GONE);
        }
        animatedViewHolder.savedIcon.setVisibility(View.GONE);
        animatedViewHolder.progressView.setVisibility(View.GONE);
        CameraDownloadController cameraDownloadController2 = ((GridActivity) this.host).camera;
        // A pending transfer shows the ring, but only the handle currently transferring gets the
        // live progress. For example, with current handle 12 at 0.4, handle 12 shows 0.4 and
        // pending handle 15 shows 0.
        if (cameraDownloadController2 != null && cameraDownloadController2.isPendingTransfer(visibleHandle)) {
            animatedViewHolder.progressView.setVisibility(View.VISIBLE);
            CircleProgressView circleProgressView = animatedViewHolder.progressView;
            CameraDownloadController cameraDownloadController3 = ((GridActivity) this.host).camera;
            int i6 = cameraDownloadController3.currentHandle;
            float f = cameraDownloadController3.currentProgress;
            if (i6 != cameraDownloadController3.currentHandle || i6 != visibleHandle) {
                f = 0.0f;
            }
            circleProgressView.setProgress(f);
        } else if (((GridActivity) this.host).isFileSynced(visibleHandle)) {
            animatedViewHolder.savedIcon.setVisibility(View.VISIBLE);
        }
        // gradient2 backs the file name, and both appear only when the item is known and the
        // layout has a name view.
        if (item != null && animatedViewHolder.nameText != null) {
            animatedViewHolder.gradient2.setVisibility(View.VISIBLE);
            animatedViewHolder.nameText.setVisibility(View.VISIBLE);
            animatedViewHolder.nameText.setText(item.getFileName());
        }
        if (item != null && animatedViewHolder.protectedIcon != null && item.isLocked()) {
            animatedViewHolder.protectedIcon.setVisibility(View.VISIBLE);
        }
        PhotoMetadata exifInfo = ((GridActivity) this.host).camera.getExifInfo(visibleHandle);
        // Stars are first set INVISIBLE, which keeps their places, and then the first rating stars
        // are shown. For example, rating 3 shows stars 1 to 3 and leaves 4 and 5 invisible;
        // ratings above 5 show all five.
        if (exifInfo != null && exifInfo.rating > 0) {
            animatedViewHolder.gradient1.setVisibility(View.VISIBLE);
            animatedViewHolder.star1.setVisibility(View.INVISIBLE);
            animatedViewHolder.star2.setVisibility(View.INVISIBLE);
            animatedViewHolder.star3.setVisibility(View.INVISIBLE);
            animatedViewHolder.star4.setVisibility(View.INVISIBLE);
            animatedViewHolder.star5.setVisibility(View.INVISIBLE);
            animatedViewHolder.exifRatingEmpty.setVisibility(View.VISIBLE);
            animatedViewHolder.exifRatingFull.setVisibility(View.VISIBLE);
            if (exifInfo.rating >= 1) {
                animatedViewHolder.star1.setVisibility(View.VISIBLE);
            }
            if (exifInfo.rating >= 2) {
                animatedViewHolder.star2.setVisibility(View.VISIBLE);
            }
            if (exifInfo.rating >= 3) {
                animatedViewHolder.star3.setVisibility(View.VISIBLE);
            }
            if (exifInfo.rating >= 4) {
                animatedViewHolder.star4.setVisibility(View.VISIBLE);
            }
            if (exifInfo.rating >= 5) {
                animatedViewHolder.star5.setVisibility(View.VISIBLE);
            }
        }
        Bitmap thumbnail = ((GridActivity) this.host).camera.getThumbnail(visibleHandle);
        // A cached bitmap ends the bind here.
        if (thumbnail != null) {
            animatedViewHolder.thumbView.setImageBitmap(thumbnail);
            return;
        }
        // Otherwise the old image is cleared before the database load, and ThumbnailLoadCallback
        // receives this adapter and the holder to act on the result.
        animatedViewHolder.thumbView.setImageBitmap((Bitmap) null);
        ((GridActivity) this.host).camera.loadFromDatabase(visibleHandle, new ThumbnailLoadCallback(this, animatedViewHolder), false);
    }
}
