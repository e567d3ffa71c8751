/*
 * Abstract base of the per-camera controllers that sit between the camera screen and a connected
 * camera, with a second, message-channel use of the same four fields. The camera constructor fills
 * tag with a Handler, host with the activity, sink with the CameraView and camera with the
 * CameraDownloadController. The namespace constructor instead puts the namespace string, a
 * ChannelLogger and a synchronized listener list into tag, host and camera. Methods cast the
 * fields to the form they need, so camera methods work only in the first use, and nextRequestId,
 * addListener and sendTextMessage only in the second. create() picks the subclass from the
 * camera's manufacturer and model.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovik.cameraconnectcast.R;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import app.tasks.ActionRunnable;
import app.apicall.CallBuilder;
import callbacks.CommandCallback;
import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.camera2.CameraInfo;
import app.castclient.CastClient;
import app.castclient.CastClientApi;
import app.castclient.SendTextCall;
import app.castinternal.CastPreconditions;
import app.castinternal.ChannelLogger;
import app.castinternal.RequestTracker;
import app.castresult.SendResultListener;
import app.input.KeyHandler;
import connection.CameraHolder;
import app.listeners.Callback;
import app.status.StatusInfo;
import androidx.appcompat.app.AppCompatActivity;
import app.vision.TypedWrapper;

public abstract class RemoteCameraController {
  /**
   * Holds a Handler in camera use, which postToUi posts to, and the namespace String in channel
   * use, which sendTextMessage reads.
   */
  public final Object tag;
  /**
   * A CameraDownloadController in camera use and a synchronized List of RequestTracker listeners
   * in channel use; release() sets it to null.
   */
  public Object camera;
  /**
   * The CameraView in camera use. The namespace constructor leaves it null, and nextRequestId and
   * sendTextMessage only log an error while it is.
   */
  public Object sink;
  /**
   * The activity used for view lookups in camera use, and the ChannelLogger in channel use.
   */
  public Object host;

  public RemoteCameraController(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera) {
    // new Handler() binds to the Looper of the constructing thread, so this constructor must run
    // on a thread with a Looper, such as the main thread, and posted tasks run there.
    tag = new Handler();
    this.host = activity;
    sink = cameraView;
    this.camera = camera;
  }

  // Sets this instance up as a message channel for the given namespace.
  public RemoteCameraController(String namespace) {
    CastPreconditions.checkNamespace(namespace);
    tag = namespace;
    host = new ChannelLogger("MediaControlChannel", null);
    // Each add through addListener is synchronized on the list.
    camera = Collections.synchronizedList(new ArrayList<>());
  }

  // The session's event polling, run now on request (live view asks after a capture).
  public app.camera2.EventPoller getEventPoller() {
    // Builds a new EventPoller on every call. Returns null when camera is not a
    // CameraDownloadController, which covers channel use and the state after release().
    return camera instanceof CameraDownloadController ? new app.camera2.EventPoller((CameraDownloadController) camera) : null;
  }

  public static RemoteCameraController create(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera) {
    RemoteCameraController remoteCameraController = null;
    // Without device info, or with info that fails isValid(), no controller is made and null is
    // returned.
    CameraInfo info = camera != null ? camera.deviceInfo : null;
    if (info != null && info.isValid()) {
      // Locale.ENGLISH keeps the upper-casing independent of the device locale. The model is
      // compared case-sensitively, exactly as reported.
      String str = info.getManufacturer().toUpperCase(Locale.ENGLISH);
      String str2 = info.getModel();

      if (str.startsWith("CANON")) {
        // The Rebel test is needed because names such as "Canon EOS Rebel T6" also start with
        // "Canon EOS R". That name then misses the M, PowerShot and Power branches and matches the
        // exact-name list, which gives CanonEosController with variant 1.
        if (str2.startsWith("Canon EOS R") && !str2.contains("Rebel")) {
          return new CameraSession(activity, cameraView, camera);
        }else
        if (str2.equals("Canon EOS M10") || str2.equals("Canon EOS M6") || str2.equals("Canon EOS M3")) {
          return new CanonLegacyController(activity, cameraView, camera, 0);
        } else if (str2.startsWith("Canon EOS M")) {
          return new CanonEosController(activity, cameraView, camera, 0);
        } else if (str2.startsWith("Canon PowerShot G")) {
          return new CanonEosController(activity, cameraView, camera, 2);
        } else if (str2.startsWith("Canon Power")) {
          return new CanonPowerShotController(activity, cameraView, camera);
        } else if (str2.equals("Canon EOS 1300D") || str2.equals("Canon EOS Rebel T6") || str2.equals("Canon EOS Rebel T3") || str2.equals("Canon EOS Kiss X80") || str2.equals("Canon EOS Kiss X3") || str2.equals("Canon EOS Kiss X4") || str2.equals("Canon EOS 1500D") || str2.equals("Canon EOS 2000D") || str2.equals("Canon EOS Kiss X90") || str2.equals("Canon EOS Rebel T7") || str2.equals("Canon EOS Rebel T100") || str2.equals("Canon EOS Rebel T1i") || str2.equals("Canon EOS Rebel T2i") || str2.equals("Canon EOS 3000D") || str2.equals("Canon EOS 4000D") || str2.equals("Canon EOS 7D") || str2.equals("Canon EOS 550D") || str2.equals("Canon EOS 500D") || str2.equals("Canon EOS 450D") || str2.equals("Canon EOS 400D") || str2.equals("Canon EOS 1200D") || str2.equals("Canon EOS 1100D") || str2.equals("Canon EOS 1000D")) {
          return new CanonEosController(activity, cameraView, camera, 1);
        } else {
          // Any other Canon model gets the base SignInCoordinatorBase.
          return new SignInCoordinatorBase(activity, cameraView, camera);
        }
      } else if (str.startsWith("NIKON")) {
        if (str2.startsWith("Z")) {
          // Z models are matched by exact name, so "Z 5" and "Z5_2" get different classes, and an
          // unlisted Z model gets LiveViewController.
          if (str2.equals("Z fc") || str2.equals("Z 30")) {
            return new NikonZ50Controller(activity, cameraView, camera, 1);
          } else if (str2.equals("Z 9") || str2.equals("Z 8") || str2.equals("Z6_3")) {
            return new ProxyController(activity, cameraView, camera, 1);
          } else if (str2.equals("Z 6_2") || str2.equals("Z 7_2")) {
            return new NikonZ5Controller(activity, cameraView, camera, 1);
          } else if (str2.equals("Z 5")) {
            return new NikonZ5Controller(activity, cameraView, camera, 0);
          } else if (str2.equals("Z50_2")) {
            return new NikonZ50Controller(activity, cameraView, camera, 1);
          } else if (str2.equals("Z5_2")) {
            return new ProxyController(activity, cameraView, camera, 0);
          } else {
            return new LiveViewController(activity, cameraView, camera);
          }
        } else if (str2.equals("D780")) {
          CameraPreviewController nikonLiveViewController = new CameraPreviewController(activity, cameraView, camera);
          // For the D780 a property request with a CommandCallback of kind 13 goes out before the
          // controller is returned.
          camera.requestProperty((short) -11843, new CommandCallback(13));
          return nikonLiveViewController;
        } else if (!str2.equals("D90")) {
          if (!(str2.equals("D700") || str2.equals("D5000") || str2.equals("D5100") || str2.equals("D300") || str2.equals("D300S"))) {
            return new ExposureSimController(activity, cameraView, camera);
          }
        }
        NikonLegacyController nikonLegacyController = new NikonLegacyController(activity, cameraView, camera);
        // pendingAction is set only on this path, so only these models have the action that
        // NikonLegacyController.cancelBulb runs.
        nikonLegacyController.pendingAction = new androidx.activity.i_2(6, nikonLegacyController);
        return nikonLegacyController;
      } else if (str.startsWith("SONY")) {
        ShootingSettingsPanel sonyExposureSimController = new ShootingSettingsPanel(activity, cameraView, camera);
        // The Sony controller starts with no shutter icon (-1) and with no bulb exposure, movie
        // recording or movie transition flagged.
        sonyExposureSimController.shutterIconIndex = -1;
        sonyExposureSimController.pendingRunnable = new ActionRunnable(16, sonyExposureSimController);
        sonyExposureSimController.bulbPending = false;
        sonyExposureSimController.movieRecording = false;
        sonyExposureSimController.movieTransition = false;
        sonyExposureSimController.previewButton = (ImageButton) ((AppCompatActivity) sonyExposureSimController.host).findViewById(R.id.iv_format1);
        // The zoom buttons are visible only while property 20 reads non-zero. Their click
        // listeners are cleared, and PressTouchListener kinds 0 and 1 handle presses on btn_zoom_t
        // and btn_zoom_w instead.
        boolean z = ((CameraDownloadController) sonyExposureSimController.camera).getPropertyValue((short) 20) != 0;
        Button button = (Button) ((AppCompatActivity) sonyExposureSimController.host).findViewById(R.id.btn_zoom_t);
        if (button != null) {
          button.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
          button.setOnClickListener(null);
          button.setOnTouchListener(new PressTouchListener(sonyExposureSimController, 0));
        }
        Button button2 = (Button) ((AppCompatActivity) sonyExposureSimController.host).findViewById(R.id.btn_zoom_w);
        if (button2 != null) {
          button2.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
          button2.setOnClickListener(null);
          button2.setOnTouchListener(new PressTouchListener(sonyExposureSimController, 1));
        }
        // 8 is View.GONE, so the depth-of-field preview button is hidden and takes no space.
        sonyExposureSimController.setViewVisibility(R.id.btn_dof_preview, 8);
        return sonyExposureSimController;
      } else if (str.startsWith("FUJI")) {
        return new FujiController(activity, cameraView, camera);
      }
    }
    // Still null here when the manufacturer matches none of the branches.
    return remoteCameraController;
  }

  public boolean isPaused() {
    return false;
  }

  public abstract short getSensorStatusKey();

  public boolean isReady() {
    CameraDownloadController controller = (CameraDownloadController) camera;
    // False with no camera; otherwise true only while the self-timer property reads 0.
    return controller != null && controller.getPropertyValue(getSelfTimerKey()) == 0;
  }

  public abstract int getStepCount(boolean z);

  public abstract void moveFocus(int i, TypedWrapper wrapper);

  public abstract short getTableKey();

  public abstract int getBurstCount();

  public abstract ArrayList buildExposureCompList();

  public abstract boolean isStartable();

  public abstract short getFocusKey();

  // Ends the camera's live view; with isShutdown ahead of the queued transactions.
  public void stopLiveView(boolean isShutdown) {
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller != null && controller.connected) {
      controller.stopLiveView(isShutdown);
    }
  }

  public void requestLiveViewStart() {
    resumeLiveView();
  }

  public short getDefaultKey() {
    return -1;
  }

  public int getDelay() {
    // Milliseconds; getMinimumInterval rounds this up to whole seconds.
    return 3500;
  }

  public boolean isReadyForCapture() {
    return false;
  }

  public boolean isBulbHold() {
    return false;
  }

  public boolean hasShutterOption() {
    return false;
  }

  public Bitmap applyPreview(Bitmap bitmap) {
    return bitmap;
  }

  public abstract ButtonAdapter createIsoModel();

  public abstract void onFormatChanged(ButtonAdapter first, ButtonAdapter second);

  public boolean isMovRecProhibited() {
    return false;
  }

  public abstract void onReleaseCapture();

  public abstract ButtonAdapter createShutterModel();

  // Called when the camera reports the remaining shots; nothing to do by default.
  public void bitsRemaining() {
  }

  public abstract boolean isLensDetached(int i, short s);

  public boolean onPropertyChanged(int i, short s) {
    return false;
  }

  public abstract void setFocusArea(int i, int i2);

  public abstract void onSelectionChanged(ButtonAdapter first, ButtonAdapter second);

  public abstract void bindModels(ButtonAdapter first, ButtonAdapter second);

  public abstract boolean isLensAttached(int i, short s);

  public boolean isBulbRunning() {
    return false;
  }

  public abstract boolean isAutoMode(int i);

  public abstract short getBurstKey();

  public boolean isSettingsReady() {
    return false;
  }

  public void onOptionsChanged(short s, ArrayList arrayList) {
  }

  public abstract ArrayList buildOptionList();

  public abstract short getApertureKey();

  public void toResult() {
  }

  public abstract boolean isProgramMode(int i);

  public abstract short getSelfTimerKey();

  public abstract boolean isManualMode(int i);

  public boolean supportsZoom() {
    return false;
  }

  public abstract void onZoomChanged(int i, int i2);

  public boolean supportsLiveView() {
    return false;
  }

  public boolean isRecording() {
    return false;
  }

  public boolean isAutoFocusLocked() {
    return false;
  }

  public BitmapDrawable createLabelDrawable(String label) {
    // The label is drawn on a 45 by 40 dp ARGB bitmap in white (-1) at 18 sp. It is centred across
    // by subtracting half the measured text width, with its baseline at 66% of the height. At
    // density 2 that is a 90 by 80 pixel bitmap with the baseline at y 52.8.
    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, ((AppCompatActivity) host).getResources().getDisplayMetrics());
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, ((AppCompatActivity) host).getResources().getDisplayMetrics());
    Bitmap labelBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas labelCanvas = new Canvas(labelBitmap);
    Paint labelPaint = new Paint();
    labelPaint.setColor(-1);
    labelPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, ((AppCompatActivity) host).getResources().getDisplayMetrics()));
    labelCanvas.drawText(label, ((float) width) / 2.0f - (labelPaint.measureText(label) / 2.0f), ((float) height) * 0.66f, labelPaint);
    return new BitmapDrawable(((AppCompatActivity) host).getResources(), labelBitmap);
  }

  public boolean isRetrying() {
    return false;
  }

  public abstract void onLiveViewStateChanged(int i);

  public void setViewVisibility(int i, int visibility) {
    AppCompatActivity activity = (AppCompatActivity) this.host;
    // Both view helpers do nothing after release() or when the id is not found in the layout.
    if (activity != null) {
      View v = activity.findViewById(i);
      if (v != null) {
        v.setVisibility(visibility);
      }
    }
  }

  public void setViewEnabled(int i, boolean enabled) {
    AppCompatActivity activity = (AppCompatActivity) this.host;
    if (activity != null) {
      View v = activity.findViewById(i);
      if (v != null) {
        v.setEnabled(enabled);
      }
    }
  }

  public abstract boolean isPending();

  public boolean isWaiting() {
    return false;
  }

  public StatusInfo getStatus() {
    return null;
  }

  public long nextRequestId() {
    android.support.v4.media.session.a0_2 messageSink = (android.support.v4.media.session.a0_2) sink;
    if (messageSink == null) {
      ChannelLogger logger = (ChannelLogger) host;
      Log.e(logger.tag, logger.format("Attempt to generate requestId without a sink", new Object[0]));
      return 0L;
    }
    // Each call returns the counter's current value and advances it, so ids from one sink never
    // repeat; without a sink the method logs and returns 0.
    return ((AtomicLong) messageSink.r).getAndIncrement();
  }

  public void release() {
    // After this, camera methods that check for a null controller do nothing, and the view helpers
    // skip their work.
    host = null;
    sink = null;
    camera = null;
  }

  public boolean isNotShootingPanel() {
    return !(this instanceof ShootingSettingsPanel);
  }

  public void resumeLiveView() {
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller != null && controller.connected) {
      // Only a connected camera gets the status request, with a ViewFinderErrorListener of kind 0
      // to handle the answer.
      controller.sendStatus(new ViewFinderErrorListener(this, 0));
    }
  }

  public void pauseLiveView() {
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller != null && controller.connected) {
      // Pausing passes true, whereas the Nikon legacy paths call the camera's stopLiveView(false)
      // directly.
      controller.stopLiveView(true);
    }
  }

  public boolean isWrapper() {
    return this instanceof CameraSession;
  }

  public void onResume() {
  }

  public abstract Drawable getSignalDrawable(int i);

  public abstract int getColumnCount();

  public float getScale() {
    return 5.0f;
  }

  public void setExposureSimEnabled(boolean z) {
  }

  public abstract boolean isExposureSimEnabled();

  public void setDofPreview(boolean z, CommandListener commandListener) {
  }

  public abstract boolean isOverrideActive();

  public abstract boolean supportsFocus();

  public abstract boolean isCenterMode(int i);

  public boolean isAvailable() {
    return true;
  }

  public void resetCaptureState() {
  }

  public boolean isFocusLocked() {
    return false;
  }

  public abstract boolean isKelvinMode(int i);

  // Whether a tap on the live image focuses there.
  public boolean isTouchEnabled() {
    return isAutoFocusLocked();
  }

  public boolean isBusyState() {
    return isPending();
  }

  public boolean isAlternateMode() {
    return isOverrideActive();
  }

  public boolean canCapture() {
    return true;
  }

  public abstract boolean isIdle();

  public void setCameraValue(short s, int i, TaskDispatcher cameraCallback) {
    ((CameraDownloadController) camera).requestPropertyValue(s, i, cameraCallback);
  }

  // Sets the shutter value the given number of steps below the current one; the callback gets the value the same number of steps above.
  public void startShutterBracket(int steps) {
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller != null) {
      int current = controller.getPropertyValue(getShutterKey());
      ArrayList values = ((CameraDownloadController) camera).getPropertyLists(getShutterKey());
      if (values != null) {
        // Worked trace: with the current value at index 5 and steps 2, the low value is taken from
        // index 3 and the high value from index 7. Both indices are clamped to the list ends, so
        // index 1 with steps 3 gives 0. A current value missing from the list gives index -1, so
        // the low value is taken from index 0 and the high value from index steps - 1.
        int index = values.indexOf(current);
        int lowIndex = index - steps;
        int highIndex = index + steps;
        int low = lowIndex < 0 ? 0 : lowIndex;
        int high = highIndex >= values.size() ? values.size() - 1 : highIndex;
        int lowValue = (Integer) values.get(low);
        int highValue = (Integer) values.get(high);
        ((CameraDownloadController) camera).requestPropertyValue(getShutterKey(), lowValue, new EvStepTask(this, highValue, current, 0));
      }
    }
  }

  public short getDefaultValue() {
    return -1;
  }

  public abstract short getExposureCompKey();

  public short getIsoKey() {
    return -1;
  }

  public short getColorTempKey() {
    return -1;
  }

  public short getExposureSimKey() {
    return -1;
  }

  public boolean isSessionReady() {
    return isReady();
  }

  public boolean isBracketSupported() {
    return false;
  }

  public boolean isAutoIsoActive() {
    return false;
  }

  public void refreshIsoForProgramMode() {
  }

  public void resetLiveViewMode() {
  }

  public void stopBulbCapture() {
  }

  public void checkIntervalShot() {
  }

  /**
   * -1 is the value the key getters use when the camera has no such property; pressShutter, for
   * one, tests getFocusKey() against -1 before sending.
   */
  public short getFocusModeKey() {
    return -1;
  }

  public short getAfAreaKey() {
    return -1;
  }

  public short getBatteryKey() {
    return -1;
  }

  // The property holding how many pictures the card still takes.
  public short getAvailShotsKey() {
    return -1;
  }

  // Whether the shutter speeds come from the camera longest first (the wheel shows them the other way round).
  public boolean isShutterInverted() {
    return false;
  }

  public boolean isManualFocus(int focusMode) {
    return false;
  }

  // Whether the focus point and the focus frames the camera reports are frame centres (not top left corners).
  public boolean usesCenteredFrames() {
    return true;
  }

  // Whether the live image is stretched to the sensor's aspect ratio.
  public boolean usesSensorAspect() {
    return false;
  }

  // Whether the camera reports where it focuses (so the screen follows its focus point).
  public boolean tracksFocusPoint() {
    return isAutoFocusLocked();
  }

  // Whether a tap on the live image leaves the controls as they are.
  public boolean keepsControlsOnTap() {
    return false;
  }

  // Whether the camera has a fifth, largest focus step.
  public boolean hasExtraFocusStep() {
    return false;
  }

  // The first frame of the live view arrived: the live image starts unmagnified.
  public void onLiveViewReady() {
    onLiveViewStateChanged(0);
  }

  // Runs a task (on the main thread) once the camera has done the transactions queued before it.
  public void runWhenReady(final Runnable runnable) {
    if (runnable == null) {
      return;
    }
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller == null || !controller.connected) {
      postToUi(runnable);
      return;
    }
    // The lambda runs on the camera's dispatcher after the work queued before it, and only then
    // posts the task to the UI thread.
    controller.postToDispatcher(() -> postToUi(runnable));
  }

  public void postToUi(Runnable task) {
    Handler handler = (Handler) tag;
    // Dropped silently when tag holds no Handler reference (null).
    if (handler != null) {
      handler.post(task);
    }
  }

  // The shutter button went down: focusing starts where the camera can be told to.
  public void pressShutter() {
    CameraDownloadController controller = (CameraDownloadController) camera;
    // Focus is requested only when the focus key is set and the camera reports that operation as
    // supported; otherwise the press sends nothing.
    if (controller != null && controller.connected && getFocusKey() != -1 && controller.isSupportedOperation(getFocusKey())) {
      controller.sendRequest(getFocusKey(), null, true);
    }
  }

  // Takes a picture; the listener gets the camera's response.
  public void capture(int mode, CommandListener listener) {
    CameraDownloadController controller = (CameraDownloadController) camera;
    if (controller != null && controller.connected) {
      controller.sendToCamera(listener);
    }
  }

  // The exposure time in whole seconds (the bulb time when a bulb exposure is asked for).
  public int getExposureSeconds(boolean bulb) {
    // Integer division truncates: 2500 gives 2, and any speed under 1000 gives 0, as do negative
    // results after the clamp.
    return bulb ? 0 : Math.max(0, getShutterSpeed() / 1000);
  }

  // The shortest interval (seconds) the camera keeps between two pictures of a timer run.
  public int getMinimumInterval(boolean bulb) {
    // Rounds the delay up to whole seconds. The default 3500 gives 4, so the interval is 4
    // seconds, or max(1, 4 / 2) = 2 seconds for bulb.
    int seconds = (getDelay() + 999) / 1000;
    return bulb ? Math.max(1, seconds / 2) : Math.max(1, seconds);
  }

  // The bulb times offered: the shutter values when the camera has bulb, otherwise none.
  public ArrayList getBulbValues() {
    CameraDownloadController controller = (CameraDownloadController) camera;
    // Null with no camera or when the controller reports no shutter option.
    if (controller == null || !hasShutterOption()) {
      return null;
    }
    return controller.getPropertyLists(getShutterKey());
  }

  public boolean isMagnified() {
    CameraView view = (CameraView) sink;
    return view != null && view.isZoomActive();
  }

  public void setMagnified(boolean magnified, CommandListener listener) {
    // setZoom runs first, then the listener is answered at once with 0x2001, without waiting for
    // the camera.
    setZoom(magnified ? 1 : 0);
    if (listener != null) {
      listener.onCommand((short) 0x2001);
    }
  }

  // Magnifies the live image: 0 the whole image, then each of getColumnCount() steps (onLiveViewStateChanged).
  public void setZoom(int level) {
    onLiveViewStateChanged(level);
  }

  public void setSoundEnabled(boolean enabled) {
  }

  // Mirror lock-up; cameras without it answer Operation_Not_Supported.
  public void setMirrorUp(boolean up, CommandListener listener) {
    if (listener != null) {
      listener.onCommand((short) 0x2005);
    }
  }

  public void startVideo() {
  }

  public void stopVideo() {
  }

  // The shown ISO is no longer shifted by the exposure simulation.
  public void resetExposure() {
    CameraView view = (CameraView) sink;
    if (view != null) {
      view.setIsoOffset(0);
    }
  }

  // The image format list (compression, size) is shown: its adapter fills it.
  public void attachList(RecyclerView list, RecyclerView.Adapter adapter) {
    if (list != null) {
      list.setAdapter(adapter);
    }
    // The icon is refreshed even when list is null.
    updateFormatIcon();
  }

  public void detachList(RecyclerView list, RecyclerView.Adapter adapter) {
    // Only the icon is refreshed here.
    updateFormatIcon();
  }

  public abstract short getLiveViewFlagKey();

  public abstract short getCompressionKey();

  public abstract short getShutterKey();

  public abstract short getWhiteBalanceKey();

  public short getDisplayKey() {
    return -1;
  }

  public abstract short getPictureStyleKey();

  public short getFlashKey() {
    return -1;
  }

  public abstract short getDriveModeKey();

  public abstract String formatValue(int value, short key);

  public abstract Drawable getValueIcon(int value, short key);

  // Shows the current image format on the format button; true when it changed.
  public boolean updateFormatIcon() {
    return false;
  }

  public abstract short getSceneModeKey();

  public abstract int getShutterSpeed();

  public void startBulb() {
  }

  public abstract void onTouchShutter(MotionEvent motionEvent);

  public abstract short getMeteringKey();

  public void addListener(RequestTracker listener) {
    ((List) camera).add(listener);
  }

  public abstract boolean hasItems(ButtonAdapter first, ButtonAdapter second);

  public void sendTextMessage(String name, long requestId) {
    Object[] args = {name, null};
    ChannelLogger logger = (ChannelLogger) host;
    String logTag = logger.tag;
    // The verbose log is written only on non-user builds, with the logger enabled and VERBOSE (2)
    // loggable; the second format argument is always null.
    if (!Build.TYPE.equals("user") && logger.enabled && Log.isLoggable(logTag, 2)) {
      Log.v(logTag, logger.format("Sending text message: %s to: %s", args));
    }
    android.support.v4.media.session.a0_2 messageSink = (android.support.v4.media.session.a0_2) sink;
    // A missing sink is only logged. A missing client, an empty payload or a payload over 524288
    // characters throws instead.
    if (messageSink == null) {
      Log.e(logTag, logger.format("Attempt to send text message without a sink"));
      return;
    }
    String namespace = (String) tag;
    CastClientApi clientApi = (CastClientApi) messageSink.q;
    if (clientApi == null) {
      throw new IllegalStateException("Device is not connected");
    }
    CastClient client = (CastClient) clientApi;
    CastPreconditions.checkNamespace(namespace);
    if (TextUtils.isEmpty(name)) {
      throw new IllegalArgumentException("The message payload cannot be null or empty");
    }
    // The limit applies to the String's length in chars, not to encoded bytes.
    if (name.length() > 524288) {
      ChannelLogger clientLogger = CastClient.LOGGER;
      Log.w(clientLogger.tag, clientLogger.format("Message send failed. Message exceeds maximum size", new Object[0]));
      throw new IllegalArgumentException("Message exceeds maximum size524288");
    }
    CallBuilder builder = CallBuilder.builder();
    builder.runner = new SendTextCall(client, namespace, name, 0);
    builder.methodKey = 8405;
    // SendTextCall carries this namespace and payload; when the call completes, SendResultListener
    // gets the sink and requestId.
    client.execute(1, builder.build()).addOnCompleteListener(new SendResultListener(messageSink, requestId, 1));
  }

  public abstract void queueCapture(Runnable runnable);

  public abstract void cancelBulb();

  public void startCapture() {
  }

  public abstract void startTimerCapture(int i, Callback callback);

  // The capture button was let go after a hold.
  public void onHoldReleased(boolean enabled) {
  }

  // The hardware key handler of this camera (volume keys as shutter), if it has one.
  public KeyHandler getKeyHandler() {
    return null;
  }

  // Whether a held capture (burst while the button is down) is running.
  public boolean isHoldCapturing() {
    return false;
  }

  // Whether the shutter button releases at once (without a focus step first).
  public boolean isDirectShutter() {
    return false;
  }

  // Whether the camera has a movie mode that can be switched to.
  public boolean isVideoModeFlag() {
    return false;
  }

  // Whether the camera's live view overlay (grid, level) is shown.
  public boolean isOverlayEnabled() {
    return false;
  }

  // Whether the depth-of-field preview is on.
  public boolean isDofPreviewOn() {
    return false;
  }

  // The Speedlite settings of this camera (Canon's flash property), for the Speedlite dialog.
  public CameraHolder getSpeedliteState() {
    // Builds a new CameraHolder around this controller on every call.
    return new CameraHolder(this);
  }

  public void reportEvent(String str) {
    CameraView view = (CameraView) sink;
    // Events reach the view's log only while a view is attached.
    if (view != null) {
      view.logEvent(str);
    }
  }

  public void reportEventWithValue(String str, String str2) {
    CameraView view = (CameraView) sink;
    if (view != null) {
      view.logEvent(str, str2);
    }
  }
}
