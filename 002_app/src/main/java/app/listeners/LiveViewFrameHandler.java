/*
 * Handles each decoded live-view frame and keeps the live screen in step with it. Meter data from
 * the decode result (audio levels, roll, histograms, focal length) goes straight into the
 * activity's views. The live image is re-laid out whenever the frame size changes, and the
 * selected filter can be applied through a throwaway offscreen OpenGL ES 2 pixel buffer. Rotation
 * matrices, focus frames, overlay colours, histogram uploads and watch sharing are then updated
 * from the frame. All of this reads and writes fields of the shared LiveViewActivity, and each
 * call ends by posting a LiveViewRefreshTask after a delay chosen from the activity's state and
 * the camera's queue load.
 */
package app.listeners;

import android.opengl.EGL14;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The CameraSession query methods answer from the activity's state, and setListener does the
 * per-frame work.
 */
public final class LiveViewFrameHandler implements app.camera2.CameraSession {
    /**
     * Owning activity. Every view, matrix, flag and queue this handler touches lives on it.
     */
    public final LiveViewActivity activity;
    /**
     * Last tracked frame height. It starts at -1 so the first real bitmap always counts as a size
     * change.
     */
    public int lastHeight;
    /**
     * Last tracked frame width, starting at -1 for the same reason as lastHeight.
     */
    public int lastWidth;
    /**
     * Time of the last periodic camera request, used to keep those requests at least 5000 ms
     * apart.
     */
    public long lastPollMillis;
    /**
     * Moved forward to the current time whenever at least a full second has passed since it was
     * last set.
     */
    public long lastSecondMillis;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs this object, and that thread must have one.
     */
    public final android.os.Handler handler;

    public LiveViewFrameHandler(LiveViewActivity activity) {
        this.activity = activity;
        handler = new android.os.Handler();
        lastWidth = -1;
        lastHeight = -1;
        lastSecondMillis = java.lang.System.currentTimeMillis();
    }

    @Override
    public final boolean isSupported() {
        // True only when the selected upload mode entry equals 2. The histogram upload in
        // setListener also requires this.
        return activity.uploadModes[activity.uploadModeIndex] == 2;
    }

    @Override
    public final boolean isConnected() {
        // Needs a camera object that reports itself connected.
        return activity.camera != null && activity.camera.connected;
    }

    @Override
    public final boolean isBusy() {
        // This session never reports itself as busy.
        return false;
    }

    @Override
    public final boolean hasEvents() {
        // Events are reported only while live view is active.
        return activity.liveViewActive;
    }

    @Override
    public final void setListener(app.camera2.DecodeResult result) {
        if (!activity.liveViewRunning || activity.camera == null) return;

        android.graphics.Bitmap bitmap = null;
        if (result != null) {
            bitmap = result.bitmap;
            activity.audioLevelView.setLevelLeft(result.levelLeft);
            activity.audioLevelView.setLevelRight(result.levelRight);
            activity.audioLevelView.setMaxLeft(result.maxLeft);
            activity.audioLevelView.setMaxRight(result.maxRight);
            activity.horizonView.setRollH(result.rollH);
            activity.verticalLevelView.setRollV(result.rollV);

            activity.histogramView.setHistogramFull(result.histogramFull);
            activity.histogramView.setHistogramRed(result.histogramRed);
            activity.histogramView.setHistogramGreen(result.histogramGreen);
            activity.histogramView.setHistogramBlue(result.histogramBlue);
            // Only focal lengths from 1 to 9999 are shown with an "mm" suffix. Zero, negative or
            // larger values clear the text.
            if (result.focalLength > 0 && result.focalLength < 10000) {
                activity.focalLengthText.setText(result.focalLength + "mm");
            } else {
                activity.focalLengthText.setText("");
            }
        }

        if (bitmap != null) {

            // Frames are laid out and drawn only while live view is both active and visible.
            if (activity.liveViewActive && activity.liveViewVisible) {
                // While a review is shown, the frame size is not tracked, so a size change during
                // review does not trigger a relayout at that point.
                if (!activity.isReviewShown()) {
                    // A new width or height clears liveSizeSet, which forces the sizing block
                    // below to run on this frame. Because both fields start at -1, the first frame
                    // always does this.
                    if (bitmap.getWidth() != lastWidth || bitmap.getHeight() != lastHeight) {
                        activity.liveSizeSet = false;
                    }
                    lastHeight = bitmap.getHeight();
                    lastWidth = bitmap.getWidth();
                }

                // The progress indicator is hidden once the first drawable frame arrives.
                if (activity.progressView.getVisibility() == android.view.View.VISIBLE)
                    activity.progressView.setVisibility(android.view.View.INVISIBLE);

                // A bitmap is non-null only if result was non-null, so result can be dereferenced
                // here.
                if (!activity.liveSizeSet) {
                    // Sensor sizes outside the accepted bounds fall back to 6000x4000. For
                    // example, 8192x5464 is kept, while 0x0 becomes 6000x4000.
                    if (result.sensorWidth > 1024 && result.sensorWidth < 15000 && result.sensorHeight > 1080 && result.sensorHeight < 15000) {
                        activity.sensorWidth = result.sensorWidth;
                        activity.sensorHeight = result.sensorHeight;
                    } else {
                        activity.sensorWidth = 6000;
                        activity.sensorHeight = 4000;
                    }
                    activity.putInfo("Sensor", activity.sensorWidth + "x" + activity.sensorHeight);

                    android.widget.RelativeLayout.LayoutParams params;
                    // Aspect comes from the frame unless the controller asks for the sensor's. For
                    // example, a 1024x680 frame gives about 1.506, and a 6000x4000 sensor gives
                    // 1.5.
                    float aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    if (activity.cameraController.usesSensorAspect()) {
                        aspect = (float) activity.sensorWidth / (float) activity.sensorHeight;
                    }
                    activity.logEvent("set liveimage size");
                    // In landscape the image fills the height, and the leftover width is split
                    // between a 105 dp right margin and ISO margins. At density 1 on a normal
                    // screen, a 1000 px layout with a 500 px-high image at aspect 1.5 leaves 250
                    // px. That exceeds 105+70+60, so the 15 px surplus is halved: the start margin
                    // becomes 77 and the end margin becomes 172.
                    if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                        boolean extralarge = (activity.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
                        boolean xlarge = (activity.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE;
                        int margin_right = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 105, activity.getResources().getDisplayMetrics());
                        int margin_left_iso = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (extralarge || xlarge) ? 100 : 70, activity.getResources().getDisplayMetrics());
                        int margin_right_iso = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (extralarge || xlarge) ? 90 : 60, activity.getResources().getDisplayMetrics());
                        int rightmost = activity.liveLayout.getWidth();
                        int livewidth = (int) ((float) activity.liveImage.getHeight() * aspect);
                        int widthleftover = rightmost - livewidth;
                        // Leftover space is assigned in stages. If it is no more than the right
                        // margin, the start margin becomes 0. If it is up to right plus left-ISO
                        // (for example 150 px), the start margin becomes 45. If it is up to the
                        // full sum (for example 200 px), the right margin grows to 130.
                        if (widthleftover <= margin_right) {
                            margin_left_iso = 0;
                        } else if (widthleftover <= margin_right + margin_left_iso) {
                            margin_left_iso = widthleftover - margin_right;
                        } else if (widthleftover <= margin_right + margin_left_iso + margin_right_iso) {
                            margin_right += widthleftover - (margin_right + margin_left_iso);
                        } else {
                            int adj_centre = (widthleftover - (margin_right + margin_left_iso + margin_right_iso)) / 2;
                            margin_left_iso += adj_centre;
                            margin_right = margin_right + margin_right_iso + adj_centre;
                        }
                        // Width is the computed image width and height matches the parent. These
                        // params are applied here and applied again further down together with the
                        // grid overlay.
                        params = new android.widget.RelativeLayout.LayoutParams(livewidth, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMarginStart(margin_left_iso);
                        params.setMarginEnd(margin_right);
                        activity.liveImage.setLayoutParams(params);
                    } else {
                        // In portrait, 470 dp on large or xlarge screens and 380 dp otherwise are
                        // kept free below the image for controls.
                        boolean extralarge = (activity.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
                        boolean xlarge = (activity.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE;
                        float to_subtract = (extralarge || xlarge) ? 470 : 380;
                        // This is the image height if it filled the layout width. For example, a
                        // 1080 px wide layout at aspect 1.5 gives 720 px.
                        float extra_space_height = activity.liveLayout.getWidth() / aspect;
                        float sub_px = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, to_subtract, activity.getResources().getDisplayMetrics());
                        // If the padded height minus the full-width image height leaves less than
                        // the reserved space, the image is shrunk: its height becomes the layout
                        // height minus the reserve and padding, and its width follows from the
                        // aspect. Otherwise it takes the full width. For example, a 2000 px layout
                        // with a 720 px image and a 380 px reserve keeps the full width.
                        if (activity.liveLayout.getHeight() - activity.liveLayout.getPaddingBottom() - activity.liveLayout.getPaddingTop() - extra_space_height < sub_px) {
                            float height_full = activity.liveLayout.getHeight() - sub_px - activity.liveLayout.getPaddingBottom() - activity.liveLayout.getPaddingTop();
                            params = new android.widget.RelativeLayout.LayoutParams((int) (height_full * aspect), (int) height_full);
                        } else {
                            params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, (int) extra_space_height);
                        }
                        params.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
                        params.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
                        params.setMargins(0, 0, 0, 0);
                    }

                    // Set before the params are applied, so later frames of the same size skip
                    // this block.
                    activity.liveSizeSet = true;

                    android.view.ViewTreeObserver vto = activity.liveImage.getViewTreeObserver();
                    // The listener receives the aspect and this frame's result, so it can act once
                    // the new layout has been applied.
                    vto.addOnGlobalLayoutListener(new LiveViewLayoutListener(this, aspect, result));

                    // The image and the grid overlay share one params object so their bounds
                    // match.
                    activity.liveImage.setLayoutParams(params);
                    activity.gridOverlay.setLayoutParams(params);

                    // The controller is told that live view is ready only once, guarded by the
                    // activity flag.
                    if (!activity.cameraNotified) {
                        activity.cameraController.onLiveViewReady();
                        activity.cameraNotified = true;
                    }
                } else {
                    // Once sizing is done, focus tracking and focus frames are updated on later
                    // frames instead.
                    if (activity.cameraController.tracksFocusPoint()) {
                        if (activity.waitingForFocus) {
                            // When the camera reports focus done, the pending focus-finished
                            // runnable is removed and run immediately, so it runs once now and not
                            // again when it was due.
                            if (result.focusDone) {
                                activity.handler.removeCallbacks(activity.focusFinishedRunnable);
                                activity.focusFinishedRunnable.run();
                            }
                        } else if (!activity.manualFocusActive && !activity.isReviewShown()) {
                            int xloc = result.focusX;
                            int yloc = result.focusY;
                            if (xloc >= 0 && yloc >= 0) {
                                // Maps sensor coordinates to view coordinates. For example, a view
                                // 1000 px wide, a 6000 px sensor width and x 3000 give 500.
                                float xfloat = ((float) (activity.liveImage.getWidth() * xloc)) / ((float) activity.sensorWidth);
                                float yfloat = yloc * activity.liveHeight / activity.sensorHeight;
                                // For controllers that do not use centred frames, half the focus
                                // frame size is added to the reported coordinates.
                                if (!activity.cameraController.usesCenteredFrames()) {
                                    xfloat += activity.focusFrameWidth / 2f;
                                    yfloat += activity.focusFrameHeight / 2f;
                                }
                                float[] res = {xfloat, yfloat};
                                // This uses the view matrix as it stands, which is rebuilt later
                                // in this same call when the rotation changes. The rotation
                                // computed on this frame therefore applies to the focus point from
                                // the next frame on.
                                activity.viewMatrix.mapPoints(res);
                                LiveViewActivity.moveFocusPoint(activity, res[0], res[1], false);
                                activity.showFocusMarker();
                            }
                        }
                    }

                    // Focus frames are redrawn only on frames after sizing. On the sizing frame
                    // the view sizes are still changing.
                    showFocusFrames(result);
                }

                // The bitmaps made from the previous image are recycled before new ones replace
                // them. Nulling the fields ensures nothing recycles them twice.
                if (result.hasNewImage) {
                    if (activity.convertedBitmap != null) {
                        activity.convertedBitmap.recycle();
                        activity.convertedBitmap = null;
                    }
                    if (activity.filteredBitmap != null) {
                        activity.filteredBitmap.recycle();
                        activity.filteredBitmap = null;
                    }

                    // If the controller returns a different bitmap, that bitmap becomes the frame
                    // and is kept in convertedBitmap, so it can be recycled on the next new image.
                    android.graphics.Bitmap bitmap2 = activity.cameraController.applyPreview(bitmap);
                    if (bitmap2 != bitmap)
                        bitmap = activity.convertedBitmap = bitmap2;

                    // Render the live image through the selected filter into an offscreen pixel buffer.
                    render.ImageFilter renderer = activity.filters[activity.currentFilter];
                    // With a filter selected, a new EGL display connection, context and
                    // pixel-buffer surface are created and torn down within this call, for every
                    // new image.
                    if (renderer != null) {
                        int openGlesVersion = 2;
                        android.app.ActivityManager am = (android.app.ActivityManager)
                                activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
                        android.content.pm.ConfigurationInfo info = am.getDeviceConfigurationInfo();
                        // Check if the system supports OpenGL ES 2.0.
                        final boolean supportsEs2 = info.reqGlEsVersion >= 0x20000;
                        if (!supportsEs2) {
                            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
                        }
                        // A renderer wrapping an empty filter is queued a task holding the
                        // selected filter before the offscreen renderer takes it over. The same
                        // task is queued again after teardown.
                        render.ImageFilter emptyFilter = new render.ImageFilter();
                        render.FilterRenderer clearRenderer = new render.FilterRenderer(emptyFilter);
                        clearRenderer.queueTask(new app.runnable.MultiTaskRunnable(clearRenderer, renderer, 5, false));
                        render.FilterRenderer offscreenRenderer = new render.FilterRenderer(renderer);
                        // The offscreen renderer is put into render mode 1 and prepared before any
                        // GL surface exists.
                        offscreenRenderer.renderMode = 1;
                        offscreenRenderer.prepare();
                        // The pixel-buffer attribute list is in key/value pairs and ends with a
                        // closing entry. The two value slots carry the bitmap's width and height,
                        // so the surface matches the frame exactly.
                        int[] pbufferAttribs = new int[5];
                        pbufferAttribs[0] = 12375;
                        pbufferAttribs[1] = bitmap.getWidth();
                        pbufferAttribs[2] = 12374;
                        pbufferAttribs[3] = bitmap.getHeight();
                        pbufferAttribs[4] = 12344;

                        int[] version = new int[2];
                        // Choose an EGL context and surface.
                        EGL10 egl = (EGL10) EGLContext.getEGL();
                        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                        egl.eglInitialize(display, version);
                        int[] configAttribs = {
                                EGL10.EGL_DEPTH_SIZE, 0,
                                EGL10.EGL_STENCIL_SIZE, 0,
                                EGL10.EGL_RED_SIZE, 8,
                                EGL10.EGL_GREEN_SIZE, 8,
                                EGL10.EGL_BLUE_SIZE, 8,
                                EGL10.EGL_ALPHA_SIZE, 8,
                                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                                EGL10.EGL_NONE
                        };
                        int[] numConfigs = new int[1];
                        // The first call with no array only counts the matching configs, and the
                        // second fills an array of that size. If no config matches, the array is
                        // empty and configs[0] throws ArrayIndexOutOfBoundsException.
                        egl.eglChooseConfig(display, configAttribs, null, 0, numConfigs);
                        int numConfigs2 = numConfigs[0];
                        EGLConfig[] configs = new EGLConfig[numConfigs2];
                        egl.eglChooseConfig(display, configAttribs, configs, numConfigs2, numConfigs);
                        EGLConfig eglConfig = configs[0];
                        int[] contextAttribs = {
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, openGlesVersion,
                                EGL10.EGL_NONE
                        };
                        // A client version of 2 matches the ES2 renderable bit requested in the
                        // config attributes.
                        EGLContext eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
                        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display, eglConfig, pbufferAttribs);
                        // Making the context and pixel buffer current binds them to this thread,
                        // so the GL calls that follow draw into the pixel buffer.
                        egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
                        javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) eglContext.getGL();
                        String name = java.lang.Thread.currentThread().getName();
                        if (!java.lang.Thread.currentThread().getName().equals(name)) {
                            android.util.Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
                        } else {
                            // The surface callbacks are called directly with the bitmap's size, so
                            // the renderer's viewport matches the pixel buffer.
                            offscreenRenderer.onSurfaceCreated(gl, eglConfig);
                            offscreenRenderer.onSurfaceChanged(gl, bitmap.getWidth(), bitmap.getHeight());
                        }
                        // The frame bitmap is queued as the renderer's input before drawing.
                        offscreenRenderer.queueTask(new app.runnable.MultiTaskRunnable(offscreenRenderer, bitmap, 6, false));
                        if (!java.lang.Thread.currentThread().getName().equals(name)) {
                            android.util.Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
                            bitmap = null;
                        } else {
                            offscreenRenderer.onDrawFrame(gl);
                            offscreenRenderer.onDrawFrame(gl);
                            // glReadPixels returns rows bottom-up, so the loop flips the image
                            // vertically. With a height of 4, buffer row 0 lands in output row 3.
                            int imageBuffer[] = new int[bitmap.getWidth() * bitmap.getHeight()];
                            java.nio.IntBuffer intBuffer = java.nio.IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
                            gl.glReadPixels(0, 0, bitmap.getWidth(), bitmap.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
                            int[] array = intBuffer.array();
                            for (int i = 0; i < bitmap.getHeight(); i++) {
                                for (int j = 0; j < bitmap.getWidth(); j++) {
                                    imageBuffer[(bitmap.getHeight() - i - 1) * bitmap.getWidth() + j] = array[i * bitmap.getWidth() + j];
                                }
                            }
                            // The read-back pixels go into a new ARGB_8888 bitmap, which replaces
                            // the frame for everything below.
                            bitmap = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(java.nio.IntBuffer.wrap(imageBuffer));
                        }
                        // The release task is queued and two frames are drawn while the context is
                        // still current, so any GL work it does runs before the context is unbound
                        // and destroyed.
                        renderer.destroy();
                        androidx.activity.i_2 releaseTask = new androidx.activity.i_2(1, offscreenRenderer);
                        offscreenRenderer.queueTask(releaseTask);
                        offscreenRenderer.onDrawFrame(gl);
                        offscreenRenderer.onDrawFrame(gl);
                        // Unbinding must come first: the surface and context are destroyed, and
                        // the display terminated, only after they are no longer current on this
                        // thread.
                        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                                EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                        egl.eglDestroySurface(display, eglSurface);
                        egl.eglDestroyContext(display, eglContext);
                        egl.eglTerminate(display);
                        app.runnable.MultiTaskRunnable resetTask = new app.runnable.MultiTaskRunnable(clearRenderer, renderer, 5, false);
                        clearRenderer.queueTask(resetTask);
                    }

                    // Histogram uploads happen only in the supported mode, only when the camera
                    // sent no histogram, and at most once per 166 ms. At 33 ms per frame, that is
                    // roughly every sixth frame.
                    if (isSupported() && result.histogramFull == null && java.lang.System.currentTimeMillis() - activity.lastUploadMillis > 166) {
                        activity.lastUploadMillis = java.lang.System.currentTimeMillis();
                        final android.graphics.Bitmap bitmapPostImport = bitmap;
                        final boolean focusBoxesPresent = activity.convertedBitmap != null;
                        // Clearing convertedBitmap hands that bitmap to the background task, so
                        // the next new image does not recycle it while the task still uses it.
                        activity.convertedBitmap = null;
                        activity.uploadExecutor.execute(
                                new HistogramComputeTask(this, bitmapPostImport, focusBoxesPresent)
                        );
                    }

                    // The rotation UI and view rotation are reset every frame and then re-derived
                    // from this frame's roll.
                    activity.rotatedIndicator.setVisibility(android.view.View.GONE);
                    activity.rotateButton.setVisibility(android.view.View.GONE);
                    activity.liveImage.setRotation(0);
                    int roll_h = result.rollH;
                    activity.liveRotation = 0;
                    while (roll_h < 0) roll_h += 36000;
                    // Roll from 4501 to 13499 gives 270, 13500 to 22499 gives 180, 22500 to 31499
                    // gives 90, and anything else keeps 0.
                    if (roll_h > 4500 && roll_h < 13500) activity.liveRotation = 270;
                    if (roll_h >= 22500 && roll_h < 31500) activity.liveRotation = 90;
                    if (roll_h >= 13500 && roll_h < 22500) activity.liveRotation = 180;
                    activity.liveImage.setImageBitmap(bitmap);
                    // In Java the else binds to the inner if. So with a non-zero rotation,
                    // auto-rotate shows the rotated indicator, and otherwise the rotate button
                    // appears.
                    if (activity.liveRotation != 0) if (activity.autoRotate)
                        activity.rotatedIndicator.setVisibility(android.view.View.VISIBLE);
                    else activity.rotateButton.setVisibility(android.view.View.VISIBLE);
                    // Without auto-rotate, a detected rotation only shows the button, and the
                    // image stays at 0.
                    if (!activity.autoRotate) activity.liveRotation = 0;
                    // The matrices are rebuilt only when the applied rotation changes or something
                    // marked them invalid. Otherwise the previous frame's matrices stay in use.
                    if (activity.liveRotation != activity.appliedRotation || activity.matrixInvalid) {
                        int bitmap_width = bitmap.getWidth();
                        int bitmap_height = bitmap.getHeight();

                        activity.appliedRotation = activity.liveRotation;
                        activity.rotatedSideways = false;
                        activity.matrixInvalid = false;
                        activity.touchMatrix = new android.graphics.Matrix();
                        activity.viewMatrix = new android.graphics.Matrix();
                        activity.mirrorSignX = activity.mirrorHorizontal ? -1 : 1;
                        activity.mirrorSignY = activity.mirrorVertical ? -1 : 1;
                        // Upright case. The bitmap is centred on the origin, scaled to the view
                        // width (negative on mirrored axes), rotated by 0 or 180, then moved to
                        // the view centre. For example, a 1000 px view and a 1024 px bitmap give a
                        // scale of about 0.977.
                        if (activity.liveRotation == 0 || activity.liveRotation == 180) {
                            activity.offsetX = 0;
                            activity.offsetY = (activity.liveRotation == 180 ? -1 : 1) * activity.frameOffset * activity.mirrorSignY;
                            android.graphics.Matrix matrix = new android.graphics.Matrix();
                            float scale2 = (float) activity.liveImage.getWidth() / (float) bitmap_width;
                            matrix.setScale(activity.mirrorHorizontal ? -scale2 : scale2, activity.mirrorVertical ? -scale2 : scale2);
                            matrix.preTranslate(-bitmap_width / 2f, -bitmap_height / 2f);
                            matrix.postRotate(activity.liveRotation);
                            matrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);
                            activity.liveImage.setImageMatrix(matrix);

                            activity.rotationScale = 1;
                            // The view matrix mirrors and rotates view points about the view
                            // centre. The touch matrix uses the negative angle, so touches map
                            // back the opposite way.
                            activity.viewMatrix.setScale(activity.mirrorHorizontal ? -1 : 1, activity.mirrorVertical ? -1 : 1);
                            activity.viewMatrix.preTranslate(-activity.liveImage.getWidth() / 2f, -activity.liveImage.getHeight() / 2f);
                            activity.viewMatrix.postRotate(activity.liveRotation);
                            activity.viewMatrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);

                            activity.touchMatrix.setScale(activity.mirrorHorizontal ? -1 : 1, activity.mirrorVertical ? -1 : 1);
                            activity.touchMatrix.preTranslate(-activity.liveImage.getWidth() / 2f, -activity.liveImage.getHeight() / 2f);
                            activity.touchMatrix.postRotate(-activity.liveRotation);
                            activity.touchMatrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);
                        } else if (activity.liveRotation == 90 || activity.liveRotation == 270) {
                            activity.rotatedSideways = true;
                            float live_image_height = (float) activity.liveImage.getHeight();
                            float scale2 = live_image_height / (float) bitmap_width;
                            android.graphics.Matrix matrix = new android.graphics.Matrix();
                            matrix.setRotate(activity.liveRotation);
                            matrix.preTranslate(-bitmap_width / 2f, -bitmap_height / 2f);
                            matrix.postScale(activity.mirrorHorizontal ? -scale2 : scale2, activity.mirrorVertical ? -scale2 : scale2);
                            matrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);
                            activity.liveImage.setImageMatrix(matrix);

                            // rotationScale is the view's height over its width, for example 667 /
                            // 1000 ≈ 0.667. It shrinks view-space points, and later the focus
                            // frames, to the rotated image.
                            activity.rotationScale = (float) activity.liveImage.getHeight() / (float) activity.liveImage.getWidth();
                            activity.viewMatrix.setRotate(activity.liveRotation);
                            activity.viewMatrix.preTranslate(-activity.liveImage.getWidth() / 2f, -activity.liveImage.getHeight() / 2f);
                            activity.viewMatrix.postScale(activity.mirrorHorizontal ? -activity.rotationScale : activity.rotationScale, activity.mirrorVertical ? -activity.rotationScale : activity.rotationScale);
                            activity.viewMatrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);
                            float scale3 = (float) activity.liveImage.getWidth() / (float) activity.liveImage.getHeight();
                            activity.touchMatrix.setScale(activity.mirrorHorizontal ? -scale3 : scale3, activity.mirrorVertical ? -scale3 : scale3);
                            activity.touchMatrix.preTranslate(-activity.liveImage.getWidth() / 2f, -activity.liveImage.getHeight() / 2f);
                            activity.touchMatrix.postRotate(-activity.liveRotation);
                            activity.touchMatrix.postTranslate(activity.liveImage.getWidth() / 2f, activity.liveImage.getHeight() / 2f);

                            // The frame offset moves to the x axis, scaled and signed by the
                            // rotation and the horizontal mirror. In the upright case it sits on y
                            // instead.
                            activity.offsetX = (activity.liveRotation == 90 ? -1 : 1) * activity.rotationScale * activity.frameOffset * activity.mirrorSignX;
                            activity.offsetY = 0;
                        }

                        activity.horizonView.setRotated(activity.rotatedSideways);

                        float scaleX = activity.liveHeight / activity.liveImage.getHeight();
                        float scaleY_2;

                        if (activity.liveRotation == 270 || activity.liveRotation == 90) {
                            scaleX = activity.liveHeight / activity.liveImage.getWidth();
                            float scale2 = (float) activity.liveImage.getHeight() / (float) activity.liveImage.getWidth();
                            scaleY_2 = scale2;
                        } else {
                            scaleY_2 = 1;
                        }

                        // The grid overlay pivots on the image centre so its scale, mirror and
                        // rotation follow the image matrix.
                        activity.gridOverlay.setPivotX(activity.liveImage.getWidth() / 2f);
                        activity.gridOverlay.setPivotY(activity.liveImage.getHeight() / 2f);
                        activity.gridOverlay.setScaleX(activity.mirrorSignX * scaleY_2);
                        activity.gridOverlay.setScaleY(activity.mirrorSignY * scaleX);
                        activity.gridOverlay.setRotation(activity.liveRotation);

                        activity.horizonView.setScaleX(activity.mirrorSignX);
                        activity.horizonView.setScaleY(activity.mirrorSignY);
                    }

                    // The grid is visible only when there is a camera, no review is shown, live
                    // view is active and sizing is done.
                    activity.gridOverlay.setVisibility((activity.camera == null || activity.isReviewShown() || !activity.liveViewActive || !activity.liveSizeSet) ? android.view.View.INVISIBLE : android.view.View.VISIBLE);

                    if (activity.shareManager.isSharing()) {
                        // Sharing is attempted only once nextShareMillis has passed, and this
                        // method does not move that deadline.
                        if (java.lang.System.currentTimeMillis() >= activity.nextShareMillis) {
                            // ask the Wearable API for the connected watches; TaskDispatcher(12) sends them the frame
                            com.google.android.gms.tasks.Task task = com.google.android.gms.wearable.Wearable.getNodeClient(activity).getConnectedNodes();

                            app.camera.TaskDispatcher task_dispatcher = new app.camera.TaskDispatcher(activity, 12, bitmap);
                            // The dispatcher receives the final frame bitmap and runs on the main
                            // thread when the node query succeeds. LiveViewListener handles a
                            // failure.
                            task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, task_dispatcher);

                            task.addOnFailureListener(new LiveViewListener(activity, 12));
                        }
                    }

                    // Every 15 frames sample a few pixels to decide on the overlay colors.
                    activity.brightnessCountdown--;
                    if (activity.brightnessCountdown <= 0) {
                        activity.brightnessCountdown = 15;
                        boolean rotated = activity.liveRotation != 0 && activity.liveRotation != 180;
                        // getPixel cannot read HARDWARE bitmaps, so colour sampling is skipped for
                        // them. The samples are inset 50 px, which requires a bitmap over 100 px
                        // in each dimension.
                        if (!"HARDWARE".equals(bitmap.getConfig().name())) {

                            if (activity.brightnessSamples == null) activity.brightnessSamples = new int[15];
                            // Rotated frames sample 5 points down the vertical centre line, and
                            // upright frames sample a 3-column by 5-row grid of 15 points.
                            if (rotated) {
                                activity.brightnessSamples[0] = bitmap.getPixel(bitmap.getWidth() / 2, 50);
                                activity.brightnessSamples[1] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 50);
                                activity.brightnessSamples[2] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                activity.brightnessSamples[3] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4);
                                activity.brightnessSamples[4] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
                            } else {
                                activity.brightnessSamples[0] = bitmap.getPixel(50, 50);
                                activity.brightnessSamples[1] = bitmap.getPixel(bitmap.getWidth() - 50, 50);
                                activity.brightnessSamples[2] = bitmap.getPixel(bitmap.getWidth() / 2, 50);

                                activity.brightnessSamples[3] = bitmap.getPixel(50, bitmap.getHeight() - 50);
                                activity.brightnessSamples[4] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 50);
                                activity.brightnessSamples[5] = bitmap.getPixel(bitmap.getWidth() - 50, bitmap.getHeight() - 50);

                                activity.brightnessSamples[6] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                activity.brightnessSamples[7] = bitmap.getPixel(50, bitmap.getHeight() / 2);
                                activity.brightnessSamples[8] = bitmap.getPixel(bitmap.getWidth() - 50, bitmap.getHeight() / 2);

                                activity.brightnessSamples[9] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4);
                                activity.brightnessSamples[10] = bitmap.getPixel(50, bitmap.getHeight() / 4);
                                activity.brightnessSamples[11] = bitmap.getPixel(bitmap.getWidth() - 50, bitmap.getHeight() / 4);

                                activity.brightnessSamples[12] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
                                activity.brightnessSamples[13] = bitmap.getPixel(50, bitmap.getHeight() * 3 / 4);
                                activity.brightnessSamples[14] = bitmap.getPixel(bitmap.getWidth() - 50, bitmap.getHeight() * 3 / 4);
                            }
                            // Only the first d samples are averaged: 5 for rotated frames and 15
                            // otherwise. The weights are the Rec. 709 luma coefficients, so r = g
                            // = b = 200 gives a luminance of 200.
                            int r = 0, g = 0, b = 0, d = rotated ? 5 : 15;
                            for (int i = 0; i < d; i++) {
                                r += (activity.brightnessSamples[i] & 0x00FF0000) >> 16;
                                g += (activity.brightnessSamples[i] & 0x0000FF00) >> 8;
                                b += activity.brightnessSamples[i] & 0x000000FF;
                            }
                            r /= d;
                            g /= d;
                            b /= d;
                            double lum = 0.2126 * r + 0.7152 * g + 0.0722 * b;
                            // The gap between 140 and 160 acts as hysteresis. Above 160 white mode
                            // is switched off, below 140 it is switched on, and values in between
                            // keep the current mode, which stops flicker on mid-grey scenes.
                            if (lum > 160) {
                                if (activity.whiteMode) {
                                    activity.whiteMode = false;
                                    activity.topBar.getBackground().setColorFilter(0x55000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                    activity.rotateButton.getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                    activity.gridOverlay.setWhiteMode(false);
                                    activity.horizonView.setWhiteMode(false);
                                    activity.verticalLevelView.setWhiteMode(false);
                                    // The separator lines are recoloured only in landscape
                                    // orientation.
                                    if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                                        activity.histogramView.setWhiteMode(false);
                                        activity.findViewById(R.id.line_above_aperture).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_below_aperture).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_above_iso).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_below_iso).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_above_shutterspeed).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_below_shutterspeed).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_above_colortemp).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                        activity.findViewById(R.id.line_below_colortemp).getBackground().setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);
                                    }
                                }
                            } else if (lum < 140) {
                                activity.enableWhiteMode();
                            }
                        }
                    }
                }
            }
        }

        // When the camera supports this operation, a request is sent at most once every 5000 ms,
        // with a new callback each time.
        if (activity.camera.isSupportedOperation((short) -28387)) {
            if (System.currentTimeMillis() - lastPollMillis > 5000) {
                lastPollMillis = System.currentTimeMillis();
                callbacks.CommandCallback callback = new callbacks.CommandCallback(13);
                activity.camera.sendRequest((short) -28387, callback, true);
            }
        }

        int delay;
        // Without active live view, while downloading, with the menu open or with no result, the
        // next refresh waits 100 ms. Fast refresh uses 1 ms.
        if (!activity.liveViewActive || activity.downloading || activity.menuOpen || result == null)
            delay = 100;
        else if (activity.fastRefresh)
            delay = 1;
        else {
            // Otherwise each pending camera job, thumbnail job, frozen queue or thumbnail load
            // adds 50 ms, capped at 500. For example, 3 camera jobs, a frozen queue and 2
            // thumbnails give 300 ms, and 12 items give 500 ms. With nothing pending the delay is
            // 1 ms.
            delay = (activity.camera.cameraQueue.size() + (activity.camera.queueFrozen ? 1 : 0) + activity.camera.thumbQueue.size() + (activity.camera.thumbsLoading ? 1 : 0) > 0) ? Math.min(500, 50 * (activity.camera.cameraQueue.size() + (activity.camera.queueFrozen ? 1 : 0) + activity.camera.thumbQueue.size() + (activity.camera.thumbsLoading ? 1 : 0))) : 1;
        }
        // When live view is not visible, this overrides everything above with a 1000 ms delay.
        if (!activity.liveViewVisible) delay = 1000;


        long now = System.currentTimeMillis();
        if (now - lastSecondMillis >= 1000) {
            lastSecondMillis = now;
        }

        LiveViewRefreshTask lvrt = new LiveViewRefreshTask(this, 0);
        // Each call posts exactly one refresh task unless it returned early at the top, which
        // keeps a single chain of refreshes running.
        handler.postDelayed(lvrt, delay);
    }

    /**
     * Removes every previous focus frame view and adds one tinted rectangle per frame in the
     * result. The rectangles are placed through the current view matrix, offsets and rotation
     * scale.
     */
    public final void showFocusFrames(app.camera2.DecodeResult result) {
        for (android.view.View view1 : activity.focusFrameViews) {
            activity.overlayLayout.removeView(view1);
        }
        activity.focusFrameViews.clear();
        java.util.ArrayList<app.camera2.PreviewLayout> list_frames = result.focusFrames;
        // If more than 100 frames have a zoom index other than 2, none are drawn, and the old ones
        // are already removed. For example, 150 frames with 60 at index 2 leave 90 others, so all
        // 150 are drawn.
        if (list_frames.size() > 100) {
            int cnt_normfoci = 0;
            for (app.camera2.PreviewLayout pL : list_frames) {
                if (pL.zoomIndex != 2)
                    cnt_normfoci++;
            }
            if (cnt_normfoci > 100)
                return;
        }
        for (app.camera2.PreviewLayout pL : list_frames) {
            androidx.appcompat.widget.AppCompatImageView image = new androidx.appcompat.widget.AppCompatImageView(activity);
            image.setImageResource(R.drawable.focusrectangle);
            // Frame size is the view size divided by the frame's scale factors. For example, a
            // 1000 px wide view with scaleX 10 gives a 100 px wide rectangle.
            float fac_x = activity.liveImage.getWidth() / pL.scaleX;
            float fac_y = activity.liveHeight / pL.scaleY;
            android.widget.RelativeLayout.LayoutParams paramsf = new android.widget.RelativeLayout.LayoutParams((int) fac_x, (int) fac_y);
            paramsf.addRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT);
            paramsf.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
            image.setLayoutParams(paramsf);
            float xpost = (float) activity.liveImage.getWidth() / 2;
            float ypost = activity.liveHeight / 2f;
            // Negative offsets keep the frame at the view centre. Otherwise the sensor offsets are
            // mapped to view coordinates as for the focus point, and centred-frame controllers
            // subtract half the size to reach the top-left corner.
            if (pL.offsetX >= 0 && pL.offsetY >= 0) {
                xpost = (float) (activity.liveImage.getWidth() * pL.offsetX) / activity.sensorWidth;
                ypost = pL.offsetY * activity.liveHeight / activity.sensorHeight;
                if (activity.cameraController.usesCenteredFrames()) {
                    xpost -= fac_x / 2;
                    ypost -= fac_y / 2;
                }
            }
            float[] res = {xpost, ypost};
            activity.viewMatrix.mapPoints(res);
            // The mapped point is relative to the live image, so the image's own position and the
            // rotation-dependent offset are added.
            image.setX(res[0] + activity.liveImage.getX() + activity.offsetX);
            image.setY(res[1] + activity.liveImage.getY() + activity.offsetY);

            image.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            // Pivoting at the top-left corner keeps the corner set by setX and setY fixed while
            // the frame is scaled and rotated.
            image.setPivotX(0);
            image.setPivotY(0);
            image.setScaleX(activity.mirrorSignX * activity.rotationScale);
            image.setScaleY(activity.mirrorSignY * activity.rotationScale);
            // The mirror signs multiply the angle, so a single mirrored axis reverses the rotation
            // direction and two mirrored axes cancel.
            image.setRotation(activity.liveRotation * activity.mirrorSignX * activity.mirrorSignY);
            // Zoom indexes 2 and 3 each get their own multiply tint, and other indexes keep the
            // drawable's own colours.
            if (pL.zoomIndex == 2) {
                image.setColorFilter(0xFF33CC33, android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            if (pL.zoomIndex == 3) {
                image.setColorFilter(0xFFFF0000, android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            activity.overlayLayout.addView(image);
            // Each added view is recorded so the next call can remove it.
            activity.focusFrameViews.add(image);
        }
    }
}
