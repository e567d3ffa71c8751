/*
 * Shows a dialog for a connected camera's flash settings: a fire checkbox, a mode row, a sync row
 * and three wheels. onCreateView builds all of them, then updateSettings sets them from the
 * camera. Each wheel pairs an ordered list of raw integers with display labels of the same length,
 * so wheel position i stands for value i. updateSettings decodes bit fields from several words of
 * one camera property (code -11829) and selects the matching item or position. The fragment
 * listens to its host CameraView while its view exists, refreshes when that code is reported, and
 * dismisses itself on session close, cancel or configuration change, telling the host through
 * onDialogClosed.
 */
package app.focus.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.mediarouter.app.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.CameraView;
import app.camera.SignInCoordinatorBase;
import app.camera.RemoteCameraController;
import app.camera.TaskDispatcher;

import connection.CameraHolder;

import app.camera2.CameraDownloadController;
import app.camera2.CameraListener;

import listeners.CheckedChangeDispatcher;

import camera.CameraSetting;

import com.ralrovik.commonlib.views.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SpeedliteDialogFragment extends DialogFragment implements CameraListener {

    /**
     * Must be set before the view is created: onCreateView passes it to both adapters and uses it
     * to format every exposure wheel label.
     */
    public RemoteCameraController cameraControl;
    /**
     * Read afresh on each access. Its controller is cast to SignInCoordinatorBase and its camera
     * to CameraDownloadController; a null camera just yields the disconnected defaults.
     */
    public CameraHolder cameraHolder;
    public RecyclerView modeList;
    public ModeAdapter modeAdapter;
    public RecyclerView syncList;
    public ModeAdapter syncAdapter;
    public WheelView exposureWheel;
    /**
     * Raw values in exposure wheel order; entry i matches the wheel's i-th label, so both must
     * change together.
     */
    public ArrayList isoValues;
    public WheelView zoomWheel;
    /**
     * Raw values in zoom wheel order, one per entry of the zoom label list.
     */
    public ArrayList zoomValues;
    public WheelView factorWheel;
    /**
     * Raw values for factorWheel, running from 48 down to 0 in the same order as its labels from
     * 64 to 1/1.
     */
    public ArrayList apertureValues;
    public CheckBox fireFlashCheck;
    /**
     * Starts true and gates the dismissal in onSessionClosed.
     */
    public boolean active = true;

    /**
     * Left empty, like most callbacks here: the dialog reacts only to session close and to a
     * change reported for its property code.
     */
    @Override
    public final void onEventsReceived(short i, ArrayList events) {
    }

    @Override
    public final void onProgress(int i, float v) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflator, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflator.inflate(com.ralrovik.cameraconnectcast.R.layout.fragment_speedlite_dialog, container);
        PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        ((Button) v.findViewById(com.ralrovik.cameraconnectcast.R.id.btnClose)).setOnClickListener(new c_2(2, this));
        this.fireFlashCheck = (CheckBox) v.findViewById(com.ralrovik.cameraconnectcast.R.id.cb_fireFlash);
        this.fireFlashCheck.setOnCheckedChangeListener(new CheckedChangeDispatcher(1, this));
        CameraDownloadController device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        // Checked unless the low four bits of word 1 equal 2; a missing or disconnected camera
        // leaves it unchecked. updateSettings repeats this same read.
        this.fireFlashCheck.setChecked(device != null && device.connected && (device.readProperty(1, (short) -11829) & 0xf) != 2);
        this.modeList = (RecyclerView) v.findViewById(com.ralrovik.cameraconnectcast.R.id.modeList);
        // 0 is LinearLayoutManager.HORIZONTAL, so the items form one row.
        this.modeList.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
        Resources res = this.requireContext().getResources();
        ArrayList modeItems = new ArrayList<ModeItem>();
        // Each runnable gets this fragment and an index from 0 to 4 that differs across both rows.
        // List order fixes the positions updateSettings selects: TTL at 0, M at 1.
        modeItems.add(new ModeItem(res.getDrawable(2131231474), new CameraActionRunnable(this, 0), "TTL"));
        modeItems.add(new ModeItem(res.getDrawable(2131231216), new CameraActionRunnable(this, 1), "M"));
        this.modeAdapter = new ModeAdapter(this.getActivity(), this.cameraControl, modeItems);
        this.modeList.setAdapter(this.modeAdapter);
        this.syncList = (RecyclerView) v.findViewById(com.ralrovik.cameraconnectcast.R.id.syncList);
        this.syncList.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
        ArrayList syncItems = new ArrayList<ModeItem>();
        // Order must match updateSettings, which selects 0, 1 or 2 for sync values 1, 2 and 3.
        syncItems.add(new ModeItem(res.getDrawable(2131231465), new CameraActionRunnable(this, 2), "Sync1"));
        syncItems.add(new ModeItem(res.getDrawable(2131231466), new CameraActionRunnable(this, 3), "Sync2"));
        syncItems.add(new ModeItem(res.getDrawable(2131231468), new CameraActionRunnable(this, 4), "SyncH"));
        this.syncAdapter = new ModeAdapter(this.getActivity(), this.cameraControl, syncItems);
        this.syncList.setAdapter(this.syncAdapter);
        this.exposureWheel = (WheelView) v.findViewById(com.ralrovik.cameraconnectcast.R.id.wv_exposure);
        this.isoValues = new ArrayList<Integer>();
        CameraSetting isoAuto = CameraSetting.Iso_Auto;
        // Nineteen values: nine above 231, then 0 and rising values up to 24. updateSettings looks
        // up the decoded top byte here; for example, 0 is found at index 9.
        this.isoValues.add(232);
        this.isoValues.add(235);
        this.isoValues.add(237);
        this.isoValues.add(240);
        this.isoValues.add(243);
        this.isoValues.add(245);
        this.isoValues.add(248);
        this.isoValues.add(251);
        this.isoValues.add(253);
        this.isoValues.add(0);
        this.isoValues.add(3);
        this.isoValues.add(5);
        this.isoValues.add(8);
        this.isoValues.add(11);
        this.isoValues.add(13);
        this.isoValues.add(16);
        this.isoValues.add(19);
        this.isoValues.add(21);
        this.isoValues.add(24);
        ArrayList<String> isoTexts = new ArrayList<String>();
        for (Object value : this.isoValues) {
            // Labels are made by the controller with code -12256, one per raw value, so text i
            // always describes value i.
            isoTexts.add(this.cameraControl.formatValue((Integer) value, (short) -12256));
        }

        this.exposureWheel.setItems(isoTexts);
        // This wheel's listener gets index 0 and the factor wheel's gets 1; otherwise both are
        // built the same way.
        this.exposureWheel.setOnWheelItemSelectedListener(new ValueSelectedListener(this, 0));
        this.zoomWheel = (WheelView) v.findViewById(com.ralrovik.cameraconnectcast.R.id.wv_zoom);
        this.zoomValues = new ArrayList<Integer>();
        // 14 pairs with label A; the rest rise by 2 from 3 to 15, paired with 24mm to 105mm.
        this.zoomValues.add(14);
        this.zoomValues.add(3);
        this.zoomValues.add(5);
        this.zoomValues.add(7);
        this.zoomValues.add(9);
        this.zoomValues.add(11);
        this.zoomValues.add(13);
        this.zoomValues.add(15);
        ArrayList<String> zoomTexts = new ArrayList<String>();
        zoomTexts.add("A");
        zoomTexts.add("24mm");
        zoomTexts.add("28mm");
        zoomTexts.add("35mm");
        zoomTexts.add("50mm");
        zoomTexts.add("70mm");
        zoomTexts.add("80mm");
        zoomTexts.add("105mm");
        this.zoomWheel.setItems(zoomTexts);
        // This listener also receives the zoom labels themselves.
        this.zoomWheel.setOnWheelItemSelectedListener(new TaskDispatcher(this, 5, zoomTexts));
        this.factorWheel = (WheelView) v.findViewById(com.ralrovik.cameraconnectcast.R.id.wv_factor);
        this.apertureValues = new ArrayList<Integer>();
        this.apertureValues.add(48);
        this.apertureValues.add(45);
        this.apertureValues.add(42);
        this.apertureValues.add(40);
        this.apertureValues.add(37);
        this.apertureValues.add(34);
        this.apertureValues.add(32);
        this.apertureValues.add(29);
        this.apertureValues.add(26);
        this.apertureValues.add(24);
        this.apertureValues.add(21);
        this.apertureValues.add(18);
        this.apertureValues.add(16);
        this.apertureValues.add(13);
        this.apertureValues.add(10);
        this.apertureValues.add(8);
        this.apertureValues.add(5);
        this.apertureValues.add(2);
        this.apertureValues.add(0);
        ArrayList<String> factorTexts = new ArrayList<String>();
        // Nineteen labels, one per aperture value, with "." marking unlabeled steps. So 48 shows
        // 64, 40 shows 32, 32 shows 16, 24 shows 1/8 and 0 shows 1/1.
        factorTexts.add("64");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("32");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("16");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("1/8");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("1/4");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("1/2");
        factorTexts.add(".");
        factorTexts.add(".");
        factorTexts.add("1/1");
        this.factorWheel.setItems(factorTexts);
        this.factorWheel.setOnWheelItemSelectedListener(new ValueSelectedListener(this, 1));
        // Every wheel and adapter must exist before this call, since updateSettings writes to all
        // of them. Registering only afterwards keeps onFormatChanged from reaching them earlier.
        this.updateSettings();
        ((CameraView) this.getActivity()).addListener(this);

        return v;
    }

    @Override
    public final void onHandleUpdated(int storageId) {
    }

    @Override
    public final void onStorageRemoved(int storageId) {
    }

    @Override
    public final void onObjectAdded(int objectHandle) {
    }

    @Override
    public final void onObjectRemoved(int objectHandle) {
    }

    @Override
    public final void onThumbnailReady(int objectHandle) {
    }

    @Override
    public final void onCacheCleared() {
    }

    @Override
    public final void onDeviceReset(short reason) {
    }

    @Override
    public final void onSessionClosed() {
        // Dismisses first, then tells the host; nothing happens while active is false.
        if (this.active) {
            this.dismiss();
            ((CameraView) this.getActivity()).onDialogClosed();
        }
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onFormatChanged(int objectHandle, short formatCode) {
        // The same code updateSettings reads, so changes reported for any other code are ignored.
        if (formatCode == -11829) {
            this.updateSettings();
        }
    }

    @Override
    public final void onHandlesChanged(List handles) {
    }

    @Override
    public final void onPropertyChanged(String name, String value) {
    }

    @Override
    public final void onDestroyView() {
        ((CameraView) this.getActivity()).removeListener(this);
        // Unregisters before the base class tears down the view, pairing with the addListener at
        // the end of onCreateView.
        super.onDestroyView();
    }

    /**
     * Touches outside cannot cancel this dialog, so this runs on back press or another cancel, and
     * only notifies the host.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {

        ((CameraView) this.getActivity()).onDialogClosed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Closes rather than keeping the dialog, whose size onCreateDialog picks by orientation.
        this.dismiss();
        ((CameraView) this.getActivity()).onDialogClosed();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @return dialog instance
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content is added.
        dialog.requestWindowFeature(1);
        boolean isLandscape = this.getResources().getConfiguration().orientation == 2;
        // 350 in unit 1 (dip) converted to pixels, for example 1050 px at display density 3.0.
        int height = (int) TypedValue.applyDimension(1, 350.0f, this.getResources().getDisplayMetrics());
        // -2 is WRAP_CONTENT: portrait gets the fixed 350dp height, while landscape wraps its
        // content in both directions.
        dialog.getWindow().setLayout(-2, isLandscape ? -2 : height);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.dimAmount = 0.5f;
        windowParams.alpha = 0.9f;
        // 2 is FLAG_DIM_BEHIND, which makes dimAmount 0.5 darken what lies behind; alpha 0.9
        // leaves the dialog slightly see-through.
        windowParams.flags |= 2;
        dialog.getWindow().setAttributes(windowParams);
        return dialog;
    }

    /**
     * Fetches the camera again for each section, and uses a fixed fallback whenever it is null or
     * disconnected. Safe to call repeatedly.
     */
    public final void updateSettings() {
        int mode;
        int sync;
        int isoValue;
        int zoomValue;
        int apertureValue;

        // all flash settings are packed into words of the same camera property
        CameraDownloadController device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        this.fireFlashCheck.setChecked(device != null && device.connected && (device.readProperty(1, (short) -11829) & 0xf) != 2);

        device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        // Bits 16 to 19 of word 0 equal to 1 (0x10000) give mode 1: M is selected and the factor
        // wheel shown. Anything else, including no camera, selects TTL and the exposure wheel.
        if (device != null && device.connected && (device.readProperty(0, (short) -11829) & 0xf0000) == 65536) {
            mode = 1;
        } else {
            mode = 2;
        }
        if(mode == 2) {
            this.modeAdapter.selectedIndex = 0;
            this.modeAdapter.notifyDataSetChanged();
            this.exposureWheel.setVisibility(View.VISIBLE);
            this.factorWheel.setVisibility(View.GONE);
        }
        if(mode == 1) {
            this.modeAdapter.selectedIndex = 1;
            this.modeAdapter.notifyDataSetChanged();
            this.exposureWheel.setVisibility(View.INVISIBLE);
            this.factorWheel.setVisibility(View.VISIBLE);
        }

        device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        if (device != null && device.connected) {
            // Bits 22 and 23 of word 3: 0x400000 gives 2, 0x800000 gives 3, and 0 or both bits set
            // fall back to 1. For example, word 0x18400000 gives 2, the second item.
            int syncBits = device.readProperty(3, (short) -11829) & 0xc00000;
            if (syncBits == 4194304) {
                sync = 2;
            } else if (syncBits == 8388608) {
                sync = 3;
            } else {
                sync = 1;
            }
        } else {
            sync = 1;
        }
        if(sync == 1) { // Sync_1stCurtain
            this.syncAdapter.selectedIndex = 0;
            this.syncAdapter.notifyDataSetChanged();
        }
        if(sync == 2) { // Sync_2ndCurtain
            this.syncAdapter.selectedIndex = 1;
            this.syncAdapter.notifyDataSetChanged();
        }
        if(sync == 3) { // Sync_HighSpeed
            this.syncAdapter.selectedIndex = 2;
            this.syncAdapter.notifyDataSetChanged();
        }

        device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        // Top byte of word 3, shifted unsigned so it stays 0 to 255. For example, 0x18400000 gives
        // 24, index 18; disconnected gives 0, index 9.
        isoValue = device != null && device.connected ? device.readProperty(3, (short) -11829) >>> 24 : 0;
        // indexOf boxes the int and returns -1 for an unlisted value, which leaves the wheel where
        // it was.
        int isoIndex = this.isoValues.indexOf(isoValue);
        if(isoIndex >= 0) {
            this.exposureWheel.selectIndex(isoIndex);
        }

        device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        // Bits 8 to 15 of word 4. The disconnected default 1 is not in zoomValues, so the wheel is
        // not moved.
        zoomValue = device != null && device.connected ? device.readProperty(4, (short) -11829) >>> 8 & 0xff : 1;
        int zoomIndex = this.zoomValues.indexOf(zoomValue);
        if(zoomIndex >= 0) {
            this.zoomWheel.selectIndex(zoomIndex);
        }

        device = (CameraDownloadController) ((SignInCoordinatorBase) this.cameraHolder.controller).camera;
        // Bits 16 to 21 of word 3, just below the sync bits. For 0x18400000 this is 0x1840 & 0x3f
        // = 0, index 18, label 1/1. The disconnected default 1 is not listed.
        apertureValue = device != null && device.connected ? device.readProperty(3, (short) -11829) >>> 16 & 0x3f : 1;
        int apertureIndex = this.apertureValues.indexOf(apertureValue);
        if(apertureIndex >= 0) {
            this.factorWheel.selectIndex(apertureIndex);
        }

    }

}
