/*
 * Adapts one int type code and one untyped target object to many unrelated callback and data
 * interfaces, so a single class can serve camera device-info parsing, consent-source maps,
 * analytics session and log handling, license and trial callbacks, cascading menu hover timing,
 * soft-keyboard control and stream writing. The constructors pick the type code and build or store
 * the target, and each interface method casts target to the one type it needs before acting on it.
 * Only a few methods switch on type (22 returns fixed camera answers, 10 serialises the consent
 * map); the rest assume a fitting target. The only state is type, target and, for stream use, the
 * first write error. A method called on a wrapper whose target is of another type fails with
 * ClassCastException, so callers must use only the methods that fit the target they supplied.
 */
package app.vision;

import android.app.ActivityManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a0_2;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.MenuItemHoverListener;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import access.NodeProvider;
import access.NodeProvider26;

import appcontext.ContextHolder;

import packet.ByteReader;

import transfer.TransferCallback;

import app.camera.WrappedCameraController;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.v0_2;
import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.MyPreferenceFragment;
import com.ralrovik.cameraconnectcast.PurchaseActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.WheelView;

import content.ContentInfo;
import android.view.inputmethod.InputContentInfo;

import core.LicenseListener;
import app.listeners.LiveViewListener;
import core.PurchaseRecord;
import core.TrialCallback;

import sink.DataSink;

import camera.wifi.protocol.RequestPacket;

import folders.FolderCallback;

import holders.FutureCallbackHolder;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import keyboard.InsetsKeyboard;
import keyboard.KeyboardHost;

import measurement.ConsentCodes;
import measurement.ConsentSource;
import app.flags.ConsentStatus;
import app.flags.ConsentType;
import measurement.EventLogger;
import measurement.LogBridge;
import measurement.LogChannel;
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import measurement.MeasurementEventHandler;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.SessionManager;

import menu.CascadingPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.PopupLevel;

import options.OptionSet;

import app.camera2.CameraInfo;
import app.camera2.CameraController2;
import app.camera2.DecodeResult;
import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import ptp.VendorExtension;

import registry.Registry;

import stream.StreamSpec;

import tasks.DeferredTask;

import android.widget.Toast;

import viewtasks.ViewTask;

/**
 * A method can be used only when target holds the type it casts to. For example, getModel on a
 * wrapper built around a View throws ClassCastException, so each instance serves the small set of
 * interfaces that match its constructor.
 */
public class TypedWrapper implements TrialCallback, CommandListener, DataSink, FolderCallback, StreamSpec, MenuItemHoverListener, KeyboardHost, MeasurementEventHandler, VendorExtension, CameraInfo, Factory {
    /**
     * Chooses behaviour only in the methods that switch on it. Code 22 gives fixed camera answers
     * instead of packet parsing, and code 10 makes toString serialise the consent map; other
     * methods ignore it.
     */
    public final int type;
    /**
     * Not final, so it can be replaced after construction; every method reads it afresh on each
     * call.
     */
    public Object target;
    // kind 5: the first write to the stream that failed, for the transfer to report once the camera's data is read
    public IOException writeError;

    /**
     * Stores both values as given, with no check that target suits the methods the caller will
     * use.
     */
    public TypedWrapper(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The new wrapper keeps the client as its target and is itself registered, inside an adapter,
     * on the first wrapper. That wrapper must therefore hold the h1_2 target that
     * registerEventListener casts to, and this object is reachable by that listener before the
     * constructor returns.
     */
    public TypedWrapper(TypedWrapper typedWrapper, AnalyticsConnectorListener client) {
        type=0;
        target = client;
        typedWrapper.registerEventListener(new EventListenerAdapter(1, this));
    }

    /**
     * Copies the caller's entries into a fresh EnumMap keyed by ConsentType, so later setSource
     * calls change only the copy. A key of any other enum type makes putAll throw
     * ClassCastException.
     */
    public TypedWrapper(EnumMap map) {
        type=10;
        EnumMap<ConsentType,ConsentSource> enumMap = new EnumMap(ConsentType.class);
        enumMap.putAll(map);
        target = enumMap;
    }

    /**
     * Type 23 leaves target null, 25 picks a node provider by API level, 27 builds an
     * access-ordered map, and 10 or any unknown code gets an empty consent map.
     */
    public TypedWrapper(int type){
        this.type = type;
        switch(type){
            case 23:
                break;
            case 25:
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new NodeProvider26(this);
                    break;
                }
                target = new NodeProvider(this);
                break;
            case 27:
                // With the third argument true, each get or put moves an entry to the end, so
                // iteration runs from least to most recently used. Initial capacity 0 with load
                // factor 0.75 lets the map grow on its first insert.
                target = new LinkedHashMap<>(0, 0.75F,  true);
                break;
            case 10:
            default:
                target = new EnumMap<>(ConsentType.class);
                break;
        }
    }

    /**
     * On API 25 and above the platform InputContentInfo holds the three URIs and the description;
     * on older versions a plain ContentInfo stores the same values in fields.
     */
    public TypedWrapper(Uri contentUri, ClipDescription clipDescription, Uri uri) {
        type = 28;
        if (Build.VERSION.SDK_INT >= 25) {
            target = new InputContentInfo(contentUri, clipDescription, uri);
            return;
        }
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.contentUri = contentUri;
        contentInfo.description = clipDescription;
        contentInfo.linkUri = uri;
        target = contentInfo;
    }

    /**
     * The WheelView serves as the gesture listener, so touch events fed to this detector reach the
     * wheel.
     */
    public TypedWrapper(Context context, WheelView wheelView) {
        type = 19;
        target = new GestureDetector(context, wheelView);
    }

    /**
     * On API 30 and above the keyboard is driven through an InsetsKeyboard bound to the view.
     * Below that, a nested type-20 wrapper holds the view, and its showKeyboard and hideKeyboard
     * use InputMethodManager.
     */
    public TypedWrapper(View target) {
        type = 21;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsKeyboard insetsKeyboard = new InsetsKeyboard(20,target);
            insetsKeyboard.view = target;
            this.target = insetsKeyboard;
            return;
        }
        this.target = new TypedWrapper(20, target);
    }

    /**
     * Only a single-character string is decoded through ConsentCodes. Null, empty, or longer input
     * stays UNINITIALIZED, so "ab" yields UNINITIALIZED rather than the status for 'a'.
     */
    public static TypedWrapper ofString(String str){
        ConsentStatus status = ConsentStatus.UNINITIALIZED;
        if (!TextUtils.isEmpty(str) && str.length() <= 1) {
            status = ConsentCodes.statusFromCode(str.charAt(0));
        }
        return new TypedWrapper(11, status);
    }

    @Override
    public boolean needsReconnect() {
        return false;
    }

    @Override
    public void handleEvent(String origin, String name, Bundle bundle) {
        // Target must be the EventLogger that receives the error event.
        EventLogger eventLogger = (EventLogger)target;
        if (!TextUtils.isEmpty(origin)) {
            // getClass is called only to raise NullPointerException if the logger is null, before
            // the IllegalStateException for a non-empty origin.
            eventLogger.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((MeasurementService) eventLogger.service).clock.getClass();
        // Error events are logged with origin "auto" and name "_err" using the caller's bundle
        // unchanged, so only an empty or null origin gets this far.
        eventLogger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public void onCommand(short code) {
        LiveViewActivity liveViewActivity = ((LiveViewListener) target).activity;
        // Responses arriving after live view has stopped are dropped, so no retry or next frame
        // gets scheduled.
        if (liveViewActivity.liveViewActive) {
            // 8193 (0x2001) is the PTP OK response; other codes are retried while retries remain
            if (code!=8193 && liveViewActivity.retryCount>0) {
                // retryCount is not reset here. With a count of 3, three failing responses are
                // retried a second apart, and the fourth failure falls through to the else branch
                // and resumes the frame loop.
                liveViewActivity.retryCount--;
                liveViewActivity.handler.postDelayed(
                        new TransferCallback(this, 19, this),
                        1000L);
            } else {
                Handler handler = liveViewActivity.handler;
                Runnable runnable = liveViewActivity.liveViewRunnable;
                // Frames are requested every 100 ms for a WrappedCameraController and every 1000
                // ms for any other controller.
                long timeout = liveViewActivity.cameraController instanceof WrappedCameraController ? 100 : 1000;
                handler.postDelayed(runnable, timeout);
            }
        }
    }

    // Strings in the device info are a length byte followed by that many UTF-16 characters.
    @Override
    public String getManufacturer() {
        // Type 22 returns a fixed manufacturer name. Any other type parses it from the device-info
        // packet, but only after isValid confirms the packet is long enough.
        switch(type){
            case 22:
                return "FUJIFILM";
            default:
                String str = "";
                if (isValid()) {
                    RequestPacket reader = (RequestPacket)target;
                    // locateEnd gives the offset of the manufacturer's length byte; a zero length
                    // byte means no string, so an empty string is returned.
                    int manufacturerOffset = reader.locateEnd();
                    if (reader.readByte(manufacturerOffset) != 0) {
                        str = reader.readString(manufacturerOffset + 1);
                    }
                }
                return str;
        }
    }

    @Override
    public String getModel() {
        switch(type){
            case 22:
                // For type 22 the model comes from the controller's transport device name, not
                // from a packet.
                return ((CameraController2)target).transport.getDeviceName();
            default:
                RequestPacket reader = (RequestPacket)target;
                int manufacturerOffset = reader.locateEnd();
                // Each string takes one length byte plus two bytes per character, so the next
                // string's length byte follows directly. For example, a 5-character manufacturer
                // whose length byte is at 40 puts the model length byte at 40 + 10 + 1 = 51.
                // Unlike getManufacturer, there is no isValid check first.
                int modelOffset = reader.readByte(manufacturerOffset) * 2 + manufacturerOffset + 1;
                return reader.readByte(modelOffset) == 0 ? "" : reader.readString(modelOffset + 1);
        }
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menuModel, MenuItem menuEntry) {
        CascadingPopup popup = (CascadingPopup) target;
        popup.subMenuHandler.removeCallbacksAndMessages(null);
        int indexOf = -1;
        int size = popup.showingLevels.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            } else if (menuModel == ((PopupLevel)popup.showingLevels.get(index)).menu) {
                indexOf = index;
                break;
            } else {
                index++;
            }
        }
        if (indexOf == -1) {
            return;
        }
        PopupLevel nextLevel = null;
        if (indexOf + 1 < popup.showingLevels.size()) {
            nextLevel = (PopupLevel) popup.showingLevels.get(indexOf + 1);
        }
        popup.subMenuHandler.postAtTime(
                new DeferredTask(this, nextLevel, menuEntry, menuModel, 1),
                menuModel,
                SystemClock.uptimeMillis() + 200);
    }

    @Override
    public int getBufferSize() {
        return 32768;
    }

    @Override
    public Object get() {
        Context context = (Context)((ContextHolder)target).value;
        OptionSet optionSet = new OptionSet(7);
        Registry registry = new Registry();
        return new ContentInfo(context,optionSet, registry);
    }

    @Override
    public String getVersion() {
        switch(type){
            case 22:
                return "";
            default:
                RequestPacket reader = (RequestPacket)target;
                int manufacturerOffset = reader.locateEnd();
                int modelOffset = reader.readByte(manufacturerOffset) * 2 + manufacturerOffset + 1;
                // Chains one step further: the version starts after the model string, found with
                // the same length-byte arithmetic.
                int versionOffset = reader.readByte(modelOffset) * 2 + modelOffset + 1;
                return reader.readByte(versionOffset) == 0 ? "" : reader.readString(versionOffset + 1);
        }
    }

    @Override
    public boolean isValid() {
        switch(type){
            case 22:
                return true;
            default:
                ByteReader reader = (RequestPacket)target;
                // A null packet or one of 50 bytes or fewer counts as invalid, so a 51-byte packet
                // is the smallest accepted.
                return reader != null && reader.length() > 50;
        }
    }

    @Override
    public String getSerialNumber() {
        switch(type){
            case 22:
                return "";
            default:
                RequestPacket reader = (RequestPacket)target;
                int manufacturerOffset = reader.locateEnd();
                int modelOffset = reader.readByte(manufacturerOffset) * 2 + manufacturerOffset + 1;
                int versionOffset = reader.readByte(modelOffset) * 2 + modelOffset + 1;
                // The serial number is the fourth chained string, reached by skipping
                // manufacturer, model and version in turn.
                int serialOffset = reader.readByte(versionOffset) * 2 + versionOffset + 1;
                return reader.readByte(serialOffset) == 0 ? "" : reader.readString(serialOffset + 1);
        }
    }

    @Override
    public void onClose() { }

    @Override
    public String getExtensionName() {
        return "";
    }

    @Override
    public String getMimeType() {
        return "application/octet-stream";
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onOpen() {}

    @Override
    public void onQueryFailed() {
        // Target is an a0_2 whose two fields hold the license listener and the application object,
        // read here through casts.
        a0_2 result = (a0_2)target;
        LicenseListener listener = (LicenseListener) result.r;
        CCC ccc = (CCC)result.s;

        // After falling back to the cached purchases, exactly one listener callback runs, in
        // priority order: licensed, then trial, then unlicensed.
        CCC.checkCachedPurchases(ccc);
        if (ccc.aboValid) {
            listener.onLicensed();
        } else if (ccc.trialActive) {
            listener.onTrial();
        } else {
            listener.onUnlicensed();
        }
    }

    @Override
    public double getRatio() {
        return 0.29;
    }

    @Override
    public short[] getSupportedOperations() {
        switch(type){
            case 22:
                // The list is fixed rather than read from the camera. Negative entries are codes
                // above the signed short range, written as their two's-complement values.
                return new short[] { 4097, 4098, 4099, 4100, 4101, 4102, 4103, 4104, 4105, 4106, 4107, 4110, 4111, 4116, 4117, 4118, 4119, 4120, 4123, 4124, -28660, -28659, -28643, -26623, -26622, -26621, -26619, -28638, -28634, -28633, -28629, -28628, -28627, -28626 };
            default:
                ByteReader reader = (RequestPacket)target;
                // A packet under 20 bytes cannot hold the header fields read below, so no
                // operations are reported.
                if (reader.length() < 20) {
                    return new short[0];
                }
                // The byte at 8 gives a string length in characters, doubled to bytes, which
                // shifts where the operation count and the array sit.
                int offset = reader.readByte(8) * 2;
                int position = offset + 15;
                if (position > reader.length()) {
                    return new short[0];
                }
                // The 4-byte count sits at offset + 11, just before the array at offset + 15. When
                // the byte at 8 is 0, the count is read at 11 and the entries start at 15.
                int count = reader.readInt(offset + 11);
                if (count <= 0) {
                    return new short[0];
                }
                // Clamps the count to what the packet holds. A 25-byte packet with the array at 15
                // and a stated count of 100 gives (25 - 15) / 2 = 5 entries.
                int available = (reader.length() - position) / 2;
                if (count > available) {
                    count = available;
                }
                short[] operations = new short[count];
                for (int i = 0; i < count; i++) {
                    // Each entry is a 2-byte code, so position advances by 2 per element.
                    operations[i] = reader.readShort(position);
                    position += 2;
                }
                return operations;
        }
    }

    @Override
    public boolean needsPolling() {
        return false;
    }

    @Override
    public boolean supportsThumbnails() {
        return true;
    }

    @Override
    public String toString() {
        switch(type){
            case 10:
                // Starts with "1" and then appends one code per ConsentType in declaration order.
                // With two types, where only the first is set to API, the result is "1" followed
                // by API's code and UNSET's code.
                StringBuilder stringBuilder = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) target).get(consentType);
                    if (source == null) {
                        // A type absent from the map is written as UNSET, so the string always has
                        // one character per ConsentType after the leading "1".
                        source = ConsentSource.UNSET;
                    }
                    stringBuilder.append(source.code);
                }
                String result = stringBuilder.toString();
                return result;
            default:
                return super.toString();
        }
    }

    @Override
    public boolean supportsDownload() {
        return true;
    }

    @Override
    public boolean supportsMovie() {
        return false;
    }

    @Override
    public boolean supportsBulb() {
        return false;
    }

    @Override
    public void onDirectorySelected(File directory) {
        // Target is a FutureCallbackHolder whose owner is the preference screen to update.
        MyPreferenceFragment myPreferenceFragment = (MyPreferenceFragment) ((FutureCallbackHolder)target).owner;
        myPreferenceFragment.findPreference("prefDownloadDir").setSummary(directory.getAbsolutePath());
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(myPreferenceFragment.getContext()).edit();
        // The same folder is stored twice: as a file URI string under the main key and as a plain
        // absolute path under the second key; apply writes both asynchronously.
        editor.putString("prefDownloadDir", Uri.fromFile(directory).toString());
        editor.putString("lastDownloadDirKitKat", directory.getAbsolutePath());
        editor.apply();
    }

    @Override
    public DecodeResult parseFrame(byte[] data, boolean first, boolean second) {
        // Always returns null, so a caller that decodes frames through this object gets no result.
        return null;
    }

    // 4110 (0x100E) is the PTP InitiateCapture operation
    @Override
    public boolean canCapture() {
        return ((CameraDownloadController) target).isSupportedOperation((short) 4110);
    }

    @Override
    public void onItemHoverExit(MenuBuilder menuModel, MenuItem menuItem) {
        ((CascadingPopup)target).subMenuHandler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public void onCancel() { }

    @Override
    public void onTrialStatus(int status, long secondsLeft) {
		// A negative remaining time skips everything, including the update of lastTime.
		if (secondsLeft < 0) {
            return;
        }
        PurchaseActivity purchaseActivity = ((PurchaseActivity)target);
		CCC cCCApplication = purchaseActivity.cccApplication;
        // Stored before the status switch, so even a failed start records the reported remaining
        // seconds.
        cCCApplication.lastTime = secondsLeft;

        if (status == 1) {
            cCCApplication.track("Iab", "trial started successfull");
            // Duration 1 is Toast.LENGTH_LONG; result -1 is RESULT_OK, telling the caller a trial
            // has started before the screen closes.
            Toast.makeText(purchaseActivity, purchaseActivity.getString(R.string.trial_started), 1).show();
            purchaseActivity.setResult(-1, null);
            purchaseActivity.finish();
        } else if (status == 2) {
            purchaseActivity.startTrialButton.setVisibility(View.GONE);
            purchaseActivity.trialDescText.setVisibility(View.GONE);
            purchaseActivity.trialStatusText.setVisibility(View.VISIBLE);
            // Rounds seconds to the nearest hour, then hours to days, rounding up from 6 hours
            // past a whole day. For example, 100000 s gives 28 hours and 1 day, while 86400 s
            // gives 24 hours and stays in the hours branch because hours must exceed 24.
            long hours = (secondsLeft + 1800) / 3600;
            long days = (hours + 18) / 24;
            if (hours > 24) {
                purchaseActivity.trialStatusText.setText(purchaseActivity.getString(R.string.trial_expires_days, days));
            } else {
                purchaseActivity.trialStatusText.setText(purchaseActivity.getString(R.string.trial_expires_hours, hours));
            }
        } else if (status == 3 || status == 4) {
            purchaseActivity.startTrialButton.setVisibility(View.GONE);
            purchaseActivity.trialDescText.setVisibility(View.GONE);
            purchaseActivity.trialStatusText.setVisibility(View.VISIBLE);
            purchaseActivity.trialStatusText.setText(purchaseActivity.getString(R.string.trial_over));
        } else {
            // Any other status, including 0, counts as a failed start: the button is re-enabled so
            // the user can retry.
            purchaseActivity.startTrialButton.setEnabled(true);
            purchaseActivity.cccApplication.track("Iab", "trial not started");
            Toast.makeText(purchaseActivity, purchaseActivity.getString(R.string.trial_error), 1).show();
        }
    }

    @Override
    public void onDataReceived(int id, long position, long totalSize, byte[] data, int offset, int length) {
        // Target must be an OutputStream. Each chunk is written as it arrives, and the id,
        // position and total size are ignored.
        OutputStream outputStream = (OutputStream)target;
        try {
            outputStream.write(data, offset, length);
        } catch (IOException e) {
            e.printStackTrace();
            // Only the first failure is kept, and later chunks are still attempted, so one bad
            // write does not stop the transfer.
            if (writeError == null) writeError = e;
        }
    }

	@Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean handleProperty(short code, String value) {
        return false;
    }

    @Override
    public void onPurchasesLoaded(ArrayList purchases) {
        a0_2 result = (a0_2)target;
        LicenseListener listener = (LicenseListener)result.r;
        CCC cCCApplication = (CCC)result.s;
        // A null list takes the cache-based path: it rechecks the cached purchases when a query
        // was already done, and otherwise stores the current valid-purchase state.
        if (purchases == null) {
            if (cCCApplication.purchasesQueried) {
                CCC.checkCachedPurchases(cCCApplication);
            } else {
                CCC.cacheValidPurchase(cCCApplication);
            }
        } else {
            if (cCCApplication.purchasesQueried) {
                // Old cached purchases are cleared only when a query has already run, before the
                // fresh list is applied.
                cCCApplication.clearCachedPurchases();
            }
            Iterator<PurchaseRecord> it = purchases.iterator();
            while (it.hasNext()) {
                PurchaseRecord next = it.next();
                cCCApplication.aboValid = true;
                // Every record sets aboValid, and the payload is overwritten on each pass, so the
                // last record's payload is the one kept. An empty list sets nothing here.
                cCCApplication.purchasePayload = next.payload;
                cCCApplication.aboValid = true;
                cCCApplication.trackInfo("FoundNonExpired", next.sku + " " + new Date(next.purchaseTime));
            }
            CCC.cacheValidPurchase(cCCApplication);
        }
        // As in onQueryFailed, exactly one callback runs: licensed wins over trial, and trial wins
        // over unlicensed.
        if (cCCApplication.aboValid) {
            listener.onLicensed();
        } else if (cCCApplication.trialActive) {
            listener.onTrial();
        } else {
            listener.onUnlicensed();
        }
    }

    @Override
    public void capture(CommandListener callback) {
        ((CameraDownloadController) target).sendRequest((short) 4110, callback, false);
    }

    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocusNode(int focusType) {
        return null;
    }

    public void hideKeyboard() {
        // Target must be the View whose window token the hide request uses; a null target does
        // nothing.
        View view = (View) target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public void registerEventListener(EventListenerAdapter listener) {
        // Target is the h1_2 object whose list field holds pairs of listener and wrapper as this
        // method adds them.
        h1_2 analytics = (h1_2)target;
        ArrayList listeners = analytics.c;

        e1_2 wrapper;
        // The lookup and the add happen under the same lock, so two threads cannot both register
        // the same listener.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                // Duplicates are found with equals on the listener, not on the wrapper, and are
                // logged and ignored.
                if (listener.equals(((Pair)listeners.get(i)).first)) {
                    Log.w("FA", "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new e1_2(listener);
            // The pair is recorded before any remote registration is tried, so it stays listed
            // even if every registration attempt later fails.
            listeners.add(new Pair(listener, wrapper));
        }
        if (analytics.f != null) {
            try {
				if (false) throw new RemoteException();
				// Direct registration on the calling thread; on success the fallback below is
				// skipped.
				analytics.f.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when that field is null or direct registration threw; the wrapper is then handed
        // on inside a v0_2 task of kind 4.
        analytics.c(new v0_2(analytics, wrapper, 4));
    }

    public void showKeyboard() {
        View view = (View) target;
        if (view != null) {
            View focused = null;
            // A view that edits text, or any view in edit mode, takes focus itself; otherwise the
            // currently focused view in the hierarchy is used.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                focused = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                focused = view;
            }
            if (focused == null) {
                // Falls back to the content root when nothing in the window holds focus.
                focused = view.getRootView().findViewById(android.R.id.content);
            }
            // Nothing is posted unless the chosen view's window has focus, so calling this while
            // the window is in the background has no effect.
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(new ViewTask(focused, 6));
            }
        }
    }

    public void checkForegroundSession() {
        SessionManager sessionManager = (SessionManager)target;
        // Like every session method here, this must run on the measurement worker, which
        // checkOnWorker enforces.
        sessionManager.checkOnWorker();
        MeasurementService service = (MeasurementService)sessionManager.service;
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.ensurePrefs(prefs);
        service.clock.getClass();
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            MeasurementPrefs prefs2 = service.prefs;
            MeasurementService.ensurePrefs(prefs2);
            // The timeout always flags a new session, but one starts immediately only when the
            // process is in the foreground. Otherwise the flag waits for maybeStartSession.
            prefs2.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (runningAppProcessInfo.importance == 100) {
                MeasurementLog log = service.log;
                MeasurementService.ensureLog(log);
                log.verbose.log("Detected application was in foreground");
                service.clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void logAtLevel(int level, String message, List args, boolean fromService, boolean monitored) {
        LogChannel channel;
        LogBridge logBridge = (LogBridge)target;
        // Maps level to channel: 1 goes to debug; 2 to the service, monitored or unmonitored error
        // channel; 4 to verbose; 5 to a warning channel chosen the same way; 3 and any other value
        // to info.
        int index = level - 1;
        if (index != 0) {
            if (index == 1) {
                if (fromService) {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.serviceError;
                } else if (monitored) {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.error;
                } else {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.unmonitoredError;
                }
            } else if (index != 3) {
                if (index != 4) {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.info;
                } else if (fromService) {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.serviceWarn;
                } else if (!monitored) {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.unmonitoredWarn;
                } else {
                    MeasurementLog log = ((MeasurementService)logBridge.service).log;
                    MeasurementService.ensureLog(log);
                    channel = log.warn;
                }
            } else {
                MeasurementLog log = ((MeasurementService)logBridge.service).log;
                MeasurementService.ensureLog(log);
                channel = log.verbose;
            }
        } else {
            MeasurementLog log = ((MeasurementService)logBridge.service).log;
            MeasurementService.ensureLog(log);
            channel = log.debug;
        }
        // Up to three arguments are passed on. A list of four or more logs only the message and
        // drops every argument.
        int size = args.size();
        if (size == 0) {
            channel.log(message);
        } else if (size == 1) {
            channel.logWithArg(message, args.get(0));
        } else if (size == 2) {
            // The two-argument call takes the arguments before the message, unlike the one- and
            // three-argument calls.
            channel.logWithTwoArgs(args.get(0), args.get(1), message);
        } else if (size != 3) {
            channel.log(message);
        } else {
            channel.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
        }
    }

    public void maybeStartSession(long timeMillis) {
        SessionManager sessionManager = (SessionManager)target;
        sessionManager.checkOnWorker();
        // Unlike checkForegroundSession, this also requires the service to be ready before
        // touching session state.
        sessionManager.checkReady();
        MeasurementService service = (MeasurementService)sessionManager.service;
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.ensurePrefs(prefs);
        if (prefs.isSessionTimedOut(timeMillis)) {
            MeasurementService.ensurePrefs(prefs);
            prefs.startNewSession.set(true);
            // A timed-out session also resets the session helper before a new one is flagged.
            service.getSessionHelper().reset();
        }
        MeasurementService.ensurePrefs(prefs);
        // The activity time is recorded on every call, whether or not a session starts, so the
        // next timeout is measured from this call.
        prefs.lastActiveTime.set(timeMillis);
        if (prefs.startNewSession.get()) {
            startSession(timeMillis);
        }
    }

    public void setSourceFromPriority(ConsentType consentType, int priority) {
        ConsentSource source;
        // Maps priority to source: -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST, 30 gives
        // INITIALIZATION, and any other value, such as 10, gives UNSET.
        if (priority != -30) {
            if (priority != -20) {
                if (priority == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (priority != 0) {
                    source = priority != 30 ? ConsentSource.UNSET : ConsentSource.INITIALIZATION;
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        EnumMap enumMap = (EnumMap)target;
        enumMap.put(consentType, source);
    }

    public void startSession(long timeMillis) {
        SessionManager sessionManager = (SessionManager)target;
        sessionManager.checkOnWorker();
        MeasurementService service = (MeasurementService)sessionManager.service;
        // When measurement is disabled, nothing is recorded, not even lastActiveTime, and the
        // new-session flag stays set.
        if (!service.isEnabled()) {
            return;
        }
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.ensurePrefs(prefs);
        prefs.lastActiveTime.set(timeMillis);
        service.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MeasurementLog log = service.log;
        MeasurementService.ensureLog(log);
        // The log records elapsed realtime since boot, while the session id below is taken from
        // the wall-clock timeMillis.
        log.verbose.logWithArg("Session started, time", elapsedRealtime);
        // The session id is whole seconds: 5500 ms gives id 5. The same value goes into the "_sid"
        // user property, the prefs and the "_s" event.
        long sessionId = timeMillis / 1000;
        Long sessionIdValue = sessionId;
        EventLogger eventLogger = service.eventLogger;
        MeasurementService.ensureEventLogger(eventLogger);
        eventLogger.setUserProperty(timeMillis, sessionIdValue, "auto", "_sid");
        MeasurementService.ensurePrefs(prefs);
        prefs.sessionId.set(sessionId);
        // Clearing the flag here stops maybeStartSession from starting the session again until
        // another timeout sets it.
        prefs.startNewSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        MeasurementService.ensureEventLogger(eventLogger);
        eventLogger.logEventAt(timeMillis, bundle, "auto", "_s");
        String rollouts = prefs.featureRollouts.get();
        // The "_ssr" event is sent only when rollouts are stored; an empty or null value ends the
        // method after "_s".
        if (TextUtils.isEmpty(rollouts)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", rollouts);
        MeasurementService.ensureEventLogger(eventLogger);
        eventLogger.logEventAt(timeMillis, bundle2, "auto", "_ssr");
    }

    public void setSource(ConsentType consentType, ConsentSource source) {
        // Overwrites any earlier source for the type. Unlike setSourceFromPriority, it stores the
        // value directly, and target must be the consent EnumMap.
        EnumMap enumMap = (EnumMap)target;
        enumMap.put(consentType, source);
    }
}
