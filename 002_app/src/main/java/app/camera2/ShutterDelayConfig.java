package app.camera2;

import app.flags.FlagType2;

/**
 * Configuration that asks for a delay of 2500 while property 0x5004 holds one of a few values
 */

public class ShutterDelayConfig extends FlagType2 {

    public ShutterDelayConfig(final int modeIndex) {
        super(modeIndex);
    }

    @Override
    public final int getSessionId(CameraDownloadController controller) {
        int mode = controller.getPropertyValue((short) 0x5004);
        // Values 8 through 13 of property 0x5004 give 2500. Any other value gives 0.
        if (mode == 8 || mode == 9
                || mode == 12 || mode == 13
                || mode == 10 || mode == 11
        ) {
            return 2500;
        }
        return 0;
    }
}
