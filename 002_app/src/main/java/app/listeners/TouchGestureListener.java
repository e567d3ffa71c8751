/*
 * Gesture callbacks for two targets, picked by mode: mode 0 drives focus and zoom on a
 * LiveViewActivity, and any other mode records double taps on a ZoomableView. For the live view, a
 * tap or drag maps a point through viewMatrix, clamps it inside the focus margins of the live
 * image, and maps it through touchMatrix before calling moveFocusPoint. When autofocus is not
 * locked, a tap instead scales the point to sensor units and calls setFocusArea. A double tap
 * switches between zooming in from level 0 and zooming out.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.camera.RemoteCameraController;
import app.widget.ZoomableView;
import com.ralrovik.cameraconnectcast.LiveViewActivity;

// Touch gesture listener for the live view and the zoomable view
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    /**
     * A LiveViewActivity for mode 0. For other modes, onDoubleTap casts it to ZoomableView, so a
     * mismatched target fails at the first double tap.
     */
    public final Object target;

    public TouchGestureListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (mode) {
            case 0: {
                LiveViewActivity activity = (LiveViewActivity) target;
                // This stays true and consumes the tap when a gesture is in progress or no
                // controller exists.
                boolean handled = true;
                if (!activity.gestureInProgress && activity.cameraController != null) {
                    // In trackpad mode a tap moves no focus and leaves the controls alone; it only
                    // reaches the superclass.
                    if (!activity.isTrackpadMode()) {
                        if (activity.cameraController.isAutoFocusLocked()) {
                            // The offsets remove the live view's position inside its container
                            // before the point is mapped into image space.
                            float[] point = {motionEvent.getX() - activity.liveViewOffsetX,
                                    motionEvent.getY() - activity.liveViewOffsetY};
                            activity.viewMatrix.mapPoints(point);
                            // The clamp keeps the point at least the margin from each edge. For
                            // example, with width 640 and a right margin of 40, x 700 becomes 600.
                            if (point[0] < activity.focusMarginLeft) {
                                point[0] = activity.focusMarginLeft;
                            }
                            if (point[1] < activity.focusMarginTop) {
                                point[1] = activity.focusMarginTop;
                            }
                            if (point[0] > activity.liveImage.getWidth() - activity.focusMarginRight) {
                                point[0] = activity.liveImage.getWidth() - activity.focusMarginRight;
                            }
                            // The vertical limit uses liveHeight, not the image view's height.
                            float maxY = activity.liveHeight - activity.focusMarginBottom;
                            if (point[1] > maxY) {
                                point[1] = maxY;
                            }
                            // Clamping happens between the two matrix mappings, so the margins are
                            // measured in the space viewMatrix produces, not in screen pixels.
                            activity.touchMatrix.mapPoints(point);
                            LiveViewActivity.moveFocusPoint(activity, point[0], point[1], true);
                        } else {
                            float x = motionEvent.getX() - activity.liveViewOffsetX;
                            float y = motionEvent.getY() - activity.liveViewOffsetY;
                            // Without touch support the tap sets no focus area but can still
                            // toggle the controls below.
                            if (activity.cameraController.isTouchEnabled()) {
                                float[] point = {x, y};
                                activity.viewMatrix.mapPoints(point);
                                float focusLeft = point[0];
                                float focusTop = point[1];
                                // Convert the centre to the frame's top-left corner
                                if (!activity.cameraController.usesCenteredFrames()) {
                                    // For example, a 100 by 60 frame centred at 300,200 gives a
                                    // top-left corner of 250,170 before clamping.
                                    focusLeft -= activity.focusFrameWidth / 2.0F;
                                    focusTop -= activity.focusFrameHeight / 2.0F;
                                }
                                if (focusLeft < activity.focusMarginLeft) {
                                    focusLeft = activity.focusMarginLeft;
                                }
                                if (focusTop < activity.focusMarginTop) {
                                    focusTop = activity.focusMarginTop;
                                }
                                float clampedX = focusLeft > activity.liveImage.getWidth() - activity.focusMarginRight
                                        ? activity.liveImage.getWidth() - activity.focusMarginRight
                                        : focusLeft;
                                float maxY = activity.liveHeight - activity.focusMarginBottom;
                                float clampedY = focusTop > maxY ? maxY : focusTop;
                                // Scales to sensor units. With sensorWidth 6000, an image width of
                                // 600 and clampedX 150, imageX is 1500, and the int cast truncates
                                // any fraction.
                                int imageX = (int) (clampedX * activity.sensorWidth / activity.liveImage.getWidth());
                                int imageY = (int) (clampedY * activity.sensorHeight / activity.liveHeight);
                                // A pending gesture-end runnable is cancelled and run at once,
                                // before the new focus area is sent.
                                if (activity.gestureInProgress) {
                                    activity.handler.removeCallbacks(activity.gestureEndRunnable);
                                    activity.gestureEndRunnable.run();
                                }
                                activity.cameraController.setFocusArea(imageX, imageY);
                            }
                        }
                        // Controls toggle after a tap in either focus branch unless the controller
                        // reports that they should stay.
                        if (!activity.cameraController.keepsControlsOnTap()) {
                            activity.toggleControls();
                        }
                    }
                    handled = super.onSingleTapConfirmed(motionEvent);
                }
                return handled;
            }
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (mode) {
            case 0: {
                LiveViewActivity activity = (LiveViewActivity) target;
                // From level 0 a double tap zooms in, and from any other level it zooms out. The
                // superclass result is returned.
                if (activity.zoomLevel == 0) {
                    activity.zoomIn();
                } else {
                    activity.zoomOut();
                }
                return super.onDoubleTap(motionEvent);
            }
            default: {
                ZoomableView view = (ZoomableView) target;
                // Only the tap position and pendingGesture 1 are recorded; no zoom happens here,
                // and returning true consumes the event.
                view.doubleTapX = motionEvent.getX();
                view.doubleTapY = motionEvent.getY();
                view.pendingGesture = 1;
                return true;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        switch (mode) {
            case 0: {
                LiveViewActivity activity = (LiveViewActivity) target;
                RemoteCameraController camera = activity.cameraController;
                boolean handled = true;
                // Mode 0 consumes the scroll while a gesture is in progress or when no controller
                // exists.
                if (camera != null && !activity.gestureInProgress) {
                    if (activity.isTrackpadMode()) {
                        // Trackpad mode moves focus relative to its current spot, scaled down by
                        // the controller: with scale 2, a 40 px drag moves focus by 20. The scroll
                        // distances are previous minus current position, hence the subtraction.
                        float focusX = activity.focusX;
                        float movedX = focusX - distanceX / activity.cameraController.getScale();
                        float focusY = activity.focusY;
                        float[] point = {movedX, focusY - distanceY / activity.cameraController.getScale()};
                        activity.viewMatrix.mapPoints(point);
                        if (point[0] < activity.focusMarginLeft) {
                            point[0] = activity.focusMarginLeft;
                        }
                        if (point[1] < activity.focusMarginTop) {
                            point[1] = activity.focusMarginTop;
                        }
                        if (point[0] > activity.liveImage.getWidth() - activity.focusMarginRight) {
                            point[0] = activity.liveImage.getWidth() - activity.focusMarginRight;
                        }
                        float maxY = activity.liveHeight - activity.focusMarginBottom;
                        if (point[1] > maxY) {
                            point[1] = maxY;
                        }
                        activity.touchMatrix.mapPoints(point);
                        LiveViewActivity.moveFocusPoint(activity, point[0], point[1], true);
                    } else {
                        // Outside trackpad mode, the frame follows the finger only after a touch
                        // lands inside it.
                        float[] touch = {motionEvent2.getX() - activity.liveViewOffsetX,
                                motionEvent2.getY() - activity.liveViewOffsetY};
                        activity.viewMatrix.mapPoints(touch);
                        float[] focus = {activity.focusX, activity.focusY};
                        activity.viewMatrix.mapPoints(focus);
                        // Dragging starts only when the touch is inside the focus frame
                        float halfWidth = activity.focusFrameWidth / 2.0F;
                        // The bounds are open. With focus at 300 and a width of 100, only x
                        // strictly between 250 and 350 counts as inside.
                        if (touch[0] > focus[0] - halfWidth && touch[0] < halfWidth + focus[0]) {
                            float halfHeight = activity.focusFrameHeight / 2.0F;
                            if (touch[1] > focus[1] - halfHeight && touch[1] < halfHeight + focus[1]) {
                                // This class only ever sets the flag, so once set it stays set for
                                // later scrolls.
                                activity.draggingFocusFrame = true;
                            }
                        }
                        if (activity.draggingFocusFrame) {
                            // Unlike trackpad mode, the drag distance is applied unscaled, then
                            // clamped and mapped as for a tap.
                            float[] point = {activity.focusX - distanceX, activity.focusY - distanceY};
                            activity.viewMatrix.mapPoints(point);
                            if (point[0] < activity.focusMarginLeft) {
                                point[0] = activity.focusMarginLeft;
                            }
                            if (point[1] < activity.focusMarginTop) {
                                point[1] = activity.focusMarginTop;
                            }
                            if (point[0] > activity.liveImage.getWidth() - activity.focusMarginRight) {
                                point[0] = activity.liveImage.getWidth() - activity.focusMarginRight;
                            }
                            float maxY = activity.liveHeight - activity.focusMarginBottom;
                            if (point[1] > maxY) {
                                point[1] = maxY;
                            }
                            activity.touchMatrix.mapPoints(point);
                            LiveViewActivity.moveFocusPoint(activity, point[0], point[1], true);
                        } else {
                            // Scrolls that do not drag the frame are left to the superclass.
                            handled = super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
                        }
                    }
                }
                return handled;
            }
            default:
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }
    }
}
