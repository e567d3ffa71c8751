/*
 * Adapts the controller's per-image info lookup to a bitmap callback. Mode 0 serves full images,
 * using the loadingImage flag and app.listeners.BitmapCallback, and any other mode serves
 * thumbnails, using thumbsLoading and app.camera2.BitmapCallback. onImageId clears the flag and
 * reports a null bitmap. onImageInfo requests the bitmap only while the flag is still set.
 */
package app.camera2;

public final class CallbackAdapter implements ImageListener {
  public final int mode;
  public final CameraDownloadController owner;
  public final Object callback;

  public CallbackAdapter(CameraDownloadController owner, Object callback, int mode) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onImageId(int imageId) {
    switch(this.mode) {
      case 0:
        // The flag is cleared before the callback, so a later onImageInfo on this adapter issues
        // no full-image request.
        this.owner.loadingImage = false;
        app.listeners.BitmapCallback imageCallback = (app.listeners.BitmapCallback)this.callback;
        if(imageCallback != null) {
          // The null bitmap tells the callback that no image is coming for this id.
          imageCallback.onBitmapReady(imageId, null);
          return;
        }
        break;
      default:
        this.owner.thumbsLoading = false;
        app.camera2.BitmapCallback thumbCallback = (BitmapCallback)this.callback;
        if(thumbCallback != null) {
          thumbCallback.onBitmapReady(imageId, null, false);
        }

    }
  }

  @Override
  public final void onImageInfo(int imageId, ImageInfo cameraItem) {
    switch(this.mode) {
      case 0:
        CameraDownloadController controller = this.owner;
        // The flag check works as a cancel gate: once it has been cleared, arriving info is
        // ignored.
        if(controller.loadingImage) {
          controller.requestFullImage(imageId, (app.listeners.BitmapCallback)this.callback);
        }
        break;
      default:
        controller = this.owner;
        if(controller.thumbsLoading) {
          controller.requestThumbnail(imageId, (BitmapCallback)this.callback);
        }
    }
  }
}
