/*
 * FeatureLink variant that reports 1048576, that is 1024 × 1024, for both counts.
 */
package app.camera2;

public final class LargeBufferConfig extends FeatureLink {
    @Override
    public final int getStorageCount() { return 1048576; }
    @Override
    public final int getSessionCount() { return 1048576; }
    public LargeBufferConfig(boolean z) { super(z); }
}
