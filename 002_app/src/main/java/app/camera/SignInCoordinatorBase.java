package app.camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;
import java.util.Hashtable;

import app.listeners.Callback;

import app.camera2.CameraDownloadController;
import app.camera2.PreviewTask;
import app.camera2.CommandListener;
import callbacks.CommandCallback;
import packet.ByteReader;
import app.image.ImageUtils;
import app.input.KeyHandler;
import actions.RemoveTask;
import app.text.StringHelper;
import transfer.TransferCallback;
import androidx.appcompat.app.AppCompatActivity;
import app.vision.TypedWrapper;
import camera.CameraSetting;

public class SignInCoordinatorBase extends RemoteCameraController {
    public final KeyHandler keyHandler;
    public ImageButton primaryFormatButton;
    public Callback captureJob;
    public int zoomStepIndex;
    public int zoomStepCount;
    public boolean focusLocked;
    public boolean overlayEnabled;
    public long lastActionTime;
    public int sizeIndex;
    public ArrayList rawFormats;
    public ArrayList jpegFormats;
    public boolean captureInProgress;
    public boolean holdCaptureEnabled;
    public boolean holdCaptureActive;
    public int lastFormat1;
    public int lastFormat2;
    public boolean sessionReady;
    public int savedAfMode;
    public boolean autoFocusLocked;
    public boolean shutterReady;
    public ImageView secondaryFormatIcon;
    public final androidx.activity.i_2 stopCaptureRunnable = new androidx.activity.i_2(4, this);

    public SignInCoordinatorBase(AppCompatActivity activity, CameraView view, CameraDownloadController controller) {
        super(activity, view, controller);
        autoFocusLocked = false;
        holdCaptureActive = false;
        captureInProgress = false;
        holdCaptureEnabled = false;
        lastActionTime = 0;
        sessionReady = false;
        overlayEnabled = false;
        if (controller.getPropertyValue((short) -11831) == 1 && this instanceof RestoringController) {
            autoFocusLocked = true;
            controller.requestPropertyValue((short) -11831, 0, null);
        }
        if (usesLiveView() == true) {
            CameraSetting setting = CameraSetting.Iso_Auto;
            controller.requestPropertyValue((short) -11974, 0, new StateChangeListener(this, 1));
        }
        rawFormats = buildRawFormats();
        jpegFormats = buildJpegFormats();
        primaryFormatButton = (ImageButton) ((AppCompatActivity) host).findViewById(R.id.iv_format1);
        secondaryFormatIcon = (ImageView) ((AppCompatActivity) host).findViewById(R.id.iv_format2);
        lastFormat1 = -1;
        lastFormat2 = -1;
        setViewVisibility(R.id.btn_zoom_t, 8);
        setViewVisibility(R.id.btn_zoom_w, 8);
        keyHandler = new KeyHandler(this);
        focusLocked = false;
        Button btn_dof = (Button) ((AppCompatActivity) host).findViewById(R.id.btn_dof_preview);
        if (btn_dof != null) {
            btn_dof.setOnTouchListener(new ViewTouchListener(0, this));
        }
        ArrayList zoom = ((CameraDownloadController) camera).getPropertyLists((short) -12203);
        boolean supportsZoom = false;
        if (zoom != null && zoom.size() == 1) {
            supportsZoom = true;
        }
        if (supportsZoom == true) {
            zoomStepCount = (Integer) (zoom.get(0));
            if (zoomStepCount <= 0) {
                supportsZoom = false;
            } else {
                zoomStepIndex = ((CameraDownloadController) camera).getPropertyValue((short) -12203);
                if (zoomStepIndex < 0) {
                    supportsZoom = false;
                }
            }
        }
        Button btn = (Button) ((AppCompatActivity) host).findViewById(R.id.btn_zoom_t);
        if (btn != null) {
            btn.setVisibility(supportsZoom == true ? View.VISIBLE : View.GONE);
            btn.setOnClickListener(new StepClickListener(this, 0));
            btn.setOnTouchListener(null);
        }
        btn = (Button) ((AppCompatActivity) host).findViewById(R.id.btn_zoom_w);
        if (btn != null) {
            btn.setVisibility(supportsZoom == true ? View.VISIBLE : View.GONE);
            btn.setOnClickListener(new StepClickListener(this, 1));
            btn.setOnTouchListener(null);
        }
        ((CameraDownloadController) camera).propertyValues.remove(Short.valueOf((short) -252));
        ((CameraDownloadController) camera).propertyValues.remove(Short.valueOf((short) -251));
        ((CameraDownloadController) camera).propertyValues.remove(Short.valueOf((short) -250));
        ((CameraDownloadController) camera).propertyValues.remove(Short.valueOf((short) -253));
    }

    @Override
    public final short getSensorStatusKey() {
        return -28320;
    }

    @Override
    public boolean isReady() {
        return ((CameraDownloadController) camera).isSupportedOperation((short) -28328);
    }

    @Override
    public final int getStepCount(boolean check) {
        return 1;
    }

    @Override
    public final short getTableKey() {
        return -12022;
    }

    @Override
    public final boolean onPropertyChanged(int value, short code) {
        if (code == -11831 && value == 1 && autoFocusLocked == false && this instanceof RestoringController) {
            autoFocusLocked = true;
            ((CameraDownloadController) camera).requestPropertyValue((short) -11831, 0, null);
        }
        if (code == -12203) {
            zoomStepIndex = value;
        }
        return false;
    }

    @Override
    public final int getBurstCount() {
        return ((CameraDownloadController) camera).getPropertyValue((short) -11815);
    }

    @Override
    public final void onOptionsChanged(short code, ArrayList list) {
        if (code == -12000) {
            rawFormats = buildRawFormats();
            jpegFormats = buildJpegFormats();
        }
        if (code == -12203) {
            ArrayList zoom = ((CameraDownloadController) camera).getPropertyLists((short) -12203);
            boolean supportsZoom = false;
            if (zoom != null && zoom.size() == 1) {
                supportsZoom = true;
            }
            if (supportsZoom == true) {
                zoomStepCount = (Integer) (zoom.get(0));
                if (zoomStepCount <= 0) {
                    supportsZoom = false;
                }
            }
            Button btn = (Button) ((AppCompatActivity) host).findViewById(R.id.btn_zoom_t);
            if (btn != null) {
                btn.setVisibility(supportsZoom == true ? View.VISIBLE : View.GONE);
            }
            btn = (Button) ((AppCompatActivity) host).findViewById(R.id.btn_zoom_w);
            if (btn != null) {
                btn.setVisibility(supportsZoom == true ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public final ArrayList buildExposureCompList() {
        ArrayList isos = new ArrayList();
        CameraSetting setting = CameraSetting.Iso_Auto;
        isos.add(0xd8);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xdb);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xdd);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xe0);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xe3);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xe5);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xe8);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xeb);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xed);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xf0);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xf3);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xf5);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xf8);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xfb);
        setting = CameraSetting.Iso_Auto;
        isos.add(0xfd);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x00);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x03);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x05);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x08);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x0b);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x0d);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x10);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x13);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x15);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x18);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x1b);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x1d);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x20);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x23);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x25);
        setting = CameraSetting.Iso_Auto;
        isos.add(0x28);
        return isos;
    }

    @Override
    public final void bindModels(ButtonAdapter fmt1, ButtonAdapter fmt2) {
        int frmtCount = ((CameraDownloadController) camera).getPropertyValue((short) -12000);
        if (frmtCount == 1) {
            int frmt1 = ((CameraDownloadController) camera).readProperty(0, (short) -12000);
            if (rawFormats.contains(frmt1) == false && rawFormats.size() != 0) {
                fmt1.setSelectedIndex(-1);
                fmt2.setSelectedIndex(frmt1);
            } else {
                fmt1.setSelectedIndex(frmt1);
                fmt2.setSelectedIndex(-1);
            }
        } else if (frmtCount == 2) {
            int frmt1 = ((CameraDownloadController) camera).readProperty(0, (short) -12000);
            int frmt2 = ((CameraDownloadController) camera).readProperty(1, (short) -12000);
            if (rawFormats.contains(frmt1) == true) {
                fmt1.setSelectedIndex(frmt1);
                fmt2.setSelectedIndex(frmt2);
            } else {
                fmt1.setSelectedIndex(frmt2);
                fmt2.setSelectedIndex(frmt1);
            }
        }
    }

    @Override
    public final short getFocusKey() {
        return -28332;
    }

    @Override
    public final Bitmap applyPreview(Bitmap combo) {
        if (sizeIndex == 2) {
            int w = combo.getWidth();
            int h = combo.getHeight();
            combo = Bitmap.createBitmap(combo, w / 4, h / 4, w / 2, h / 2);
        }
        return combo;
    }

    @Override
    public final short getDriveModeKey() {
        return -12026;
    }

    @Override
    public final void resetLiveViewMode() {
        if (camera != null && ((CameraDownloadController) camera).connected == true) {
            ((Handler) tag).postDelayed(new FocusRunnable(this, 1), 1000L);
        }
    }

    @Override
    public final short getExposureSimKey() {
        return -11844;
    }

    @Override
    public final void resetCaptureState() {
        CameraSetting setting = CameraSetting.Iso_Auto;
        ((CameraDownloadController) camera).requestPropertyValue((short) -11815, 0, null);
    }

    @Override
    public final boolean isExposureSimEnabled() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return false;
        }
        int expSim = ((CameraDownloadController) camera).getPropertyValue((short) -11844);
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (expSim == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final short getExposureCompKey() {
        return -12028;
    }

    @Override
    public void resumeLiveView() {
        super.resumeLiveView();
        ((CameraDownloadController) camera).requestPropertyValue((short) -11853, 0, null);
    }

    @Override
    public final int getShutterSpeed() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return 0;
        }
        int mode = ((CameraDownloadController) camera).getPropertyValue((short) -12027);
        if (isProgramMode(mode) == true) {
            return 500;
        }
        int sspeed = ((CameraDownloadController) camera).getPropertyValue((short) -12030);
        String text = formatValue(sspeed, (short) -12030);
        if (text.equals("BULB") == true) {
            return 0;
        }
        if (text.equals("") == true) {
            return 500;
        }
        // Long exposures are shown as seconds and tenths separated by a double quote
        int i = text.indexOf('"');
        if (i > 0) {
            String whole = text.substring(0, i);
            String fraction = text.substring(i + 1);
            int time = Integer.parseInt(whole) * 1000;
            if (fraction.length() > 0) {
                time += Integer.parseInt(fraction) * 100;
            }
            return time;
        } else {
            return 1000 / Integer.parseInt(text);
        }
    }

    @Override
    public final void onLiveViewStateChanged(int index) {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (sizeIndex == 0 && index == 1) {
            if (((CameraDownloadController) camera).getPropertyValue((short) -11831) == 1) {
                ((Handler) tag).post(new FocusRunnable(this, 4));
            }
        }
        ArrayList sizes = ((CameraDownloadController) camera).getPropertyLists((short) -11708);
        if (sizes == null) {
            sizes = new ArrayList(3);
            sizes.add(1);
            sizes.add(5);
            sizes.add(10);
        }
        sizeIndex = index;
        ((CameraDownloadController) camera).sendOperation((short) -28328, (Integer) (sizes.get(index)), null, false);
    }

    @Override
    public final short getFocusModeKey() {
        return -12024;
    }

    @Override
    public final void setFocusArea(int x, int y) {
        CameraDownloadController controller = (CameraDownloadController) camera;
        BitReader callback = new BitReader(0);
        callback.data = this;
        callback.bytePos = x;
        callback.bitPos = y;
        controller.sendCommandWithParams((short) -28327, x, y, callback, false);
    }

    @Override
    public final void onZoomChanged(int position, int value) {
        reportEventWithValue("set bracketing", "0x" + ByteReader.toHex(value));
        ((CameraDownloadController) camera).requestPropertyValue((short) -11815, value, null);
    }

    @Override
    public final short getCompressionKey() {
        return -12000;
    }

    @Override
    public final void onHoldReleased(boolean enabled) {
        holdCaptureEnabled = enabled;
        if (holdCaptureActive == true) {
            Log.d("Lv-Canon", "btnCaptureHoldStop");
            cancelFocus(null);
            Runnable run = new FocusRunnable(this, 0);
            postCaptureAction(run);
            holdCaptureActive = false;
        }
        captureInProgress = false;
    }

    @Override
    public final short getIsoKey() {
        return -12029;
    }

    @Override
    public final void setExposureSimEnabled(boolean enable) {
        reportEventWithValue("set exp sim", "" + enable);
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (enable == true) {
            ((CameraDownloadController) camera).requestPropertyValue((short) -11844, 1, null);
        } else {
            ((CameraDownloadController) camera).requestPropertyValue((short) -11844, 3, null);
        }
    }

    @Override
    public final int getColumnCount() {
        ArrayList sizes = ((CameraDownloadController) camera).getPropertyLists((short) -11708);
        return sizes != null ? sizes.size() - 1 : 2;
    }

    @Override
    public final void moveFocus(int index, TypedWrapper key) {
        if (camera == null) {
            return;
        }
        if (index < 0) {
            ((CameraDownloadController) camera).sendOperation((short) -28331, -index, key, false);
        } else {
            ((CameraDownloadController) camera).sendOperation((short) -28331, 0x8000 + index, key, false);
        }
    }

    @Override
    public final short getMeteringKey() {
        return -12025;
    }

    @Override
    public final void setMirrorUp(boolean enable, CommandListener callback) {
        focusLocked = enable;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (enable == true) {
            ((CameraDownloadController) camera).requestPropertyValue((short) -11974, 1, callback);
        } else {
            ((CameraDownloadController) camera).requestPropertyValue((short) -11974, 0, callback);
        }
    }

    @Override
    public final short getLiveViewFlagKey() {
        return -11838;
    }

    @Override
    public final short getPictureStyleKey() {
        return -12016;
    }

    @Override
    public final void startVideo() {
        ((CameraDownloadController) camera).requestPropertyValue((short) -11848, 4, null);
        ((CameraView) sink).updateProperty(4, (short) -11848);
    }

    @Override
    public final short getSceneModeKey() {
        return -12027;
    }

    @Override
    public final void stopVideo() {
        ((CameraDownloadController) camera).requestPropertyValue((short) -11848, 0, null);
        ((CameraView) sink).updateProperty(0, (short) -11848);
    }

    @Override
    public final String formatValue(int value, short code) {
        String text = null;
        AppCompatActivity activity = (AppCompatActivity) host;
        if (code == -12026) {
            switch (value) {
                case 0x00:
                    text = activity.getString(R.string.dm_single);
                    break;
                case 0x01:
                    text = activity.getString(R.string.dm_cont);
                    break;
                case 0x13:
                    text = activity.getString(R.string.dm_ssingle);
                    break;
                case 0x14:
                    text = activity.getString(R.string.dm_scont);
                    break;
                case 0x10:
                    text = activity.getString(R.string.dm_10sec);
                    break;
                case 0x11:
                    text = activity.getString(R.string.dm_2sec);
                    break;
                case 0x07:
                    text = activity.getString(R.string.dm_10sec_cont);
                    break;
                case 0x04:
                    text = activity.getString(R.string.dm_contH);
                    break;
                case 0x12:
                    text = activity.getString(R.string.dm_contH);
                    break;
                case 0x05:
                    text = activity.getString(R.string.dm_contL);
                    break;
                default:
                    text = "";
                    reportEventWithValue("C Dm Not Found", ByteReader.toHex(value));
            }
        } else if (code == -12025) {
            switch (value) {
                case 0x05:
                    text = activity.getString(R.string.mt_center);
                    break;
                case 0x01:
                    text = activity.getString(R.string.mt_spot);
                    break;
                case 0x04:
                    text = activity.getString(R.string.mt_partial);
                    break;
                case 0x03:
                    text = activity.getString(R.string.mt_evaluative);
                    break;
                default:
                    text = "";
                    reportEventWithValue("C Mt Not Found", ByteReader.toHex(value));
            }
        } else if (code == -12016) {
            switch (value) {
                case 0x87:
                    text = activity.getString(R.string.ps_a);
                    break;
                case 0x81:
                    text = activity.getString(R.string.ps_s);
                    break;
                case 0x84:
                    text = activity.getString(R.string.ps_n);
                    break;
                case 0x86:
                    text = activity.getString(R.string.ps_m);
                    break;
                case 0x85:
                    text = activity.getString(R.string.ps_f);
                    break;
                case 0x88:
                    text = activity.getString(R.string.ps_fd);
                    break;
                case 0x83:
                    text = activity.getString(R.string.ps_l);
                    break;
                case 0x82:
                    text = activity.getString(R.string.ps_p);
                    break;
                case 0x21:
                    text = activity.getString(R.string.ps_1);
                    break;
                case 0x22:
                    text = activity.getString(R.string.ps_2);
                    break;
                case 0x23:
                    text = activity.getString(R.string.ps_3);
                    break;
                case 0x41:
                    text = activity.getString(R.string.ps_pc1);
                    break;
                case 0x42:
                    text = activity.getString(R.string.ps_pc2);
                    break;
                case 0x43:
                    text = activity.getString(R.string.ps_pc3);
                    break;
                default:
                    text = "";
                    reportEventWithValue("C Ps Not Found", ByteReader.toHex(value));
            }
        } else if (code == -12023) {
            switch (value) {
                case 0x00:
                    text = activity.getString(R.string.wb_auto);
                    break;
                case 0x17:
                    text = activity.getString(R.string.wb_awbw);
                    break;
                case 0x01:
                    text = activity.getString(R.string.wb_sunny);
                    break;
                case 0x02:
                    text = activity.getString(R.string.wb_cloudy);
                    break;
                case 0x09:
                    text = activity.getString(R.string.wb_kelvin);
                    break;
                case 0x03:
                    text = activity.getString(R.string.wb_tungsten);
                    break;
                case 0x05:
                    text = activity.getString(R.string.wb_flash);
                    break;
                case 0x04:
                    text = activity.getString(R.string.wb_fluorescent);
                    break;
                case 0x06:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0d:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0e:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0f:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x10:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0a:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0b:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x0c:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x11:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x12:
                    text = activity.getString(R.string.wb_manual);
                    break;
                case 0x08:
                    text = activity.getString(R.string.wb_Shade);
                    break;
                default:
                    text = "";
                    reportEventWithValue("C Wb Not Found", ByteReader.toHex(value));
            }
        } else if (code == -12022) {
            text = com.google.android.gms.internal.wearable.k0_2.m(value, "");
        } else if (code == -11846) {
            switch (value) {
                case 0x00:
                    text = activity.getString(R.string.aa_quick);
                    break;
                case 0x01:
                    text = activity.getString(R.string.aa_1point);
                    break;
                case 0x0a:
                    text = activity.getString(R.string.aa_spot);
                    break;
                case 0x08:
                    text = activity.getString(R.string.aa_zone_vt);
                    break;
                case 0x07:
                    text = activity.getString(R.string.aa_zone_ht);
                    break;
                case 0x04:
                    text = activity.getString(R.string.aa_zone);
                    break;
                case 0x02:
                    text = activity.getString(R.string.aa_face);
                    break;
                case 0x05:
                    text = activity.getString(R.string.aa_expand);
                    break;
                case 0x06:
                    text = activity.getString(R.string.aa_expandaround);
                    break;
                case 0x0b:
                    text = activity.getString(R.string.aa_zone1);
                    break;
                case 0x0c:
                    text = activity.getString(R.string.aa_zone2);
                    break;
                case 0x0d:
                    text = activity.getString(R.string.aa_zone3);
                    break;
                case 0x0e:
                    text = activity.getString(R.string.aa_whole);
                    break;
                default:
                    text = "";
                    reportEventWithValue("C AFArea Not Found", ByteReader.toHex(value));
            }
        } else {
            Hashtable data = (Hashtable) CameraSetting.lookupTable.get(code);
            if (data != null && data.containsKey(value)) {
                text = ((CameraSetting) (data.get(value))).label;
            } else {
                text = "";
            }
        }
        return text;
    }

    @Override
    public final Drawable getValueIcon(int value, short code) {
        Drawable dr = null;
        Resources res = ((AppCompatActivity) host).getResources();
        if (code == -12026) {
            switch (value) {
                case 0x00:
                    dr = res.getDrawable(2131231073);
                    break;
                case 0x01:
                    dr = res.getDrawable(2131231059);
                    break;
                case 0x13:
                    dr = res.getDrawable(2131231074);
                    break;
                case 0x14:
                    dr = res.getDrawable(2131231063);
                    break;
                case 0x10:
                    dr = res.getDrawable(2131231075);
                    break;
                case 0x11:
                    dr = res.getDrawable(2131231077);
                    break;
                case 0x07:
                    dr = res.getDrawable(2131231079);
                    break;
                case 0x04:
                    dr = res.getDrawable(2131231065);
                    break;
                case 0x05:
                    dr = res.getDrawable(2131231066);
                    break;
                case 0x12:
                    dr = res.getDrawable(2131231064);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else if (code == -12025) {
            switch (value) {
                case 0x05:
                    dr = res.getDrawable(2131231195);
                    break;
                case 0x01:
                    dr = res.getDrawable(2131231199);
                    break;
                case 0x04:
                    dr = res.getDrawable(2131231198);
                    break;
                case 0x03:
                    dr = res.getDrawable(2131231196);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else if (code == -12016) {
            switch (value) {
                case 0x87:
                    dr = res.getDrawable(2131231383);
                    break;
                case 0x81:
                    dr = res.getDrawable(2131231427);
                    break;
                case 0x84:
                    dr = res.getDrawable(2131231408);
                    break;
                case 0x86:
                    dr = res.getDrawable(2131231407);
                    break;
                case 0x85:
                    dr = res.getDrawable(2131231404);
                    break;
                case 0x88:
                    dr = res.getDrawable(2131231405);
                    break;
                case 0x83:
                    dr = res.getDrawable(2131231406);
                    break;
                case 0x82:
                    dr = res.getDrawable(2131231426);
                    break;
                case 0x21:
                    dr = res.getDrawable(2131231380);
                    break;
                case 0x22:
                    dr = res.getDrawable(2131231381);
                    break;
                case 0x23:
                    dr = res.getDrawable(2131231382);
                    break;
                case 0x41:
                    dr = res.getDrawable(2131231380);
                    break;
                case 0x42:
                    dr = res.getDrawable(2131231381);
                    break;
                case 0x43:
                    dr = res.getDrawable(2131231382);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else if (code == -12023) {
            switch (value) {
                case 0x00:
                    dr = res.getDrawable(2131231488);
                    break;
                case 0x01:
                    dr = res.getDrawable(2131231499);
                    break;
                case 0x08:
                    dr = res.getDrawable(2131231498);
                    break;
                case 0x02:
                    dr = res.getDrawable(2131231490);
                    break;
                case 0x05:
                    dr = res.getDrawable(2131231492);
                    break;
                case 0x09:
                    dr = res.getDrawable(2131231495);
                    break;
                case 0x04:
                    dr = res.getDrawable(2131231494);
                    break;
                case 0x03:
                    dr = res.getDrawable(2131231493);
                    break;
                case 0x06:
                case 0x0d:
                case 0x0e:
                case 0x0f:
                case 0x10:
                case 0x0a:
                case 0x0b:
                case 0x0c:
                case 0x11:
                case 0x12:
                    dr = res.getDrawable(2131231491);
                    break;
                case 0x17:
                    dr = res.getDrawable(2131231489);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else if (code == -12000) {
            dr = getFormatIcon(value);
        } else if (code == -12027) {
            switch (value) {
                case 3:
                    dr = res.getDrawable(2131231216);
                    break;
                case 0:
                    dr = res.getDrawable(2131231221);
                    break;
                case 1:
                    dr = res.getDrawable(2131231228);
                    break;
                case 2:
                    dr = res.getDrawable(2131231207);
                    break;
                case 55:
                    dr = res.getDrawable(2131231214);
                    break;
                case 4:
                    dr = res.getDrawable(2131231208);
                    break;
                case 22:
                    dr = res.getDrawable(2131231204);
                    break;
                case 12:
                    dr = res.getDrawable(2131231225);
                    break;
                case 19:
                    dr = res.getDrawable(2131231210);
                    break;
                case 11:
                    dr = res.getDrawable(2131231227);
                    break;
                case 13:
                    dr = res.getDrawable(2131231215);
                    break;
                case 10:
                    dr = res.getDrawable(2131231219);
                    break;
                case 15:
                    dr = res.getDrawable(2131231220);
                    break;
                case 14:
                    dr = res.getDrawable(2131231217);
                    break;
                case 6:
                    dr = res.getDrawable(2131231218);
                    break;
                case 5:
                    dr = res.getDrawable(2131231203);
                    break;
                case 7:
                    dr = res.getDrawable(2131231209);
                    break;
                case 20:
                    dr = res.getDrawable(2131231230);
                    break;
                case 27:
                    dr = res.getDrawable(2131231213);
                    break;
                case 50:
                    dr = res.getDrawable(2131231226);
                    break;
                case 51:
                    dr = res.getDrawable(2131231206);
                    break;
                case -2147483636:
                    dr = res.getDrawable(2131231205);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else if (code == -12024) {
            String text = formatValue(value, code);
            dr = createLabelDrawable(text);
        } else if (code == -11846) {
            switch (value) {
                case 0x00:
                    dr = res.getDrawable(2131230994);
                    break;
                case 0x01:
                    dr = res.getDrawable(2131230982);
                    break;
                case 0x0a:
                    dr = res.getDrawable(2131230996);
                    break;
                case 0x08:
                    dr = res.getDrawable(2131231006);
                    break;
                case 0x07:
                    dr = res.getDrawable(2131231005);
                    break;
                case 0x04:
                    dr = res.getDrawable(2131231004);
                    break;
                case 0x02:
                    dr = res.getDrawable(2131230992);
                    break;
                case 0x05:
                    dr = res.getDrawable(2131230990);
                    break;
                case 0x06:
                    dr = res.getDrawable(2131230991);
                    break;
                case 0x0c:
                    dr = res.getDrawable(2131231006);
                    break;
                case 0x0d:
                    dr = res.getDrawable(2131231005);
                    break;
                case 0x0b:
                    dr = res.getDrawable(2131231004);
                    break;
                case 0x0e:
                    dr = res.getDrawable(2131230998);
                    break;
                default:
                    dr = res.getDrawable(2131231478);
            }
        } else {
            dr = res.getDrawable(2131231478);
        }
        return dr;
    }

    @Override
    public final short getShutterKey() {
        return -12030;
    }

    @Override
    public final void cancelBulb() {
        if (shutterReady == false) {
            return;
        }
        ((CameraView) sink).resetCapture();
        Handler h = (Handler) tag;
        Runnable run = stopCaptureRunnable;
        h.removeCallbacks(run);
        captureJob = null;
        run.run();
    }

    @Override
    public final KeyHandler getKeyHandler() {
        return keyHandler;
    }

    @Override
    public final short getWhiteBalanceKey() {
        return -12023;
    }

    public final boolean hasTouchAf() {
        return false;
    }

    @Override
    public final void bitsRemaining() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28375) == true) {
            Log.d("Lv-Canon", "btnCaptureCancel");
            postCaptureAction(null);
            captureInProgress = false;
        }
    }

    @Override
    public final boolean supportsFocus() {
        return false;
    }

    @Override
    public final void pressShutter() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28376) == true) {
            if (holdCaptureActive == true) {
                Log.d("Lv-Canon", "btnCaptureHoldStop");
                cancelFocus(null);
                Runnable run = new FocusRunnable(this, 3);
                postCaptureAction(run);
                holdCaptureActive = false;
                captureInProgress = true;
            } else {
                captureInProgress = false;
                Log.d("Lv-Canon", "btnCaptureDown");
                lockExposure(null);
                CameraDownloadController controller = (CameraDownloadController) camera;
                CommandCallback run = new CommandCallback(13);
                if (controller.connected) {
                    controller.postToDispatcher(new PreviewTask(controller, run, 2));
                }
            }
        }
    }

    @Override
    public boolean isAutoFocusLocked() {
        return ((CameraDownloadController) camera).isSupportedOperation((short) -28327);
    }

    @Override
    public final boolean updateFormatIcon() {
        if (primaryFormatButton == null || secondaryFormatIcon == null) {
            return false;
        }
        int frmtCount = ((CameraDownloadController) camera).getPropertyValue((short) -12000);
        if (frmtCount <= 0) {
            return false;
        }
        int format1 = ((CameraDownloadController) camera).readProperty(0, (short) -12000);
        int format2 = -1;
        if (frmtCount > 1) {
            format2 = ((CameraDownloadController) camera).readProperty(1, (short) -12000);
        }
        if (lastFormat1 == format1 && lastFormat2 == format2) {
            return false;
        }
        lastFormat1 = format1;
        lastFormat2 = format2;
        AppCompatActivity activity = (AppCompatActivity) host;
        if (frmtCount == 0) {
            secondaryFormatIcon.setImageDrawable(null);
            CameraSetting setting = CameraSetting.Iso_Auto;
            Drawable dr = getFormatIcon(268500995);
            primaryFormatButton.setImageDrawable(dr);
        } else if (frmtCount == 1) {
            secondaryFormatIcon.setImageDrawable(null);
            Drawable dr = getFormatIcon(format1);
            primaryFormatButton.setImageDrawable(dr);
        } else {
            Resources res = activity.getResources();
            Drawable dr = res.getDrawable(2131231146);
            primaryFormatButton.setImageDrawable(dr);
            CameraSetting setting = CameraSetting.Iso_Auto;
            if (format1 == 268828676) {
                dr = res.getDrawable(2131231146);
                primaryFormatButton.setImageDrawable(dr);
            }
            if (format1 == 268828932) {
                dr = res.getDrawable(2131231142);
                primaryFormatButton.setImageDrawable(dr);
            }
            if (format1 == 268829188) {
                dr = res.getDrawable(2131231166);
                primaryFormatButton.setImageDrawable(dr);
            }
            if (format1 == 268828675) {
                dr = res.getDrawable(2131231130);
                primaryFormatButton.setImageDrawable(dr);
            }
            if (format2 == 268500995) {
                ImageUtils.setImage(activity, 2131231134, secondaryFormatIcon);
            }
            if (format2 == 268500994) {
                ImageUtils.setImage(activity, 2131231136, secondaryFormatIcon);
            }
            if (format2 == 268501251) {
                ImageUtils.setImage(activity, 2131231138, secondaryFormatIcon);
            }
            if (format2 == 268501250) {
                ImageUtils.setImage(activity, 2131231140, secondaryFormatIcon);
            }
            if (format2 == 268501507) {
                ImageUtils.setImage(activity, 2131231162, secondaryFormatIcon);
            }
            if (format2 == 268501504) {
                ImageUtils.setImage(activity, 2131231162, secondaryFormatIcon);
            }
            if (format2 == 268501506) {
                ImageUtils.setImage(activity, 2131231164, secondaryFormatIcon);
            }
            if (format2 == 268504579) {
                ImageUtils.setImage(activity, 2131231154, secondaryFormatIcon);
            }
            if (format2 == 268504578) {
                ImageUtils.setImage(activity, 2131231156, secondaryFormatIcon);
            }
            if (format2 == 268504835) {
                ImageUtils.setImage(activity, 2131231158, secondaryFormatIcon);
            }
            if (format2 == 268504834) {
                ImageUtils.setImage(activity, 2131231158, secondaryFormatIcon);
            }
            if (format2 == 268505091) {
                ImageUtils.setImage(activity, 2131231160, secondaryFormatIcon);
            }
            if (format2 == 268505090) {
                ImageUtils.setImage(activity, 2131231160, secondaryFormatIcon);
            }
            if (format2 == 268500992) {
                ImageUtils.setImage(activity, 2131231134, secondaryFormatIcon);
            }
            if (format2 == 268502528) {
                ImageUtils.setImage(activity, 2131231138, secondaryFormatIcon);
            }
            if (format2 == 268502272) {
                ImageUtils.setImage(activity, 2131231140, secondaryFormatIcon);
            }
            if (format2 == 268502531) {
                ImageUtils.setImage(activity, 2131231138, secondaryFormatIcon);
            }
            if (format2 == 268502530) {
                ImageUtils.setImage(activity, 2131231140, secondaryFormatIcon);
            }
            if (format2 == 268502275) {
                ImageUtils.setImage(activity, 2131231138, secondaryFormatIcon);
            }
            if (format2 == 268502274) {
                ImageUtils.setImage(activity, 2131231140, secondaryFormatIcon);
            }
        }
        return true;
    }

    @Override
    public final void checkIntervalShot() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28376) == false) {
            ((CameraDownloadController) camera).sendToCamera(null);
            return;
        }
        if (captureInProgress == false) {
            Log.d("Lv-Canon", "btnCaptureHoldStart");
            startFocus(null);
            if (holdCaptureEnabled == true) {
                int mode = ((CameraDownloadController) camera).getPropertyValue((short) -12026);
                CameraSetting setting = CameraSetting.Iso_Auto;
                switch (mode) {
                    case 0x01:
                    case 0x04:
                    case 0x14:
                    case 0x12:
                    case 0x05:
                        holdCaptureActive = true;
                        break;
                }
            }
        }
    }

    @Override
    public final boolean isSessionReady() {
        return sessionReady;
    }

    @Override
    public final boolean isIdle() {
        return true;
    }

    @Override
    public final void onReleaseCapture() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28376) == false) {
            return;
        }
        Log.d("Lv-Canon", "btnCaptureHoldStop");
        if (holdCaptureActive == false) {
            cancelFocus(null);
            Runnable run = new FocusRunnable(this, 2);
            postCaptureAction(run);
        }
    }

    @Override
    public final void onTouchShutter(MotionEvent event) {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        bitsRemaining();
    }

    @Override
    public final boolean isBracketSupported() {
        return true;
    }

    @Override
    public final boolean hasShutterOption() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return false;
        }
        ArrayList afModes = ((CameraDownloadController) camera).getPropertyLists((short) -12030);
        if (isVideoMode() == false) {
            if (afModes == null) {
                return false;
            }
            CameraSetting setting = CameraSetting.Iso_Auto;
            if (afModes.contains(12) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void startTimerCapture(int flag, Callback action) {
        if (hasShutterOption() == false) {
            return;
        }
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28376) == false) {
            return;
        }
        final int flags = flag;
        if (isVideoMode() == false) {
            savedAfMode = ((CameraDownloadController) camera).getPropertyValue((short) -12030);
            CameraSetting setting = CameraSetting.Iso_Auto;
            ((CameraDownloadController) camera).requestPropertyValue((short) -12030, 12, null);
        }
        RemoveTask run = new RemoveTask(this, action, flags, 2);
        if (focusLocked == true && ((CameraView) sink).isCaptureReady() == false) {
            runAfterFocus(run, 2000);
        } else {
            run.run();
        }
    }

    @Override
    public final boolean isBulbHold() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return false;
        }
        return ((CameraDownloadController) camera).isSupportedOperation((short) -28376);
    }

    public final void runAfterFocus(final Runnable r, int time) {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (((CameraDownloadController) camera).isSupportedOperation((short) -28376) == false) {
            ((CameraDownloadController) camera).sendToCamera(new CallbackAdapter(this, r, time, 0));
            return;
        }
        ReceiverRunnable receiver = new ReceiverRunnable(0);
        lockExposure(receiver);
        startFocus(receiver);
        cancelFocus(receiver);
        postCaptureAction(new RemoveTask(this, r, time, 1));
    }

    @Override
    public final void queueCapture(Runnable action) {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return;
        }
        if (focusLocked == true && ((CameraView) sink).isCaptureReady() == false) {
            runAfterFocus(new TransferCallback(this, 2, action), 2000);
        } else {
            runAfterFocus(action, getShutterSpeed() + 200);
        }
    }

    @Override
    public final boolean isHoldCapturing() {
        return holdCaptureActive;
    }

    public final ArrayList buildJpegFormats() {
        ArrayList list = new ArrayList();
        if (camera != null) {
            ArrayList formats = ((CameraDownloadController) camera).getPropertyLists((short) -12000);
            if (formats != null) {
                for (Object value : formats) {
                    String text = formatValue((Integer) value, (short) -12000);
                    if (text.startsWith("R") == false) {
                        list.add(value);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public final boolean isDirectShutter() {
        return true;
    }

    public final ArrayList buildRawFormats() {
        ArrayList list = new ArrayList();
        if (camera != null) {
            ArrayList formats = ((CameraDownloadController) camera).getPropertyLists((short) -12000);
            if (formats != null) {
                for (Object value : formats) {
                    String text = formatValue((Integer) value, (short) -12000);
                    if (text.startsWith("R") == true) {
                        list.add(value);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public final void onFormatChanged(ButtonAdapter fmt1, ButtonAdapter fmt2) {
        int value1 = fmt1.selectedIndex;
        int value2 = fmt2.selectedIndex;
        int[] values = null;
        if (value1 != -1 && value2 != -1) {
            values = new int[]{value1, value2};
        } else if (value1 != -1) {
            values = new int[]{value1};
        } else if (value2 != -1) {
            values = new int[]{value2};
        } else {
            CameraSetting setting = CameraSetting.Iso_Auto;
            if (jpegFormats.contains(268500995) == true) {
                values = new int[]{268500995};
            } else {
                setting = CameraSetting.Iso_Auto;
                if (jpegFormats.contains(268500992) == true) {
                    values = new int[]{268500992};
                } else {
                    values = new int[]{268500995};
                }
            }
        }
        String text1 = "";
        if (value1 != -1) {
            text1 = com.google.android.gms.internal.wearable.k0_2.o("" + formatValue(value1, (short) -12000), " ");
        }
        String textR = value2 != -1
                ? StringHelper.builderOf(text1).append(formatValue(value2, (short) -12000)).toString()
                : text1;
        reportEventWithValue("set format", textR);
        // Count followed by each format code split into four bytes, most significant first
        int[] packed = new int[values.length * 4 + 1];
        packed[0] = values.length;
        for (int i = 0; i < values.length; i++) {
            int format = values[i];
            for (int k = 0; k < 4; k++) {
                int part = (~0xffffff & format) >> 24;
                format <<= 8;
                packed[i * 4 + k + 1] = part;
            }
        }
        ((CameraDownloadController) camera).sendPropertyValues((short) -12000, packed, null);
    }

    @Override
    public final boolean isRecording() {
        int mode = ((CameraDownloadController) camera).getPropertyValue((short) -11848);
        return mode == 4;
    }

    public final Drawable getFormatIcon(int value) {
        Drawable dr = null;
        if (value == -1) {
            return null;
        }
        Resources res = ((AppCompatActivity) host).getResources();
        CameraSetting setting = CameraSetting.Iso_Auto;
        switch (value) {
            case 268828676:
                dr = res.getDrawable(2131231145);
                break;
            case 268828932:
                dr = res.getDrawable(2131231141);
                break;
            case 268829188:
                dr = res.getDrawable(2131231165);
                break;
            case 268828675:
                dr = res.getDrawable(2131231129);
                break;
            case 268500995:
                dr = res.getDrawable(2131231133);
                break;
            case 268500994:
                dr = res.getDrawable(2131231135);
                break;
            case 268501251:
                dr = res.getDrawable(2131231137);
                break;
            case 268501250:
                dr = res.getDrawable(2131231139);
                break;
            case 268501507:
                dr = res.getDrawable(2131231161);
                break;
            case 268501504:
                dr = res.getDrawable(2131231161);
                break;
            case 268501506:
                dr = res.getDrawable(2131231163);
                break;
            case 268504579:
                dr = res.getDrawable(2131231153);
                break;
            case 268504578:
                dr = res.getDrawable(2131231155);
                break;
            case 268504835:
                dr = res.getDrawable(2131231157);
                break;
            case 268504834:
                dr = res.getDrawable(2131231157);
                break;
            case 268505091:
                dr = res.getDrawable(2131231159);
                break;
            case 268505090:
                dr = res.getDrawable(2131231159);
                break;
            case 268500992:
                dr = res.getDrawable(2131231133);
                break;
            case 268502528:
                dr = res.getDrawable(2131231137);
                break;
            case 268502272:
                dr = res.getDrawable(2131231139);
                break;
            case 268502531:
                dr = res.getDrawable(2131231137);
                break;
            case 268502530:
                dr = res.getDrawable(2131231139);
                break;
            case 268502275:
                dr = res.getDrawable(2131231137);
                break;
            case 268502274:
                dr = res.getDrawable(2131231139);
                break;
            default:
                dr = null;
        }
        return dr;
    }

    @Override
    public final void release() {
        rawFormats = null;
        jpegFormats = null;
        primaryFormatButton = null;
        secondaryFormatIcon = null;
        if (autoFocusLocked == true) {
            ((CameraDownloadController) camera).requestPropertyValue((short) -11831, 1, null);
        }
        super.release();
    }

    @Override
    public boolean isVideoModeFlag() {
        return this instanceof BasicCameraController ? false : true;
    }

    public final boolean isVideoMode() {
        if (camera == null || ((CameraDownloadController) camera).connected == false) {
            return false;
        }
        int afMode = ((CameraDownloadController) camera).getPropertyValue((short) -12027);
        CameraSetting setting = CameraSetting.Iso_Auto;
        return afMode == 7 || afMode == 4;
    }

    @Override
    public final void onSelectionChanged(ButtonAdapter fmt1, ButtonAdapter fmt2) {
        onFormatChanged(fmt1, fmt2);
    }

    @Override
    public boolean isStartable() {
        boolean expMode = ((CameraDownloadController) camera).getPropertyValue((short) -11844) != -1;
        return expMode;
    }

    public boolean usesLiveView() {
        return this instanceof BasicCameraController ? false : true;
    }

    @Override
    public final boolean supportsZoom() {
        return false;
    }

    public void cancelFocus(ReceiverRunnable r) {
        if (camera == null) {
            return;
        }
        RetryCallback run = new RetryCallback(this, r, 3);
        throttleAction(new TransferCallback(this, 1, run));
    }

    @Override
    public final boolean hasItems(ButtonAdapter fmt1, ButtonAdapter fmt2) {
        if (fmt1 == null || fmt2 == null) {
            return false;
        }
        boolean multiple = false;
        if (fmt1.getItemCount() > 1 || fmt2.getItemCount() > 1) {
            multiple = true;
        }
        return multiple;
    }

    public final void postCaptureAction(final Runnable r) {
        if (camera == null) {
            return;
        }
        RetryCallback run = new RetryCallback(this, r, 2);
        throttleAction(new TransferCallback(this, 3, run));
    }

    @Override
    public final ButtonAdapter createShutterModel() {
        rawFormats = buildRawFormats();
        jpegFormats = buildJpegFormats();
        if (rawFormats.size() > 0) {
            ButtonAdapter adapter1 = new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink,
                    (CameraDownloadController) camera, (short) -12000,
                    rawFormats, true);
            return adapter1;
        } else {
            ButtonAdapter adapter1 = new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink,
                    (CameraDownloadController) camera, (short) -12000,
                    jpegFormats, false);
            return adapter1;
        }
    }

    @Override
    public final boolean isOverrideActive() {
        int mode = ((CameraDownloadController) camera).getPropertyValue((short) -12027);
        int timer = ((CameraDownloadController) camera).getPropertyValue((short) -11838);
        boolean timerMode = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (timer > 0 || 20 == mode) {
            timerMode = true;
        }
        return timerMode;
    }

    public void startFocus(ReceiverRunnable r) {
        if (camera == null) {
            return;
        }
        RetryCallback run = new RetryCallback(this, r, 1);
        throttleAction(new TransferCallback(this, 4, run));
    }

    @Override
    public final ButtonAdapter createIsoModel() {
        if (rawFormats.size() > 0) {
            ButtonAdapter adapter1 = new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink,
                    (CameraDownloadController) camera, (short) -12000,
                    jpegFormats, true);
            return adapter1;
        } else {
            ButtonAdapter adapter1 = new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink,
                    (CameraDownloadController) camera, (short) -12000,
                    rawFormats, true);
            return adapter1;
        }
    }

    @Override
    public final boolean isLensDetached(int mode, short key) {
        boolean ret = false;
        if (key == -11856) {
            mode = mode & 0xff;
            CameraSetting setting = CameraSetting.Iso_Auto;
            if (mode == 0 || mode == 1) {
                ret = true;
            }
        }
        return ret;
    }

    public final void lockExposure(ReceiverRunnable r) {
        if (camera == null) {
            return;
        }
        RetryCallback run = new RetryCallback(this, r, 0);
        throttleAction(new TransferCallback(this, 5, run));
    }

    @Override
    public final boolean isLensAttached(int mode, short key) {
        boolean ae = false;
        if (key == -11856) {
            mode = mode & 0xff;
            CameraSetting setting = CameraSetting.Iso_Auto;
            if (mode != 0 && mode != 1) {
                ae = true;
            }
        }
        return ae;
    }

    // Keeps at least 350 ms between consecutive camera actions, delaying the action if needed
    public final void throttleAction(Runnable action) {
        final long LIMIT = 350;
        long diff = System.currentTimeMillis() - lastActionTime;
        if (diff >= LIMIT) {
            lastActionTime = System.currentTimeMillis();
            action.run();
        } else {
            lastActionTime = System.currentTimeMillis() + (LIMIT - diff);
            ((Handler) tag).postDelayed(action, LIMIT - diff);
        }
    }

    @Override
    public final boolean isPending() {
        boolean ved = isVideoMode();
        if (ved == true) {
            return true;
        }
        int afMode = ((CameraDownloadController) camera).getPropertyValue((short) -12030);
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (afMode == 0x0c) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAutoMode(int mode) {
        boolean timer = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (mode == 0x03) {
            timer = true;
        }
        return timer;
    }

    @Override
    public final short getBurstKey() {
        return -11815;
    }

    @Override
    public final boolean isSettingsReady() {
        return ((CameraDownloadController) camera).isSupportedOperation((short) -28331);
    }

    @Override
    public final ArrayList buildOptionList() {
        return ((CameraDownloadController) camera).getPropertyLists((short) -11815);
    }

    @Override
    public final boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    @Override
    public final short getAfAreaKey() {
        return -11846;
    }

    @Override
    public final boolean isDofPreviewOn() {
        return focusLocked;
    }

    @Override
    public final short getApertureKey() {
        return -12031;
    }

    @Override
    public final boolean isProgramMode(int mode) {
        boolean continuous = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (mode == 0x02) {
            continuous = true;
        } else {
            setting = CameraSetting.Iso_Auto;
            if (mode == 0x04) {
                continuous = true;
            }
        }
        return continuous;
    }

    @Override
    public final short getSelfTimerKey() {
        return -12005;
    }

    @Override
    public final boolean isManualMode(int mode) {
        boolean bracketing = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (mode == 0x03) {
            bracketing = true;
        } else {
            setting = CameraSetting.Iso_Auto;
            if (mode == 0x04) {
                bracketing = true;
            } else {
                setting = CameraSetting.Iso_Auto;
                if (mode == 0x07) {
                    bracketing = true;
                }
            }
        }
        return bracketing;
    }

    @Override
    public final Drawable getSignalDrawable(int time) {
        Drawable dr = null;
        Resources res = ((AppCompatActivity) host).getResources();
        switch (time) {
            case 0:
                dr = res.getDrawable(2131231017);
                break;
            case 1:
                dr = res.getDrawable(2131231019);
                break;
            case 2:
                dr = res.getDrawable(2131231021);
                break;
            case 4:
                dr = res.getDrawable(2131231020);
                break;
            case 5:
                dr = res.getDrawable(2131231018);
                break;
            default:
                dr = res.getDrawable(2131231021);
                break;
        }
        return dr;
    }

    @Override
    public final boolean isCenterMode(int mode) {
        boolean single = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (mode == 0x01) {
            single = true;
        }
        return single;
    }

    @Override
    public final short getBatteryKey() {
        return -12015;
    }

    @Override
    public final boolean isKelvinMode(int mode) {
        boolean manual = false;
        CameraSetting setting = CameraSetting.Iso_Auto;
        if (mode == 0x09) {
            manual = true;
        }
        return manual;
    }
}
