/*
 * Controller with no camera-specific behaviour: every property-key getter returns 0, every action
 * is a no-op, and every query returns false, 0 or null, except isLensAttached, which returns true.
 * The two model factories are the only members that build anything. Each creates a new
 * ButtonAdapter over key -12000 with an empty list, so callers get a usable empty model rather
 * than null.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.listeners.Callback;

import app.camera2.CameraDownloadController;

import androidx.appcompat.app.AppCompatActivity;

import app.vision.TypedWrapper;

public class EmptyCameraSession extends RemoteCameraController {
    @Override
    public final short getSensorStatusKey() {
        // Every key getter in this class returns 0, so all key-based lookups share that single
        // value.
        return 0;
    }

    @Override
    public final boolean isReady() {
        // isReady, canCapture, isIdle, isStartable, isSettingsReady and isPending all report false
        // for this session.
        return false;
    }

    @Override
    public final int getStepCount(boolean flag) {
        // Count queries such as steps, bursts and columns all report zero.
        return 0;
    }

    @Override
    public final short getTableKey() {
        return 0;
    }

    @Override
    public final int getBurstCount() {
        return 0;
    }

    @Override
    public final ArrayList buildExposureCompList() {
        // Both list builders return null rather than an empty list, so callers must null-check
        // before iterating.
        return null;
    }

    @Override
    public final void bindModels(ButtonAdapter first, ButtonAdapter second) {
    }

    @Override
    public final short getFocusKey() {
        return 0;
    }

    @Override
    public final short getDriveModeKey() {
        return 0;
    }

    @Override
    public final boolean isExposureSimEnabled() {
        return false;
    }

    @Override
    public final short getExposureCompKey() {
        return 0;
    }

    @Override
    public final int getShutterSpeed() {
        return 0;
    }

    @Override
    public final void onLiveViewStateChanged(int level) {
    }

    @Override
    public final short getFocusModeKey() {
        return 0;
    }

    @Override
    public final void setFocusArea(int x, int y) {
    }

    @Override
    public final void onZoomChanged(int x, int y) {
    }

    @Override
    public final short getCompressionKey() {
        return 0;
    }

    @Override
    public final short getApertureKey() {
        return 0;
    }

    @Override
    public final void setExposureSimEnabled(boolean force) {
    }

    @Override
    public final int getColumnCount() {
        return 0;
    }

    @Override
    public final void moveFocus(int index, TypedWrapper preset) {
    }

    @Override
    public final short getMeteringKey() {
        return 0;
    }

    @Override
    public final short getLiveViewFlagKey() {
        return 0;
    }

    @Override
    public final short getPictureStyleKey() {
        return 0;
    }

    @Override
    public final void startBulb() {
    }

    @Override
    public final short getSceneModeKey() {
        return 0;
    }

    @Override
    public final void startCapture() {
    }

    @Override
    public final String formatValue(int value, short key) {
        // No value/key pair has text or an icon; both lookups return null.
        return null;
    }

    @Override
    public final Drawable getValueIcon(int value, short key) {
        return null;
    }

    @Override
    public final short getShutterKey() {
        return 0;
    }

    @Override
    public final void cancelBulb() {
    }

    @Override
    public final short getWhiteBalanceKey() {
        return 0;
    }

    @Override
    public final boolean canCapture() {
        return false;
    }

    @Override
    public final void bitsRemaining() {
    }

    @Override
    public final boolean supportsFocus() {
        return false;
    }

    @Override
    public final void refreshIsoForProgramMode() {
    }

    @Override
    public final boolean isAutoFocusLocked() {
        // The AF lock is never reported as held, and focus is reported unsupported.
        return false;
    }

    @Override
    public final boolean updateFormatIcon() {
        return false;
    }

    @Override
    public final void checkIntervalShot() {
    }

    @Override
    public final void onReleaseCapture() {
    }

    @Override
    public final void onTouchShutter(MotionEvent event) {
    }

    @Override
    public final boolean isBracketSupported() {
        // Bracketing is reported unsupported regardless of the camera.
        return false;
    }

    @Override
    public final void startTimerCapture(int index, Callback callback) {
    }

    @Override
    public final boolean isBulbHold() {
        return false;
    }

    @Override
    public final void queueCapture(Runnable runnable) {
    }

    @Override
    public final void onFormatChanged(ButtonAdapter first, ButtonAdapter second) {
    }

    @Override
    public final boolean isIdle() {
        return false;
    }

    @Override
    public final void onSelectionChanged(ButtonAdapter first, ButtonAdapter second) {
    }

    @Override
    public final boolean isStartable() {
        return false;
    }

    @Override
    public final boolean hasItems(ButtonAdapter first, ButtonAdapter second) {
        return false;
    }

    @Override
    public final ButtonAdapter createShutterModel() {
        // A new adapter is built on each call. The inherited host, sink and camera are cast to
        // AppCompatActivity, CameraView and CameraDownloadController, so they must be of those
        // types or null.
        return new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink, (CameraDownloadController) camera, (short) -12000, new ArrayList<>(), true);
    }

    @Override
    public final boolean isOverrideActive() {
        return false;
    }

    @Override
    public final ButtonAdapter createIsoModel() {
        // Takes the same arguments as createShutterModel, but each call still returns a separate
        // instance.
        return new ButtonAdapter((AppCompatActivity) host, this, (CameraView) sink, (CameraDownloadController) camera, (short) -12000, new ArrayList<>(), true);
    }

    @Override
    public final boolean isLensDetached(int value, short key) {
        return false;
    }

    @Override
    public final boolean isLensAttached(int value, short key) {
        // This is the only boolean query here that returns true, and it does so for every value
        // and key.
        return true;
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final boolean isAutoMode(int mode) {
        // The mode checks (auto, program, manual, center, Kelvin) are false for any argument.
        return false;
    }

    @Override
    public final short getBurstKey() {
        return 0;
    }

    @Override
    public final boolean isSettingsReady() {
        return false;
    }

    @Override
    public final ArrayList buildOptionList() {
        return null;
    }

    @Override
    public final short getAfAreaKey() {
        return 0;
    }

    @Override
    public final boolean isProgramMode(int index) {
        return false;
    }

    @Override
    public final short getSelfTimerKey() {
        return 0;
    }

    @Override
    public final boolean isManualMode(int index) {
        return false;
    }

    @Override
    public final Drawable getSignalDrawable(int mode) {
        return null;
    }

    @Override
    public final boolean isCenterMode(int index) {
        return false;
    }

    @Override
    public final short getBatteryKey() {
        return 0;
    }

    @Override
    public final boolean isKelvinMode(int index) {
        return false;
    }

    /**
     * All arguments pass unchanged to the RemoteCameraController constructor.
     */
    public EmptyCameraSession(AppCompatActivity host, CameraView view, CameraDownloadController cam) {
        super(host, view, cam);
    }
}
