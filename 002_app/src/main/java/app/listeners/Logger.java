/*
 * Implements every camera listener callback with an empty body, so an instance receives all camera
 * events and ignores them. The private helpers in the class also have empty bodies. The mode
 * passed to the constructor is stored in a field, but none of the methods shown here branch on it.
 */
package app.listeners;

import app.camera2.CameraListener;

import java.util.ArrayList;
import java.util.List;

public final class Logger implements CameraListener {
    /**
     * No method in this class reads mode; it is only set by the constructor.
     */
    public final int mode;

    @Override
    public final void onCacheCleared() {

    }

    @Override
    public final void onConnected() {

    }

    @Override
    public final void onDeviceReset(short value) {

    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onEventsReceived(short code, ArrayList events) {

    }

    @Override
    public final void onFormatChanged(final int handle, final short format) {

    }

    private final void applyShortList(final short sh, final ArrayList list) {

    }

    private final void pulseShortList(final short sh, final ArrayList list) {

    }

    private final void pulseLoop() {

    }

    @Override
    public final void onHandlesChanged(List handles) {

    }

    private final void pulseNone() {

    }

    private final void applyList(final List list) {

    }

    private final void pulseList(final List list) {

    }

    private final void applyCount(final int count) {

    }

    private final void pulseCount(final int count) {

    }

    private final void applyIndex(final int count) {

    }

    private final void pulseIndex(final int count) {

    }

    private final void applyIndexShort(final int count, final short sh) {

    }

    private final void pulseIndexShort(final int count, final short sh) {

    }

    private final void pulseShort(final short sh) {

    }

    private final void applyShort(final short sh) {

    }

    @Override
    public final void onRefresh() {

    }

    private final void pulseFlag(final int flag) {

    }

    private final void applyFlag(final int flag) {

    }

    private final void flushEvents() {

    }

    private final void clearEvents() {

    }

    private final void releaseEvents() {

    }

    private final void resetEvents() {

    }


    private final void applyLevel(final int level) {

    }

    private final void pulseLevel(final int level) {

    }

    private final void applyLevelRatio(final int level, final float ratio) {

    }

    private final void pulseLevelRatio(final int level, final float ratio) {

    }

    @Override
    public final void onObjectAdded(final int handle) {

    }

    @Override
    public final void onObjectRemoved(final int handle) {

    }

    @Override
    public final void onStorageRemoved(final int storageId) {

    }

    @Override
    public final void onProgress(final int handle, final float progress) {

    }


    private final void closeEvents() {

    }

    private final void openEvents() {

    }

    @Override
    public final void onPropertyChanged(String name, String value) {

    }

    @Override
    public final void onSessionClosed() {

    }

    private final void applyText(final String first, final String second) {

    }

    private final void pulseText(final String first, final String second) {

    }

    @Override
    public final void onThumbnailReady(final int handle) {

    }

    private final void stopEvents() {

    }

    private final void startEvents() {

    }

    private final void applyOffset(final int offset) {

    }

    private final void pulseOffset(final int offset) {

    }

    @Override
    public final void onHandleUpdated(int handle) {

    }

    /**
     * Any int is accepted as the mode, because no callback depends on it.
     */
    public Logger(final int mode) {
        this.mode = mode;
    }
}
