/*
 * Callback that receives image handles, and image information together with a size.
 */
package app.camera2;

public interface ImageListener {
    void onImageId(final int imageId);
    void onImageInfo(final int size, ImageInfo info);
}
