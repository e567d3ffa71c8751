/*
 * Keeps ShutterDelayConfig's delay rule but reports support only for device keys 0x501C and
 * 0x500A.
 */
package app.camera2;

public final class ExtendedModeConfig extends ShutterDelayConfig {

    public ExtendedModeConfig(final int modeIndex) {
        super(modeIndex);
    }

    @Override
    public final boolean isSupported(final short deviceKey) {
        return deviceKey == 0x501C || deviceKey == 0x500A;
    }

}
