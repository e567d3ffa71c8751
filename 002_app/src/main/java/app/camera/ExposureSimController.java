/*
 * Drives a connected camera by reading and writing numbered properties and operations through a
 * CameraDownloadController. It turns the raw values into labels and icons for a CameraView, and
 * writes the user's choices back to the camera. onPropertyChanged and onOptionsChanged take in
 * camera updates and keep shared state such as exposureCorrection, compressionLimited, burstLimit
 * and the focal index. formatValue, getValueIcon, applyPreview and adjustIsoStep then read that
 * state. Most property keys come from getters that switch to alternate keys while isOverrideActive
 * holds and the matching override flag is set. Capture flows (bulb, timed bulb, held-button
 * bursts, video) set bulbActive and pending and post delayed work on the Handler kept in tag.
 */
package app.camera;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;
import java.util.Hashtable;

import callbacks.CommandCallback;
import app.listeners.Callback;
import app.listeners.DelayedActionTimer;
import packet.ByteReader;
import protocol.DeviceInfo;
import app.camera2.CameraDownloadController;
import app.camera2.ErrorTask;
import camera.CameraSetting;
import tasks.ResultCallback;
import transfer.TransferCallback;
import app.tasks.ActionRunnable;
import androidx.appcompat.app.AppCompatActivity;
import app.vision.TypedWrapper;

public class ExposureSimController extends RemoteCameraController {
    /**
     * Wall-clock time at which checkIntervalShot started intervalTimer. onReleaseCapture subtracts
     * it from the release time to size the burst.
     */
    public long lastShotMillis;
    /**
     * Timer started by checkIntervalShot in continuous drive modes. onReleaseCapture stops it by
     * clearing running and removing message 1 from its handler.
     */
    public DelayedActionTimer intervalTimer;
    public ImageButton formatButton;
    /**
     * Compression value last drawn on formatButton. initViews sets it to -1, so the first
     * updateFormatIcon call always redraws.
     */
    public int currentFormat;
    /**
     * Set to true before several asynchronous actions (video start and stop, status refresh,
     * paused-live-view writes). isPending reports it.
     */
    public boolean pending;
    /**
     * Returned by isRecording. onPropertyChanged clears it when property -12124 reports 0.
     */
    public boolean movRecProhibited;
    /**
     * Position of the current focal-length value in the option list of property 20488, or 0 when
     * that value is not in the list.
     */
    public int focalIndex;
    /**
     * Callback passed to startTimerCapture. cancelBulb and release drop it.
     */
    public Callback pendingCallback;
    /**
     * Shutter value read just before startTimerCapture forces the shutter property to -1.
     */
    public int savedShutter;
    /**
     * True while a bulb exposure is in progress. It is derived from the shutter value being -1,
     * set directly by startTimerCapture, and cleared when onTouchShutter or onReleaseCapture ends
     * the exposure.
     */
    public boolean bulbActive;
    /**
     * Task that startTimerCapture posts after the requested delay. cancelBulb removes the posted
     * copy and runs the task at once.
     */
    public final androidx.activity.i_2 bulbStopTask = new androidx.activity.i_2(5, this);
    /**
     * Upper bound on the shots of a held-button burst. The constructor and initViews start it at
     * 10, and the -12183 branch of onPropertyChanged loads it clamped to 3..25.
     */
    public int burstLimit = 10;
    /**
     * Last state passed to onLiveViewStateChanged. That method needs it to detect the switch from
     * 0 to 1.
     */
    public int liveViewState = 0;
    public SharedPreferences prefs;
    /**
     * When false, applyPreview returns frames unchanged, and the -11855 branch sends the
     * correction into the view's ISO offset if auto ISO is supported.
     */
    public boolean expSimEnabled;
    /**
     * Chooses how isIdle detects auto ISO: through the timer-key property reading 1 when true, or
     * through the view's ISO value being -1 when false.
     */
    public boolean manualMode;
    /**
     * Chooses between the two compression numberings used by formatValue, getValueIcon and
     * updateFormatIcon. onOptionsChanged sets it from the shape of the compression option list.
     */
    public boolean compressionLimited;
    public boolean available;
    public boolean bracketSupported;
    /**
     * Signed correction taken from the low byte of property -11855. Zero turns off both the
     * applyPreview adjustment and adjustIsoStep.
     */
    public int exposureCorrection;
    /**
     * Each of these eight override flags switches its key getter to an alternate property, but
     * only while isOverrideActive is true. The constructor sets all of them to false.
     */
    public boolean shutter_Override;
    public boolean iso_Override;
    public boolean aperture_Override;
    public boolean utility_Override;
    public boolean exposureComp_Override;
    public boolean meteringMode_Override;
    public boolean focusMode_Override;
    public boolean afArea_Override;
    /**
     * Unlike the other flags, this one feeds isOverrideActive itself: while it is true, overrides
     * apply only when property -11866 reads 1.
     */
    public boolean liveView_Override;

    /**
     * Reads the stored exposure-simulation preference (default true) and sets up the views, then
     * subscribes to every property this controller reacts to. Key getters called in here, such as
     * getAfAreaKey and getFocusModeKey, see their override flags at the default false, so they
     * return the base keys -12195 and 20490.
     */
    public ExposureSimController(AppCompatActivity c, CameraView v, CameraDownloadController o) {
        super(c, v, o);
        // The SharedPreferences instance is kept in prefs so that setExposureSimEnabled can write
        // the same key back.
        expSimEnabled = (prefs = PreferenceManager.getDefaultSharedPreferences(c)).getBoolean("nikon_expsim", true);
        // initViews runs before any property request below, so formatButton, currentFormat,
        // burstLimit and focalIndex are already set when those requests are issued.
        initViews();
        // Operation -28478 is sent only when the camera lists it as supported and hasAdvancedLive
        // returns false. hasAdvancedLive is not final, so a subclass can suppress the send.
        if (!hasAdvancedLive() && o.isSupportedOperation((short) -28478)) {
            o.sendOperation((short) -28478, 0, null, false);
        }
        manualMode = false;
        o.requestProperty((short) -12204, new CameraSettingsListener(this, 0));
        o.requestProperty((short) 20495, new CameraSettingsListener(this, 24));
        o.requestProperty((short) -12032, new CameraSettingsListener(this, 7));
        o.requestProperty((short) 20487, new CameraSettingsListener(this, 8));
        o.requestProperty((short) 20481, null);
        o.requestProperty((short) 20485, new CameraSettingsListener(this, 9));
        o.requestProperty((short) 20496, new StateCallback(this, o, 1));
        o.requestProperty((short) 20494, null);
        o.requestProperty((short) -11791, new CameraSettingsListener(this, 11));
        o.requestProperty((short) 20491, new CameraSettingsListener(this, 12));
        o.requestProperty((short) 20499, new CameraSettingsListener(this, 13));
        o.requestProperty((short) -11776, new CameraSettingsListener(this, 14));
        o.requestProperty((short) -12258, new CameraSettingsListener(this, 10));
        o.requestProperty(getAfAreaKey(), new CameraSettingsListener(this, 16));
        compressionLimited = false;
        available = true;
        o.requestProperty((short) 20484, null);
        o.requestProperty((short) 20483, null);
        o.requestProperty(getFocusModeKey(), null);
        bracketSupported = true;
        o.requestProperty((short) -12096, null);
        // LiveViewController instances skip property -12202, which buildOptionList later reads to
        // choose its list.
        if (!isCameraVariant()) o.requestProperty((short) -12202, new CommandCallback(13));
        o.requestProperty((short) -12095, new CameraSettingsListener(this, 18));
        o.requestProperty((short) -12168, new ActionCallback(1, o));
        o.requestProperty((short) 20488, null);
        o.requestProperty((short) -11855, null);
        o.requestProperty((short) 20504, new StateCallback(this, o, 5));
        o.requestProperty((short) -12183, new CommandCallback(13));
        o.requestProperty((short) -12021, new StateCallback(this, o, 6));
        exposureCorrection = 0;
        shutter_Override = false;
        o.requestProperty((short) -11864, new CameraSettingsListener(this, 22));
        iso_Override = false;
        o.requestProperty((short) -11862, new CameraSettingsListener(this, 23));
        aperture_Override = false;
        o.requestProperty((short) -11863, new CameraSettingsListener(this, 1));
        utility_Override = false;
        o.requestProperty((short) -12115, new CameraSettingsListener(this, 2));
        exposureComp_Override = false;
        o.requestProperty((short) -11861, new StateCallback(this, o, 0));
        meteringMode_Override = false;
        o.requestProperty((short) -11857, new CameraSettingsListener(this, 3));
        focusMode_Override = false;
        o.requestProperty((short) -11782, new CameraSettingsListener(this, 4));
        afArea_Override = false;
        o.requestProperty((short) -11784, new CameraSettingsListener(this, 5));
        liveView_Override = true;
        o.requestProperty((short) -11866, new CameraSettingsListener(this, 6));
    }

    @Override
    public final short getSensorStatusKey() {
        return -28154;
    }

    @Override
    public boolean isReady() {
        return available;
    }

    /**
     * Returns 1 when there is no view or live view is off. Otherwise it returns 10 steps for fine
     * adjustment and 5 for coarse.
     */
    @Override
    public int getStepCount(boolean fine) {
        CameraView view = (CameraView) this.sink;
        if (view == null || !view.isLiveViewActive()) {
            return 1;
        }
        return fine ? 10 : 5;
    }

    /**
     * The same key -12258 is subscribed in the constructor and has its own lookup branch in
     * formatValue.
     */
    @Override
    public final short getTableKey() {
        return -12258;
    }

    /**
     * Reacts to one changed property value. The branches are independent ifs, so several can run
     * for one call. The ISO branch returns true as soon as it handles a reading while the view
     * shows auto. Every other path ends by returning false.
     */
    @Override
    public final boolean onPropertyChanged(int value, short property) {
        // A change of the live-view flag can flip isOverrideActive, so every key that has an
        // override alternative is re-requested. The metering and AF-area keys are taken from their
        // getters, which now return whichever key is active.
        if (property == -11866) {
            liveView_Override = true;
            ((CameraDownloadController) camera).requestProperty((short) 20487, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11863, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -12032, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11864, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) 20495, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11862, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty(getMeteringKey(), new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty(getAfAreaKey(), new CommandCallback(13));
        }
        // In manual mode a timer-key value of 1 is what isIdle treats as auto ISO. The view then
        // shows -1 (formatted "A"); any other value shows the camera's current ISO.
        if (property == getTimerKey()) {
            if (value == 1) ((CameraView) this.sink).setIsoValue(-1);
            else {
                int i = ((CameraDownloadController) this.camera).getPropertyValue(getIsoKey());
                ((CameraView) this.sink).setIsoValue(i);
            }
        }

        // Handles an ISO report while the view shows auto. A negative value in manual mode writes
        // 1 to the timer key to keep auto on. A negative value outside manual mode runs
        // adjustIsoStep. A non-negative value is passed to the view under key -251.
        if (property == getIsoKey() && ((CameraView) this.sink).getIsoValue() == -1) {
            if (value < 0) {
                if (manualMode) {
                    CameraDownloadController obj = (CameraDownloadController) this.camera;
                    if (obj != null && obj.connected && manualMode) {
                        obj.requestPropertyValue(getTimerKey(), 1, null);
                    }
                    return true;
                }
                adjustIsoStep();
                return true;
            }
            ((CameraView) this.sink).updateProperty(value, (short) -251);
            return true;
        }
        // A change reported under key -251 makes the view refresh after 500 ms.
        if (property == -251) ((CameraView) this.sink).refreshDelayed(500);

        // updateFormatIcon compares the current compression value with currentFormat, so it only
        // redraws when that value has changed.
        if (property == 20483) {
            updateFormatIcon();
        }
        // Property -12096 works as an on/off flag paired with property 20504: nonzero writes 3,
        // zero writes 1. onZoomChanged and resetCaptureState use the same pairing.
        if (property == -12096) {
            if (value != 0) {
                ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, 3, null);
            } else {
                ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, 1, null);
            }
            ((CameraView) this.sink).updateMovieState();
        }
        // Both prohibit conditions are logged with their value. Only the movie one changes state,
        // clearing movRecProhibited once it reads 0.
        if (property == -12124) {
            this.reportEventWithValue("MovRecProhibitCondition", "" + value);
            if (value == 0) {
                if (this.movRecProhibited) {
                    this.movRecProhibited = false;
                }
            }
        }
        if (property == -11868) {
            this.reportEventWithValue("LiveViewProhibitCondition", "" + value);
        }
        // A scene-mode change resets exposureCorrection to 0 and re-reads the exposure-related
        // properties, both the base keys and the override keys.
        if (property == 20494) {
            exposureCorrection = 0;
            ((CameraDownloadController) camera).requestProperty((short) 20487, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11863, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -12032, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11864, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) 20495, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11862, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11857, new CommandCallback(13));
            ((CameraDownloadController) camera).requestProperty((short) -11784, new CommandCallback(13));
        }
        if (property != this.getShutterKey() && property != this.getApertureKey()) {
            getIsoKey();
        }
        // Property -11855 carries the correction in its low byte, and the (byte) cast sign-extends
        // it: 0x00FE gives -2 and 0x0003 gives 3.
        if (property == -11855) {
            exposureCorrection = ((byte) (value & 255));
            // With auto ISO supported and simulation off, the view's ISO offset moves by half the
            // correction, truncated toward zero, so -3 moves it by -1.
            if (((CameraView) this.sink).isAutoIsoSupported() && !isExposureSimEnabled()) {
                int p = ((CameraView) this.sink).getIsoOffset();
                ((CameraView) this.sink).setIsoOffset(p + exposureCorrection / 2);
            } else {
                // Otherwise the camera's own compensation is read and scaled by 6/1000: 1000
                // becomes 6, 333 becomes 1, 166 becomes 0. If that compensation is nonzero and the
                // scaled value has the same sign as the correction, the correction is set to 0,
                // and applyPreview then leaves frames unchanged. A scaled value of 0 never clears
                // it.
                short ec = (short) ((CameraDownloadController) this.camera).getPropertyValue(getExposureCompKey());
                int correctionValue = (ec * 6) / 1000;
                if (ec != 0 && (((correctionValue > 0) && exposureCorrection > 0) || ((correctionValue < 0) && exposureCorrection < 0)))
                    exposureCorrection = 0;
            }
            // While the view is in auto ISO and not in manual mode, the new correction is applied
            // at once by stepping the ISO.
            if (((CameraView) this.sink).getIsoValue() == -1) {
                if (!manualMode) adjustIsoStep();
            }
        }
        // Clamps the reported limit into 3..25: 1 becomes 3, 40 becomes 25, and 12 stays 12.
        if (property == -12183) burstLimit = Math.max(3, Math.min(25, value));
        return false;
    }

    /**
     * Returns the count held in property -12095 while the -12096 flag is nonzero, and -1 while the
     * flag is zero.
     */
    @Override
    public final int getBurstCount() {
        if (((CameraDownloadController) this.camera).getPropertyValue((short) -12096) != 0) {
            return ((CameraDownloadController) this.camera).getPropertyValue((short) -12095);
        }
        return -1;
    }

    /**
     * Handles a new option list for one property. Controls the camera reports as not settable are
     * disabled and an event is logged. Only the ISO, aperture and shutter branches enable their
     * control again. The ISO, focal-length and compression branches also adjust the list or the
     * derived state.
     */
    @Override
    public final void onOptionsChanged(short property, ArrayList options) {
        if (property == -27618) {
            options.size();
        }

        if (property == this.getIsoKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getIsoKey()).isSettable()) {
                reportEvent("cannot set Iso");
                setViewEnabled(R.id.wv_iso, false);
            } else {
                // Inserts -1 at the front as the auto entry when auto ISO is possible and the list
                // has more than two entries but no 0, so [100, 200, 400] becomes [-1, 100, 200,
                // 400]. After that, manual mode sets the view to auto only when the timer key
                // reads 1; otherwise the view gets the camera's current ISO.
                if ((((CameraView) this.sink).isAutoIsoSupported() || manualMode) && options.size() > 2 && !options.contains(0)) {
                    options.add(0, -1);
                    if (manualMode) {
                        if (((CameraDownloadController) this.camera).getPropertyValue(this.getTimerKey()) == 1) {
                            ((CameraView) this.sink).setIsoValue(-1);
                        }
                    } else {
                        int i = ((CameraDownloadController) this.camera).getPropertyValue(this.getIsoKey());
                        ((CameraView) this.sink).setIsoValue(i);
                    }
                }
                setViewEnabled(R.id.wv_iso, true);
            }
        }

        // Focal length is handled only when the camera reports it as settable. Then both zoom
        // buttons become visible, and focalIndex is looked up in the list, falling back to 0 when
        // the current value is missing.
        if (property == 20488 && ((CameraDownloadController) this.camera).getDeviceInfo((short) 20488).isSettable()) {
            reportEvent("can set focallength");
            setViewVisibility(R.id.btn_zoom_w, View.VISIBLE);
            setViewVisibility(R.id.btn_zoom_t, View.VISIBLE);
            if ((focalIndex = ((CameraDownloadController) this.camera).getPropertyLists((short) 20488).indexOf(((CameraDownloadController) this.camera).getPropertyValue((short) 20488))) < 0) focalIndex = 0;
        }

        if (property == 20484) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo((short) 20484).isSettable()) {
                reportEvent("cannot set CompressionSetting");
                setViewEnabled(R.id.iv_format1, false);
            }
            // the size and content of the option list tell which compression numbering the camera uses
            compressionLimited = options.size() > 6 && !options.contains(6) || options.size() >= 10;

            // The rule above reads (more than six entries and no 6) or ten or more entries,
            // because && binds tighter than ||. So [0,1,2,4,5,6,7] gives false and a list of 0..5
            // and 7..13 gives true. The two exact checks then fix the small cases: exactly 0..2
            // forces false and exactly 0..5 forces true.
            if (options.size() == 3 && options.contains(0) && options.contains(1) && options.contains(2))
                compressionLimited = false;
            if (options.size() == 6 && options.contains(0) && options.contains(1) && options.contains(2) && options.contains(3) && options.contains(4) && options.contains(5))
                compressionLimited = true;

            ((CameraView) this.sink).updateFormatList();
        }

        // The image-size list always asks the view to rebuild its size choices. The control is
        // only disabled when the property is not settable.
        if (property == 20483) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo((short) 20483).isSettable()) {
                reportEvent("cannot set ImageSize");
                setViewEnabled(R.id.iv_format2, false);
            }
            ((CameraView) this.sink).updateSizeList();
        }

        if (property == this.getApertureKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getApertureKey()).isSettable()) {
                reportEvent("cannot set Aperture");
                setViewEnabled(R.id.wv_aperture, false);
            } else setViewEnabled(R.id.wv_aperture, true);
        }

        if (property == this.getShutterKey()) {
            DeviceInfo devinfo = ((CameraDownloadController) this.camera).getDeviceInfo(this.getShutterKey());
            if (devinfo.isSettable() && options != null) {
                options.size();
            }
            if (!devinfo.isSettable()) {
                reportEvent("cannot set Shutter");
                setViewEnabled(R.id.wv_shutterspeed, false);
            } else {
                setViewEnabled(R.id.wv_shutterspeed, true);
            }
        }

        if (property == this.getExposureCompKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getExposureCompKey()).isSettable()) {
                reportEvent("cannot set ExposureCompensation");
                setViewEnabled(R.id.wv_exposure, false);
            }
        }

        if (property == this.getMeteringKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getMeteringKey()).isSettable()) {
                reportEvent("cannot set Metering");
                setViewEnabled(R.id.iv_metering, false);
            }
        }

        if (property == this.getDriveModeKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getDriveModeKey()).isSettable()) {
                reportEvent("cannot set DriveMode");
                setViewEnabled(R.id.iv_drivemode, false);
            }
        }

        if (property == this.getWhiteBalanceKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getWhiteBalanceKey()).isSettable()) {
                reportEvent("cannot set WhiteBalance");
                setViewEnabled(R.id.iv_wb, false);
            }
        }

        if (property == this.getPictureStyleKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(this.getPictureStyleKey()).isSettable()) {
                reportEvent("cannot set PicStyle");
                setViewEnabled(R.id.iv_picstyle, false);
            }
        }

        if (property == getAfAreaKey()) {
            if (!((CameraDownloadController) this.camera).getDeviceInfo(getAfAreaKey()).isSettable()) {
                reportEvent("cannot set afarea");
                setViewEnabled(R.id.iv_afarea, false);
            }
        }
    }

    /**
     * Lists exposure-compensation values from -5000 to 5000 in thirds, truncated to whole units
     * (333, 666, 1000), 31 entries in all. A fresh list is built on each call.
     */
    @Override
    public final ArrayList buildExposureCompList() {
        ArrayList list = new ArrayList();
        list.add(-5000);
        list.add(-4666);
        list.add(-4333);
        list.add(-4000);
        list.add(-3666);
        list.add(-3333);
        list.add(-3000);
        list.add(-2666);
        list.add(-2333);
        list.add(-2000);
        list.add(-1666);
        list.add(-1333);
        list.add(-1000);
        list.add(-666);
        list.add(-333);
        list.add(0);
        list.add(333);
        list.add(666);
        list.add(1000);
        list.add(1333);
        list.add(1666);
        list.add(2000);
        list.add(2333);
        list.add(2666);
        list.add(3000);
        list.add(3333);
        list.add(3666);
        list.add(4000);
        list.add(4333);
        list.add(4666);
        list.add(5000);
        return list;
    }

    /**
     * The raw compression and image-size values are used directly as selected indices. This picks
     * the right item only when the option values run 0, 1, 2 and so on in list order.
     */
    @Override
    public final void bindModels(ButtonAdapter compressionListAdapter, ButtonAdapter imageSizeListAdapter) {
        compressionListAdapter.setSelectedIndex(((CameraDownloadController) this.camera).getPropertyValue((short) 20484));
        imageSizeListAdapter.setSelectedIndex(((CameraDownloadController) this.camera).getPropertyValue((short) 20483));
    }

    @Override
    public final short getFocusKey() {
        return -28479;
    }

    /**
     * Brightens or darkens a live-view frame by exposureCorrection while simulation is on. Each
     * RGB channel becomes scale * c + offset and alpha is untouched. A correction of 4 gives scale
     * 1.4 and offset 12; -4 keeps scale 1 and gives offset -12, so darkening only shifts. The
     * input frame is returned as is when the correction is 0, simulation is off, or drawing
     * throws.
     */
    @Override
    public Bitmap applyPreview(Bitmap bm) {
        if (exposureCorrection == 0 || !expSimEnabled) return bm;
        float scale, offset;
        if (exposureCorrection < 0)
            scale = 1.0f;
        else
            scale = 1.0f + (float) exposureCorrection / 10.0f;
        offset = 3.0f * exposureCorrection;
        try {
            // scales and shifts the RGB channels to simulate the exposure correction
            float[] matrix = new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0};
            // Draws into a new bitmap with the same width, height and config, and leaves the input
            // bitmap unmodified.
            Bitmap exposureBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
            Canvas canvas = new Canvas(exposureBitmap);
            Paint paint = new Paint();
            ColorMatrix Matrix = new ColorMatrix(matrix);
            paint.setColorFilter(new ColorMatrixColorFilter(Matrix));
            canvas.drawBitmap(bm, 0, 0, paint);
            return exposureBitmap;
        } catch (Exception e) {
            return bm;
        }
    }

    @Override
    public final short getDriveModeKey() {
        return 20499;
    }

    /**
     * Writes 0 to property -11869, the same value onLiveViewStateChanged writes for states other
     * than 1 and 2.
     */
    @Override
    public void resetLiveViewMode() {
        ((CameraDownloadController) this.camera).requestPropertyValue((short) -11869, 0, new CameraSettingsListener(this, 21));
    }

    /**
     * Turns the -12096 flag off and sets 20504 to 1, which matches the off branch of the -12096
     * handling in onPropertyChanged.
     */
    @Override
    public final void resetCaptureState() {
        ((CameraDownloadController) this.camera).requestPropertyValue((short) -12096, 0, null);
        ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, 1, null);
    }

    @Override
    public boolean isExposureSimEnabled() {
        return this.expSimEnabled;
    }

    /**
     * Like the other key getters, this returns the override key only while isOverrideActive is
     * true and its flag is set. isOverrideActive checks the connection and a live-view property,
     * so the returned key can change between calls.
     */
    @Override
    public short getExposureCompKey() {
        return this.isOverrideActive() && exposureComp_Override ? (short) -11861 : (short) 20496;
    }

    /**
     * Returns early when disconnected. Otherwise it posts an ErrorTask for property -11868, whose
     * changes onPropertyChanged logs as the live-view prohibit condition. It then resumes through
     * the superclass and requests a status update.
     */
    @Override
    public void resumeLiveView() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected) return;
        if (obj.connected) obj.postToDispatcher(new ErrorTask(obj, (short) -11868, 9));
        super.resumeLiveView();
        ((CameraDownloadController) this.camera).requestStatus(new CameraSettingsListener(this, 17));
    }

    /**
     * Converts the packed shutter value (numerator in the high 16 bits, denominator in the low 16
     * bits) to numerator * 1000 / denominator using integer division. 1/250 gives 4, 2/1 gives
     * 2000 and 1/8000 gives 0. The markers -1 and -3 return 0.
     */
    @Override
    public final int getShutterSpeed() {
        int value = ((CameraDownloadController) this.camera).getPropertyValue(this.getShutterKey());
        if (value == -3) return 0;
        if (value == -1) return 0;
        return ((~65535 & value) >> 16) * 1000 / (65535 & value);
    }

    /**
     * On a switch from state 0 to 1, if isTimerMode accepts the focus mode (32785), posts
     * ActionRunnable 12 on the Handler. The state is then mirrored into property -11869: 1 writes
     * 4, 2 writes 5, and anything else writes 0.
     */
    @Override
    public void onLiveViewStateChanged(int state) {
        if (liveViewState == 0 && state == 1 && this.isTimerMode(((CameraDownloadController) this.camera).getPropertyValue(this.getFocusModeKey()))) {
            ((Handler) this.tag).post(new ActionRunnable(12, this));
        }

        // liveViewState is stored only after the transition test above, because that test needs
        // the previous state.
        liveViewState = state;
        if (state == 1) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -11869, 4, null);
            return;
        }
        if (state == 2) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -11869, 5, null);
            return;
        }
        ((CameraDownloadController) this.camera).requestPropertyValue((short) -11869, 0, null);
    }

    @Override
    public short getFocusModeKey() {
        return this.isOverrideActive() && focusMode_Override ? (short) -11782 : (short) 20490;
    }

    /**
     * Sends the touched coordinates as the two parameters of operation -28155. isAutoFocusLocked
     * reports whether the camera supports that operation.
     */
    @Override
    public final void setFocusArea(int left, int top) {
        ((CameraDownloadController) this.camera).sendCommandWithParams((short) -28155, left, top, null, false);
    }

    @Override
    public float getScale() {
        return 5.5f;
    }

    /**
     * Drives the -12096/20504 pair and the count in -12095 from two signed inputs. Both negative
     * does nothing. angle >= 0 with distance < 0 switches the pair off. angle < 0 with distance >=
     * 0 switches it on and writes the count. Both non-negative only writes the count. For example,
     * (-1, 5) sets -12096 to 1, 20504 to 3 and -12095 to 5.
     */
    @Override
    public final void onZoomChanged(int angle, int distance) {
        if (angle < 0 && distance < 0) return;
        if (angle >= 0 && distance < 0) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -12096, 0, null);
            ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, 1, null);
            return;
        }
        if (angle < 0 && distance >= 0) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -12096, 1, null);
            ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, 3, null);
        }
        ((CameraDownloadController) this.camera).requestPropertyValue((short) -12095, distance, null);
    }

    @Override
    public final short getCompressionKey() {
        return 20484;
    }

    @Override
    public short getIsoKey() {
        return this.isOverrideActive() && iso_Override ? (short) -11862 : (short) 20495;
    }

    /**
     * Updates the field at once and saves it asynchronously with apply(), under the key the
     * constructor reads.
     */
    @Override
    public void setExposureSimEnabled(boolean enabled) {
        this.expSimEnabled = enabled;
        prefs.edit()
            .putBoolean("nikon_expsim", enabled).apply();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    /**
     * Maps i to operation -28156 with a direction and a step. Negative i sends direction 1,
     * positive i sends direction 2, and a magnitude of 1, 2 or 3 gives a step of 10, 50 or 200, so
     * i = -2 sends (1, 50). Any other i sends nothing but still requests status with obj. The
     * whole call is skipped when the camera does not support -28156.
     */
    @Override
    public final void moveFocus(int i, TypedWrapper obj) {
        if (!this.isSettingsReady()) return;
        if (i == -3) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 1, 200, null, false);
        if (i == -2) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 1, 50, null, false);
        if (i == -1) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 1, 10, null, false);
        if (i == 3) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 2, 200, null, false);
        if (i == 2) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 2, 50, null, false);
        if (i == 1) ((CameraDownloadController) this.camera).sendCommandWithParams(
            (short) -28156, 2, 10, null, false);
        ((CameraDownloadController) this.camera).requestStatus(obj);
    }

    @Override
    public final short getMeteringKey() {
        return this.isOverrideActive() && meteringMode_Override ? (short) -11857 : (short) 20491;
    }

    @Override
    public final short getLiveViewFlagKey() {
        return -11866;
    }

    @Override
    public final short getPictureStyleKey() {
        return -11776;
    }

    /**
     * Sets pending, then requestFeature writes 1 to property -11792 (fetching it first if the
     * camera has no info for it). The write uses a PurchaseRunnable that carries StateCallback 4
     * as the next step.
     */
    @Override
    public final void startVideo() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj != null && obj.connected) {
            StateCallback onGranted = new StateCallback(this, obj, 4);
            pending = true;
            requestFeature(obj, new PurchaseRunnable(this, obj, onGranted, 1));
        }
    }

    @Override
    public final short getSceneModeKey() {
        return 20494;
    }

    /**
     * Only marks pending and requests status with StateCallback 2; no property is written here.
     */
    @Override
    public final void stopVideo() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj != null && obj.connected) {
            pending = true;
            obj.requestStatus(new StateCallback(this, obj, 2));
        }
    }

    /**
     * Turns a raw value into display text by checking the key against the key getters in order.
     * Keys that match no getter fall back to CameraSetting.lookupTable and then to the fallback
     * call also used for ISO. Unknown values of the enumerated keys log an event with the hex
     * value and return an empty string.
     */
    @Override
    public final String formatValue(int value, short key) {
        String s;
        if (key == this.getShutterKey()) {
            // -3 and -1 are the Time and Bulb markers. isBulbRunning also counts -2 as a running
            // exposure.
            if (value == -3) return "Time";
            if (value == -1) return "Bulb";
            // the value packs the numerator in the high and the denominator in the low 16 bits
            int high = (~65535 & value) >> 16;
            int low = value & 65535;
            double shutterSpeed = (double) high / low;
            // A fraction below one second is shown as its reciprocal with one decimal and any
            // trailing .0 removed. For 1/250 the quotient is 0.004, 10/0.004 = 2500, divided by 10
            // gives 250.0, shown as "250". For 10/13 it shows "1.3". Otherwise the quotient itself
            // is shown with a seconds mark, so 2/1 shows 2.0".
            if (low > high) {
                s = "" + Math.round(10.0 / shutterSpeed) / 10.0;
                return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
            }
            return shutterSpeed + "\"";
        }
        // Aperture values are hundredths: 560 gives "5.6" and 1100 gives "11". The .0 is only
        // stripped from 1000 upward, so 800 shows "8.0".
        if (key == this.getApertureKey()) {
            s = "" + value / 100.0;
            if (value >= 1000 && s.endsWith(".0")) return s.substring(0, s.length() - 2);
            return s;
        }
        // Only whole steps get a number (2000 gives "2", -1000 gives "-1"); any other value shows
        // as a dot.
        if (key == this.getExposureCompKey()) {
            if (value % 1000 == 0) return "" + value / 1000;
            return ".";
        }
        if (key == this.getIsoKey()) {
            // -1 is the auto entry that onOptionsChanged inserts, shown as "A".
            if (value == -1) return "A";
            return com.google.android.gms.internal.wearable.k0_2.m(value, "");
        }
        if (key == this.getDriveModeKey()) {
            if (value == 1) return ((AppCompatActivity) this.host).getString(R.string.dm_single);
            if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.dm_contH);
            if (value == 32784) return ((AppCompatActivity) this.host).getString(R.string.dm_contL);
            if (value == 32785) return ((AppCompatActivity) this.host).getString(R.string.dm_timer);
            if (value == 32788) return ((AppCompatActivity) this.host).getString(R.string.dm_remote);
            if (value == 32789) return ((AppCompatActivity) this.host).getString(R.string.dm_delayed);
            if (value == 32790) return ((AppCompatActivity) this.host).getString(R.string.dm_quiet);
            if (value == 32786) return ((AppCompatActivity) this.host).getString(R.string.dm_mup);
            if (value == 32792) return ((AppCompatActivity) this.host).getString(R.string.dm_quiet_cont);
            if (value == 32793) return ((AppCompatActivity) this.host).getString(R.string.dm_contH);
            reportEventWithValue("N Dm Not Found", ByteReader.toHex(value));
            return "";
        }
        if (key == this.getMeteringKey()) {
            if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.mt_center);
            if (value == 3) return ((AppCompatActivity) this.host).getString(R.string.mt_matrix);
            if (value == 4) return ((AppCompatActivity) this.host).getString(R.string.mt_spot);
            if (value == 32784) return ((AppCompatActivity) this.host).getString(R.string.mt_hwm);
            reportEventWithValue("N Mt Not Found", ByteReader.toHex(value));
            return "";
        }
        if (key == this.getPictureStyleKey()) {
            if (value == 1) return ((AppCompatActivity) this.host).getString(R.string.ps_s);
            if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.ps_n);
            if (value == 3) return ((AppCompatActivity) this.host).getString(R.string.ps_v);
            if (value == 4) return ((AppCompatActivity) this.host).getString(R.string.ps_m);
            if (value == 5) return ((AppCompatActivity) this.host).getString(R.string.ps_p);
            if (value == 6) return ((AppCompatActivity) this.host).getString(R.string.ps_l);
            if (value == 7) return ((AppCompatActivity) this.host).getString(R.string.ps_fl);
            if (value == 8) return ((AppCompatActivity) this.host).getString(R.string.ps_a);
            reportEventWithValue("N Ps Not Found", ByteReader.toHex(value));
            return "";
        }
        if (key == this.getWhiteBalanceKey()) {
            if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.wb_auto);
            if (value == 4) return ((AppCompatActivity) this.host).getString(R.string.wb_sunny);
            if (value == 5) return ((AppCompatActivity) this.host).getString(R.string.wb_fluorescent);
            if (value == 6) return ((AppCompatActivity) this.host).getString(R.string.wb_incandescent);
            if (value == 7) return ((AppCompatActivity) this.host).getString(R.string.wb_flash);
            if (value == 32784) return ((AppCompatActivity) this.host).getString(R.string.wb_cloudy);
            if (value == 32785) return ((AppCompatActivity) this.host).getString(R.string.wb_Shade);
            if (value == 32786) return ((AppCompatActivity) this.host).getString(R.string.wb_kelvin);
            if (value == 32787) return ((AppCompatActivity) this.host).getString(R.string.wb_preset);
            if (value == 32790) return ((AppCompatActivity) this.host).getString(R.string.wb_nla);
            reportEventWithValue("N Wb Not Found", ByteReader.toHex(value));
            return "";
        }
        // AF-area labels depend on the key in use. 20508 and -12195 have different value sets: 0,
        // 1 and 3 exist only for -12195, and 2 has a different label on each. getAfAreaKey is not
        // final, so a subclass can return 20508. Any other AF-area key matches neither branch and
        // falls through to the log and the empty result.
        if (key == getAfAreaKey()) {
            if (key == 20508) {
                if (value == 32784) return ((AppCompatActivity) this.host).getString(R.string.aa_singlepoint);
                if (value == 32786) return ((AppCompatActivity) this.host).getString(R.string.aa_3d);
                if (value == 32785) return ((AppCompatActivity) this.host).getString(R.string.aa_auto);
                if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.aa_dynamic9);
                if (value == 32787) return ((AppCompatActivity) this.host).getString(R.string.aa_dynamic21);
                if (value == 32788) return ((AppCompatActivity) this.host).getString(R.string.aa_dynamic39);
                if (value == 32792) return ((AppCompatActivity) this.host).getString(R.string.aa_wides);
                if (value == 32793) return ((AppCompatActivity) this.host).getString(R.string.aa_widel);
                if (value == 32791) return ((AppCompatActivity) this.host).getString(R.string.aa_pin);
            } else if (key == -12195) {
                if (value == 32784) return ((AppCompatActivity) this.host).getString(R.string.aa_singlepoint);
                if (value == 32791) return ((AppCompatActivity) this.host).getString(R.string.aa_pin);
                if (value == 32792) return ((AppCompatActivity) this.host).getString(R.string.aa_wides);
                if (value == 32793) return ((AppCompatActivity) this.host).getString(R.string.aa_widel);
                if (value == 32785) return ((AppCompatActivity) this.host).getString(R.string.aa_auto);
                if (value == 32801) return ((AppCompatActivity) this.host).getString(R.string.aa_auto_animal);
                if (value == 32800) return ((AppCompatActivity) this.host).getString(R.string.aa_auto_person);
                if (value == 32795) return ((AppCompatActivity) this.host).getString(R.string.aa_widel_animal);
                if (value == 32794) return ((AppCompatActivity) this.host).getString(R.string.aa_widel_person);
                if (value == 1) return ((AppCompatActivity) this.host).getString(R.string.aa_wide);
                if (value == 2) return ((AppCompatActivity) this.host).getString(R.string.aa_normal);
                if (value == 0) return ((AppCompatActivity) this.host).getString(R.string.aa_face);
                if (value == 3) return ((AppCompatActivity) this.host).getString(R.string.aa_subject);
            }
            reportEventWithValue("N AfArea Not Found", ByteReader.toHex(value));
            return "";
        }

        // Compression uses two numberings. The plain one (both compressionLimited and
        // isAltCompression false) uses 1, 2 and 4 to 7. The other uses 1 to 5 and 7 to 13, with
        // starred variants. A value of 0 falls through to "Basic" in both.
        if (key == this.getCompressionKey()) {
            if (!compressionLimited && !isAltCompression()) {
                if (value != 0) {
                    if (value == 1) return "Normal";
                    if (value == 2) return "Fine";
                    if (value == 4) return "Raw";
                    if (value == 5) return "Raw+Basic";
                    if (value == 6) return "Raw+Normal";
                    if (value == 7) return "Raw+Fine";
                    reportEventWithValue("N If Not Found", ByteReader.toHex(value));
                    return "";
                }
            } else {
                if (value != 0) {
                    if (value == 1) return "Basic*";
                    if (value == 2) return "Normal";
                    if (value == 3) return "Normal*";
                    if (value == 4) return "Fine";
                    if (value == 5) return "Fine*";
                    if (value == 7) return "Raw";
                    if (value == 8) return "Raw+Basic";
                    if (value == 9) return "Raw+Basic*";
                    if (value == 10) return "Raw+Normal";
                    if (value == 11) return "Raw+Normal*";
                    if (value == 12) return "Raw+Fine";
                    if (value == 13) return "Raw+Fine*";
                    reportEventWithValue("N NIf Not Found", ByteReader.toHex(value));
                    return "";
                }
            }
            return "Basic";
        }
        // The table key -12258 takes its labels from CameraSetting.lookupTable. Values that are
        // not in the table use the same fallback call as ISO.
        if (key == -12258) {
            Hashtable lookup = CameraSetting.lookupTable;
            if (((Hashtable) lookup.get(key)).containsKey(value)) {
                return ((CameraSetting) ((Hashtable) lookup.get(key)).get(value)).label;
            }
            return com.google.android.gms.internal.wearable.k0_2.m(value, "");
        }
        // For any other key, the label comes from CameraSetting.lookupTable when both the key's
        // table and the value are present. Otherwise the fallback call is used.
        Hashtable tab = (Hashtable) CameraSetting.lookupTable.get(key);
        if (tab == null) return com.google.android.gms.internal.wearable.k0_2.m(value, "");
        if (!tab.containsKey(value)) return com.google.android.gms.internal.wearable.k0_2.m(value, "");
        return ((CameraSetting) tab.get(value)).label;
    }

    /**
     * Returns the icon for a value, using the same kind of key dispatch as formatValue. Every
     * unmatched value or key gets one shared default drawable. Focus-mode values get a drawable
     * built from their formatValue text. Compression picks getFormatDrawable or
     * getCompressionDrawable by the same rule formatValue uses for its labels.
     */
    @Override
    public final Drawable getValueIcon(int value, short key) {
        if (key == this.getDriveModeKey()) {
            if (value == 1) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231072);
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231065);
            if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231066);
            if (value == 32785) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231075);
            if (value == 32788) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231070);
            if (value == 32789) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231071);
            if (value == 32790) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231069);
            if (value == 32786) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231067);
            if (value == 32792) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231068);
            if (value == 32793) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231064);
            if (value == 33024) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231059);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }

        if (key == this.getMeteringKey()) {
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231532);
            if (value == 3) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231533);
            if (value == 4) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231534);
            if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231197);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }
        if (key == this.getPictureStyleKey()) {
            if (value == 1) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231424);
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231422);
            if (value == 3) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231425);
            if (value == 4) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231421);
            if (value == 5) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231423);
            if (value == 6) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231420);
            if (value == 7) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231419);
            if (value == 8) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231418);
            if (value == 201) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231409);
            if (value == 202) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231410);
            if (value == 203) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231411);
            if (value == 204) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231412);
            if (value == 205) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231413);
            if (value == 206) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231414);
            if (value == 207) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231415);
            if (value == 208) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231416);
            if (value == 209) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231417);
            if (value == 101) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231384);
            if (value == 102) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231395);
            if (value == 103) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231397);
            if (value == 104) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231398);
            if (value == 105) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231399);
            if (value == 106) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231400);
            if (value == 107) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231401);
            if (value == 108) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231402);
            if (value == 109) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231403);
            if (value == 110) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231385);
            if (value == 111) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231386);
            if (value == 112) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231387);
            if (value == 113) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231388);
            if (value == 114) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231389);
            if (value == 115) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231390);
            if (value == 116) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231391);
            if (value == 117) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231392);
            if (value == 118) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231393);
            if (value == 119) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231394);
            if (value == 120) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231396);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }
        if (key == this.getWhiteBalanceKey()) {
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231488);
            if (value == 4) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231499);
            if (value == 5) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231494);
            if (value == 6) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231493);
            if (value == 7) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231492);
            if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231490);
            if (value == 32785) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231498);
            if (value == 32786) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231495);
            if (value == 32787) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231497);
            if (value == 32790) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231496);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }
        if (key == this.getCompressionKey()) {
            if (!compressionLimited && !isAltCompression()) return getFormatDrawable(value);
            return getCompressionDrawable(value);
        }
        // Key 20483, the image size named in onOptionsChanged's event text, has icons only for 0,
        // 1 and 2.
        if (key == 20483) {
            if (value == 0) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231451);
            if (value == 1) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231452);
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231453);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }
        if (key == this.getSceneModeKey()) {
            if (value == 1) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231216);
            if (value == 3) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231202);
            if (value == 4) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231223);
            if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231221);
            if (value == 32790) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231220);
            if (value == 32791) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231211);
            if (value == 32786) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231215);
            if (value == 32785) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231222);
            if (value == 32789) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231219);
            if (value == 32787) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231217);
            if (value == 32788) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231227);
            if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231205);
            if (value == 32793) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231212);
            if (value == 32792) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231224);
            if (value == 32848) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231229);
            if (value == 32849) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231229);
            if (value == 32850) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231229);
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }
        if (key == this.getFocusModeKey()) {
            return this.createLabelDrawable(formatValue(value, key));
        }
        if (key == getAfAreaKey()) {
            if (key == 20508) {
                if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230995);
                if (value == 32786) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230983);
                if (value == 32785) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230986);
                if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230989);
                if (value == 32787) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230987);
                if (value == 32788) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230988);
                if (value == 32792) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231001);
                if (value == 32793) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231000);
                if (value == 32791) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230993);
            } else {
                if (value == 32792) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231001);
                if (value == 32793) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231000);
                if (value == 32791) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230993);
                if (value == 32785) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230986);
                if (value == 32801) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230984);
                if (value == 32800) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230985);
                if (value == 32795) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231002);
                if (value == 32794) return ((AppCompatActivity) this.host).getResources().getDrawable(2131231003);
                if (value == 32784) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230995);
                if (value == 0) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230992);
                if (value == 1) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230999);
                if (value == 2) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230995);
                if (value == 3) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230997);
                if (value == 32786) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230983);
                if (value == 32787) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230987);
                if (value == 32788) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230988);
                if (value == 32798) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230999);
                if (value == 32799) return ((AppCompatActivity) this.host).getResources().getDrawable(2131230999);
            }
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
        }

        return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
    }

    @Override
    public final boolean isAutoIsoActive() {
        return isIdle();
    }

    @Override
    public final short getShutterKey() {
        return this.isOverrideActive() && shutter_Override ? (short) -11864 : (short) -12032;
    }

    /**
     * Only acts while bulbActive is set. It removes the posted bulbStopTask from the Handler,
     * clears pendingCallback, runs the stop task at once and tells the view the bulb has stopped.
     */
    @Override
    public void cancelBulb() {
        if (this.bulbActive) {
            Handler handler = ((Handler) this.tag);
            handler.removeCallbacks(bulbStopTask);
            pendingCallback = null;
            bulbStopTask.run();
            ((CameraView) sink).onBulbStopped();
        }
    }

    @Override
    public final short getWhiteBalanceKey() {
        return 20485;
    }

    @Override
    public final boolean canCapture() {
        return true;
    }

    /**
     * In manual mode only, writes 0 to the timer key; after that, isIdle no longer reads the
     * camera as being in auto ISO.
     */
    @Override
    public final void stopBulbCapture() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected || !manualMode) return;
        obj.requestPropertyValue(this.getTimerKey(), 0, null);
    }

    @Override
    public final void bitsRemaining() {}

    @Override
    public final boolean supportsFocus() {
        return true;
    }

    @Override
    public final void refreshIsoForProgramMode() {}

    @Override
    public final boolean isAutoFocusLocked() {
        return ((CameraDownloadController) this.camera).isSupportedOperation((short) -28155);
    }

    /**
     * Redraws formatButton only when the compression value differs from currentFormat, choosing
     * the drawable set by the same numbering rule as formatValue. Returns true when it redrew, and
     * false when there is no button or nothing changed.
     */
    @Override
    public final boolean updateFormatIcon() {
        if (formatButton != null) {
            int format = ((CameraDownloadController) this.camera).getPropertyValue((short) 20484);
            if (currentFormat != format) {
                currentFormat = format;
                if (!compressionLimited && !isAltCompression()) {
                    formatButton.setImageDrawable(getFormatDrawable(format));
                } else {
                    formatButton.setImageDrawable(getCompressionDrawable(format));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shutter value -1 marks bulb. Without bulb-hold support (operation -28148) nothing more
     * happens. With it, the view shows the bulb as started and the UI refreshes. Otherwise, for
     * drive modes 2, 32784, 32792 and 32793 (the continuous labels in formatValue) and a -12096
     * value that is not positive, it records the time and starts intervalTimer so that
     * onReleaseCapture can size a burst.
     */
    @Override
    public final void checkIntervalShot() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected) return;
        // bulbActive is recomputed from the current shutter value on every call.
        bulbActive = obj.getPropertyValue(this.getShutterKey())
            == -1;
        if (bulbActive && !isBulbHold()) return;
        if (bulbActive) {
            ((CameraView) this.sink).onBulbStarted();
            this.refreshUi();
            return;
        }
        int driveMode = ((CameraDownloadController) this.camera).getPropertyValue((short) 20499);
        boolean iResult = driveMode == 2
            || driveMode == 32784
            || driveMode == 32792
            || driveMode == 32793;
        if (((CameraDownloadController) this.camera).getPropertyValue((short) -12096) > 0
            || !iResult)
            return;
        // The time is recorded just before the timer starts, so the delta measured at release
        // covers the whole hold.
        lastShotMillis = System.currentTimeMillis();
        intervalTimer = new DelayedActionTimer(2, this);
        intervalTimer.start();
    }

    /**
     * Ends a bulb, sending -28148 only when it is supported, and returns. Otherwise, if
     * intervalTimer is running, stops it and writes to 20504 a shot count based on how long the
     * button was held. It then refreshes the UI.
     */
    @Override
    public final void onReleaseCapture() {
        if (bulbActive) {
            if (this.isBulbHold()) ((CameraDownloadController) this.camera).sendCommandWithParams(
                (short) -28148, 0, 0, null, false);
            bulbActive = false;
            ((CameraView) this.sink).onBulbStopped();
            return;
        }
        if (intervalTimer != null && intervalTimer.running) {
            // The shot count is (held ms - 50) / 350 + 3, truncated and capped by burstLimit. 1100
            // ms gives 1050 / 350 = 3, plus 3 = 6. 40 ms gives 0 + 3 = 3, because integer division
            // truncates toward zero. 10 s gives 31, which the default limit cuts to 10.
            long btnDelta = System.currentTimeMillis() - lastShotMillis;
            if (intervalTimer != null) {
                // Stopping clears running and removes any queued message 1 from the timer's
                // handler.
                intervalTimer.running = false;
                intervalTimer.handler.removeMessages(1);
            }
            // the longer the button was held, the more shots, capped by the burst limit
            int shotCount = Math.min(burstLimit, (int) ((btnDelta - 50L) / 350L + 3L));
            ((CameraDownloadController) this.camera).requestPropertyValue((short) 20504, shotCount, null);
        }
        this.refreshUi();
    }

    /**
     * Reports auto ISO. In manual mode that means the timer key reads 1; otherwise it means the
     * view's ISO is -1. adjustIsoStep and isAutoIsoActive both depend on this.
     */
    @Override
    public final boolean isIdle() {
        return manualMode ?
            ((CameraDownloadController) this.camera).getPropertyValue(getTimerKey()) == 1 :
            ((CameraView) this.sink).getIsoValue() == -1;
    }

    /**
     * A touch while a bulb is active ends it, the same way onReleaseCapture does. Otherwise
     * bulbActive is set from the shutter being -1. If there is no bulb, or there is a bulb and
     * hold is supported, the UI refreshes, first showing the bulb start if needed. A bulb without
     * hold support resets bulbActive to false and does not refresh.
     */
    @Override
    public final void onTouchShutter(MotionEvent event) {
        if (bulbActive) {
            if (this.isBulbHold()) ((CameraDownloadController) this.camera).sendCommandWithParams(
                (short) -28148, 0, 0, null, false);
            bulbActive = false;
            ((CameraView) this.sink).onBulbStopped();
            return;
        }
        bulbActive = ((CameraDownloadController) this.camera).getPropertyValue(this.getShutterKey())
            == -1;
        if (!bulbActive || this.isBulbHold()) {
            if (bulbActive) ((CameraView) this.sink).onBulbStarted();
            this.refreshUi();
            return;
        }
        bulbActive = false;
    }

    @Override
    public final boolean isBracketSupported() {
        return this.bracketSupported;
    }

    /**
     * True only when connected and the shutter option list contains -1, the bulb value.
     */
    @Override
    public final boolean hasShutterOption() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj != null && obj.connected) {
            ArrayList shutters = obj.getPropertyLists(this.getShutterKey());
            return shutters != null && shutters.contains(-1);
        }
        return false;
    }

    /**
     * Runs a timed bulb. It saves the shutter, sets it to -1, calls sendToCamera, disables capture
     * and controls, and posts bulbStopTask after delay seconds plus 350 ms, so a delay of 30 fires
     * after 30350 ms. cancelBulb can end it early.
     */
    @Override
    public void startTimerCapture(int delay, Callback callback) {
        this.savedShutter = ((CameraDownloadController) this.camera).getPropertyValue(this.getShutterKey());
        ((CameraDownloadController) this.camera).requestPropertyValue(this.getShutterKey(), -1, null);
        ((CameraDownloadController) this.camera).sendToCamera(null);
        this.pending = true;
        pendingCallback = callback;
        bulbActive = true;
        ((CameraView) this.sink).setCaptureEnabled(false);
        ((CameraView) this.sink).setControlsEnabled(false);
        ((CameraView) this.sink).onBulbStarted();
        ((Handler) this.tag).postDelayed(this.bulbStopTask, delay * 1000 + 350);
    }

    /**
     * Bulb hold means the camera supports operation -28148, which onTouchShutter and
     * onReleaseCapture send to end a bulb. It is false when disconnected.
     */
    @Override
    public final boolean isBulbHold() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected) return false;
        return obj.isSupportedOperation((short) -28148);
    }

    /**
     * Calls sendToCamera. Then, unless a bulb is running, it marks pending and requests a status
     * update handled by listener 15.
     */
    public void refreshUi() {
        ((CameraDownloadController) this.camera).sendToCamera(new CommandCallback(13));
        if (!bulbActive) {
            this.pending = true;
            ((CameraDownloadController) this.camera).requestStatus(new CameraSettingsListener(this, 15));
        }
    }

    /**
     * Chains deferredTask behind a TransferCallback wrapped in a ResultCallback. When connected,
     * it sends that holder with operation -28153 and parameters -1 and 0 if that operation is
     * supported, and otherwise with request 4110.
     */
    @Override
    public void queueCapture(Runnable deferredTask) {
        TransferCallback onComplete = new TransferCallback(this, 8, deferredTask);
        ResultCallback holder = new ResultCallback(this, 18, onComplete);
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj != null && obj.connected) {
            if (obj.isSupportedOperation((short) -28153))
                ((CameraDownloadController) this.camera).sendCommandWithParams(
                    (short) -28153, -1, 0, holder, false);
            else ((CameraDownloadController) this.camera).sendRequest(
                (short) 4110, holder, false);
        }
    }

    /**
     * Counters exposureCorrection by stepping through the ISO list. The new index is current -
     * correction / 2, clamped to at least 1 and at most the index of 6400 (or the last entry if
     * 6400 is missing). With [-1, 100, 200, 400, 800, 1600, 3200, 6400, 12800], current 800 at
     * index 4 and correction -4: 4 + 2 = 6, so ISO 3200. Correction 10 gives -1, which is clamped
     * to 1 (ISO 100).
     */
    public final void adjustIsoStep() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected || manualMode || exposureCorrection == 0 || !isIdle())
            return;
        short key = this.getIsoKey();
        ArrayList options = ((CameraDownloadController) this.camera).getPropertyLists(key);
        if (options == null) return;
        int current = options.indexOf(((CameraDownloadController) this.camera).getPropertyValue(this.getIsoKey()));
        int upperLimit = options.indexOf(6400);
        if (upperLimit < 0) upperLimit = options.size() - 1;
        // A current value that is missing from the list leaves the ISO unchanged.
        if (current < 0) return;
        // step the ISO against the exposure correction, kept between index 1 and ISO 6400
        int index = current - exposureCorrection / 2;
        // Clamping to 1 keeps the result off index 0, where onOptionsChanged puts the -1 auto
        // entry.
        index = (index > 0) ? index : 1;
        index = (index <= upperLimit) ? index : upperLimit;
        // Nothing is written when the clamped index equals the current one, for example at index 1
        // with a positive correction.
        if (index == current) return;
        int i = (Integer) options.get(index);
        ((CameraDownloadController) this.camera).requestPropertyValue(key, i, null);
    }

    /**
     * While live view is active and shouldDelay accepts the pair, live view is paused and the
     * caller's checker is wrapped in TaskDispatcher 1 before the write. Every other write passes
     * checker through unchanged.
     */
    @Override
    public final void setCameraValue(short property, int value, TaskDispatcher checker) {
        if (((CameraView) this.sink).isLiveViewActive() && shouldDelay(value, property)) {
            this.pending = true;
            this.pauseLiveView();
            ((CameraDownloadController) this.camera).requestPropertyValue(property, value,
                new TaskDispatcher(this, 1, checker));
            return;
        }
        ((CameraDownloadController) this.camera).requestPropertyValue(property, value, checker);
    }

    /**
     * Returns false here, so unless a subclass overrides it, the compression numbering depends on
     * compressionLimited alone.
     */
    public boolean isAltCompression() {
        return false;
    }

    /**
     * Writes the selected compression index to 20484 with a PurchaseRunnable follow-up. It then
     * writes the image-size index to 20483, unless the compression index is 4, which formatValue
     * labels Raw in the plain numbering.
     */
    @Override
    public final void onFormatChanged(ButtonAdapter format, ButtonAdapter imageSize) {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj != null && obj.connected) {
            obj.requestPropertyValue(
                    (short) 20484, format.selectedIndex,
                    new PurchaseRunnable(this, format, imageSize, 0));
            if (format.selectedIndex != 4) {
                ((CameraDownloadController) this.camera).requestPropertyValue(
                    (short) 20483, imageSize.selectedIndex, null);
            }
        }
    }

    @Override
    public final boolean isRecording() {
        return movRecProhibited;
    }

    /**
     * Drawables for the plain compression numbering of formatValue (0, 1, 2 and 4 to 7). Other
     * values get the default drawable.
     */
    public final Drawable getFormatDrawable(int format) {
        if (format == 0) return ((AppCompatActivity) host).getResources().getDrawable(2131231127);
        if (format == 1) return ((AppCompatActivity) host).getResources().getDrawable(2131231143);
        if (format == 2) return ((AppCompatActivity) host).getResources().getDrawable(2131231131);
        if (format == 4) return ((AppCompatActivity) host).getResources().getDrawable(2131231145);
        if (format == 5) return ((AppCompatActivity) host).getResources().getDrawable(2131231147);
        if (format == 6) return ((AppCompatActivity) host).getResources().getDrawable(2131231151);
        if (format == 7) return ((AppCompatActivity) host).getResources().getDrawable(2131231149);
        return ((AppCompatActivity) host).getResources().getDrawable(2131231478);
    }

    /**
     * Drops the references this class holds, then calls the superclass release.
     */
    @Override
    public final void release() {
        this.pendingCallback = null;
        this.formatButton = null;
        this.prefs = null;
        super.release();
    }

    /**
     * In manual mode, a value of 1 on this key counts as auto ISO (see isIdle). The constructor
     * subscribes to both the base key -12204 and the override key -12115.
     */
    public final short getTimerKey() {
        return this.isOverrideActive() && this.utility_Override ? (short) -12115 : (short) -12204;
    }

    @Override
    public final void onSelectionChanged(ButtonAdapter compressionListAdapter, ButtonAdapter imageSizeListAdapter) {
        this.onFormatChanged(compressionListAdapter, imageSizeListAdapter);
    }

    @Override
    public final boolean isStartable() {
        return true;
    }

    /**
     * Drawables for the other compression numbering (0 to 5 and 7 to 13). Several reuse drawables
     * of the plain set at shifted values: plain 1 and value 2 here share one, as do plain 2 and
     * value 4 here.
     */
    public final Drawable getCompressionDrawable(int format) {
        if (format == 0) return ((AppCompatActivity) host).getResources().getDrawable(2131231127);
        if (format == 1) return ((AppCompatActivity) host).getResources().getDrawable(2131231128);
        if (format == 2) return ((AppCompatActivity) host).getResources().getDrawable(2131231143);
        if (format == 3) return ((AppCompatActivity) host).getResources().getDrawable(2131231144);
        if (format == 4) return ((AppCompatActivity) host).getResources().getDrawable(2131231131);
        if (format == 5) return ((AppCompatActivity) host).getResources().getDrawable(2131231132);
        if (format == 7) return ((AppCompatActivity) host).getResources().getDrawable(2131231145);
        if (format == 8) return ((AppCompatActivity) host).getResources().getDrawable(2131231147);
        if (format == 9) return ((AppCompatActivity) host).getResources().getDrawable(2131231148);
        if (format == 10) return ((AppCompatActivity) host).getResources().getDrawable(2131231151);
        if (format == 11) return ((AppCompatActivity) host).getResources().getDrawable(2131231152);
        if (format == 12) return ((AppCompatActivity) host).getResources().getDrawable(2131231149);
        if (format == 13) return ((AppCompatActivity) host).getResources().getDrawable(2131231150);
        return ((AppCompatActivity) host).getResources().getDrawable(2131231478);
    }

    @Override
    public final boolean supportsZoom() {
        return true;
    }

    public boolean isTimerMode(int mode) {
        return mode == 32785;
    }

    @Override
    public final boolean hasItems(ButtonAdapter compressionListAdapter, ButtonAdapter imageSizeListAdapter) {
        return (compressionListAdapter != null && compressionListAdapter.getItemCount() > 0)
            || (imageSizeListAdapter != null && imageSizeListAdapter.getItemCount() > 0);
    }

    /**
     * Pairs that need live view paused in setCameraValue: value 3 on key -12195 (labelled
     * aa_subject in formatValue), or any value on key 20508.
     */
    public boolean shouldDelay(int val, short prop) {
        if (prop == -12195 && val == 3) return true;
        return prop == 20508;
    }

    /**
     * Builds a ButtonAdapter over the compression property 20484 and its current option list.
     */
    @Override
    public final ButtonAdapter createShutterModel() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        return new ButtonAdapter((AppCompatActivity) this.host, this, (CameraView) this.sink, obj,
            (short) 20484, obj.getPropertyLists((short) 20484), false);
    }

    /**
     * Override keys apply only when all of these hold: connected; operation -28150 supported;
     * keepAlive set or allowLiveViewDelay false; and, while liveView_Override is true, property
     * -11866 reads 1. allowLiveViewDelay returns true here, so keepAlive decides unless a subclass
     * overrides it.
     */
    @Override
    public final boolean isOverrideActive() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        return obj != null && obj.connected
            && obj.isSupportedOperation((short) -28150)
            && (((CameraDownloadController) this.camera).keepAlive || !allowLiveViewDelay())
            && (!liveView_Override || ((CameraDownloadController) this.camera).getPropertyValue((short) -11866) == 1);
    }

    public boolean allowLiveViewDelay() {
        return true;
    }

    /**
     * Builds a ButtonAdapter over the image-size property 20483 and its current option list.
     */
    @Override
    public final ButtonAdapter createIsoModel() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        return new ButtonAdapter((AppCompatActivity) this.host, this, (CameraView) this.sink, obj,
            (short) 20483, obj.getPropertyLists((short) 20483), false);
    }

    /**
     * Key -11870 reads 0 when the lens is detached. isLensAttached checks for 1, so any other
     * value counts as neither.
     */
    @Override
    public final boolean isLensDetached(int value, short key) {
        return key == -11870 && value == 0;
    }

    /**
     * Does nothing without a host activity. Otherwise it resets formatButton, currentFormat,
     * burstLimit and focalIndex, requests property 20488 and hides the depth-of-field preview
     * button. The tele button gets ZoomClickListener 0 and the wide button gets 1, each with its
     * touch listener removed first.
     */
    public void initViews() {
        AppCompatActivity host = (AppCompatActivity) this.host;
        if (host == null) return;
        this.formatButton = (ImageButton) host.findViewById(R.id.iv_format1);
        currentFormat = -1;
        this.burstLimit = 10;
        focalIndex = 0;
        ((CameraDownloadController) this.camera).requestProperty((short) 20488, null);
        Button view = (Button) ((AppCompatActivity) this.host).findViewById(R.id.btn_zoom_t);
        if (view != null) {
            view.setOnTouchListener(null);
            view.setOnClickListener(new ZoomClickListener(this, 0));
        }
        view = (Button) ((AppCompatActivity) this.host).findViewById(R.id.btn_zoom_w);
        if (view != null) {
            view.setOnTouchListener(null);
            view.setOnClickListener(new ZoomClickListener(this, 1));
        }
        this.setViewVisibility(R.id.btn_dof_preview, View.GONE);
    }

    @Override
    public final boolean isLensAttached(int value, short key) {
        return key == -11870 && value == 1;
    }

    /**
     * True for LiveViewController instances; in that case the constructor skips subscribing to
     * property -12202.
     */
    public boolean isCameraVariant() {
        return this instanceof LiveViewController;
    }

    @Override
    public final boolean isPending() {
        return this.pending;
    }

    public boolean hasAdvancedLive() {
        return false;
    }

    /**
     * Treats shutter values -1 and -2 as a running long exposure. Returns false when disconnected.
     */
    @Override
    public final boolean isBulbRunning() {
        CameraDownloadController obj = ((CameraDownloadController) this.camera);
        if (obj == null || !obj.connected) return false;
        int value = obj.getPropertyValue(this.getShutterKey());
        return value == -1 || value == -2;
    }

    @Override
    public boolean isAutoMode(int mode) {
        return mode == 1;
    }

    /**
     * Sets property -11792 to 1, with next as the follow-up. If the camera has no info for that
     * property yet, it is requested first and TaskDispatcher 2 carries next. A null controller
     * does nothing.
     */
    public void requestFeature(CameraDownloadController obj, PurchaseRunnable next) {
        if (obj == null) {
            return;
        }
        if (obj.getDeviceInfo((short) -11792) != null) {
            obj.requestPropertyValue((short) -11792, 1, next);
            return;
        }
        obj.requestProperty((short) -11792, new TaskDispatcher(obj, 2, next));
    }

    @Override
    public final short getBurstKey() {
        return -12095;
    }

    /**
     * moveFocus depends on this check, which tests support for the same operation -28156 that
     * moveFocus sends.
     */
    @Override
    public final boolean isSettingsReady() {
        return ((CameraDownloadController) this.camera).isSupportedOperation((short) -28156);
    }

    /**
     * Counterpart of requestFeature: writes 0 to -11792 and passes listener to that write.
     */
    public void releaseFeature(CameraDownloadController obj, CameraSettingsListener listener) {
        obj.requestPropertyValue((short) -11792, 0, listener);
    }

    /**
     * Returns null when bracketing is not supported. Otherwise it builds one of two new lists
     * chosen by property -12202: a value of 0 or -1 gives [-1, 0, 2, 3, 4, 6, 7], and any other
     * value gives [-1, 1, 3, 4, 5, 7].
     */
    @Override
    public ArrayList buildOptionList() {
        ArrayList list = new ArrayList();
        if (!this.bracketSupported) return null;
        int value = ((CameraDownloadController) this.camera).getPropertyValue((short) -12202);
        if (value == 0 || value == -1) {
            list.add(-1);
            list.add(0);
            list.add(2);
            list.add(3);
            list.add(4);
            list.add(6);
            list.add(7);
            return list;
        }
        list.add(-1);
        list.add(1);
        list.add(3);
        list.add(4);
        list.add(5);
        list.add(7);
        return list;
    }

    @Override
    public short getAfAreaKey() {
        return this.isOverrideActive() && afArea_Override ? (short) -11784 : (short) -12195;
    }

    @Override
    public final short getApertureKey() {
        return this.isOverrideActive() && aperture_Override ? (short) -11863 : (short) 20487;
    }

    @Override
    public final boolean isProgramMode(int mode) {
        return mode == 3;
    }

    @Override
    public final short getSelfTimerKey() {
        return -11791;
    }

    @Override
    public boolean isManualMode(int mode) {
        return mode == 1;
    }

    /**
     * Picks one of five drawables by level. Up to 5 (including zero and negatives) gets the
     * lowest, then up to 20, up to 35, up to 80, and above 80.
     */
    @Override
    public final Drawable getSignalDrawable(int level) {
        return level <= 0
            ? ((AppCompatActivity) this.host).getResources().getDrawable(2131231017)
            : (level <= 5
                ? ((AppCompatActivity) this.host).getResources().getDrawable(2131231017)
                : (level <= 20
                    ? ((AppCompatActivity) this.host).getResources().getDrawable(2131231018)
                    : (level <= 35
                        ? ((AppCompatActivity) this.host).getResources().getDrawable(2131231019)
                        : (level <= 80 ? ((AppCompatActivity) this.host).getResources().getDrawable(2131231020) : ((AppCompatActivity) this.host).getResources().getDrawable(2131231021)))));
    }

    @Override
    public final boolean isCenterMode(int mode) {
        return mode == 4;
    }

    @Override
    public final short getBatteryKey() {
        return 20481;
    }

    @Override
    public final boolean isKelvinMode(int mode) {
        return mode == 32786;
    }
}
