package app.camera;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.listeners.Callback;

import app.camera2.CameraDownloadController;

import androidx.appcompat.app.AppCompatActivity;

import app.vision.TypedWrapper;

public final class EmptyCameraSession extends RemoteCameraController {
    @Override
    public final short getApertureKey() {
        return 0;
    }

    @Override
    public final boolean isAeLocked() {
        return false;
    }

    @Override
    public final int measureOverlay(boolean flag) {
        return 0;
    }

    @Override
    public final short getColorTempKey() {
        return 0;
    }

    @Override
    public final int getMovieState() {
        return 0;
    }

    @Override
    public final ArrayList getShutterOptions() {
        return null;
    }

    @Override
    public final void attachExposureItems(PropertyItem first, PropertyItem second) {
    }

    @Override
    public final short getFocusModeKey() {
        return 0;
    }

    @Override
    public final short getExposureCompKey() {
        return 0;
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final short getIsoKey() {
        return 0;
    }

    @Override
    public final int getFocusPosition() {
        return 0;
    }

    @Override
    public final void setZoom(int level) {
    }

    @Override
    public final short getWhiteBalanceKey() {
        return 0;
    }

    @Override
    public final void setFocusPoint(int x, int y) {
    }

    @Override
    public final void moveFocusPoint(int x, int y) {
    }

    @Override
    public final short getMeteringKey() {
        return 0;
    }

    @Override
    public final short getDriveModeKey() {
        return 0;
    }

    @Override
    public final void syncCaptureMode(boolean force) {
    }

    @Override
    public final int getRemainingShots() {
        return 0;
    }

    @Override
    public final void applyPreset(int index, TypedWrapper preset) {
    }

    @Override
    public final short getPictureStyleKey() {
        return 0;
    }

    @Override
    public final short getImageQualityKey() {
        return 0;
    }

    @Override
    public final short getAvailShotsKey() {
        return 0;
    }

    @Override
    public final void refreshSettings() {
    }

    @Override
    public final short getBatteryKey() {
        return 0;
    }

    @Override
    public final void stopLiveView() {
    }

    @Override
    public final String formatValue(int value, short key) {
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
    public final void startLiveView() {
    }

    @Override
    public final short getFocusMeteringKey() {
        return 0;
    }

    @Override
    public final boolean canZoom() {
        return false;
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final boolean canFocus() {
        return false;
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final boolean supportsBracketing() {
        return false;
    }

    @Override
    public final boolean supportsTouchAf() {
        return false;
    }

    @Override
    public final void capture() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
    }

    @Override
    public final boolean isLiveViewActive() {
        return false;
    }

    @Override
    public final void requestValue(int index, Callback callback) {
    }

    @Override
    public final boolean isRecording() {
        return false;
    }

    @Override
    public final void runWhenReady(Runnable runnable) {
    }

    @Override
    public final void attachFocusItems(PropertyItem first, PropertyItem second) {
    }

    @Override
    public final boolean supportsMovie() {
        return false;
    }

    @Override
    public final void attachWhiteBalanceItems(PropertyItem first, PropertyItem second) {
    }

    @Override
    public final boolean supportsBulb() {
        return false;
    }

    @Override
    public final boolean attachOptionalItems(PropertyItem first, PropertyItem second) {
        return false;
    }

    @Override
    public final PropertyItem createPrimaryItem() {
        return new PropertyItem((AppCompatActivity) host, this, (CameraView) sink, (CameraDownloadController) camera, (short) -12000, new ArrayList<>(), true);
    }

    @Override
    public final boolean isOverrideActive() {
        return false;
    }

    @Override
    public final PropertyItem createSecondaryItem() {
        return new PropertyItem((AppCompatActivity) host, this, (CameraView) sink, (CameraDownloadController) camera, (short) -12000, new ArrayList<>(), true);
    }

    @Override
    public final boolean isValueSupported(int value, short key) {
        return false;
    }

    @Override
    public final boolean isValueEnabled(int value, short key) {
        return true;
    }

    @Override
    public final boolean hasExposureSim() {
        return false;
    }

    @Override
    public final boolean canSetMode(int mode) {
        return false;
    }

    @Override
    public final short getBracketingKey() {
        return 0;
    }

    @Override
    public final boolean isWifiConnection() {
        return false;
    }

    @Override
    public final ArrayList getApertureOptions() {
        return null;
    }

    @Override
    public final short getAfAreaKey() {
        return 0;
    }

    @Override
    public final boolean isSelectable(int index) {
        return false;
    }

    @Override
    public final short getFlashKey() {
        return 0;
    }

    @Override
    public final boolean isOptionVisible(int index) {
        return false;
    }

    @Override
    public final Drawable getModeIcon(int mode) {
        return null;
    }

    @Override
    public final boolean isEditable(int index) {
        return false;
    }

    @Override
    public final short getExposureModeKey() {
        return 0;
    }

    @Override
    public final boolean isLocked(int index) {
        return false;
    }

    public EmptyCameraSession(AppCompatActivity host, CameraView view, CameraDownloadController cam) {
        super(host, view, cam);
    }
}
