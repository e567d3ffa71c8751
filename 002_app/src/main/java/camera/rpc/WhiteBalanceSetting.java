package camera.rpc;

import java.util.ArrayList;

/**
 * The answer to the Remote API's getAvailableWhiteBalance: the current white balance mode and the
 * modes the camera offers, the current colour temperature (Kelvin, -1 when the mode has none) and
 * the colour temperatures the "Color Temperature" mode can be set to.
 */
public final class WhiteBalanceSetting {
    public String mode = "";
    public final ArrayList<String> modeOptions = new ArrayList<>();
    public int value = -1;
    public final ArrayList<Integer> temperatureOptions = new ArrayList<>();
}
