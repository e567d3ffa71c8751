package camera.rpc;

import java.util.ArrayList;

public final class CameraEvent {
    public final ArrayList modes = new ArrayList();
    public String modeLabel = "";
    public boolean modeEnabled = false;
    public String formatLabel = "";
    public final ArrayList formats = new ArrayList();
    public String sizeLabel = "";
    public final ArrayList sizes = new ArrayList();
    public String qualityLabel = "";
    public final ArrayList qualities = new ArrayList();
    public String whiteBalanceLabel = "";
    public final ArrayList whiteBalances = new ArrayList();
    public String exposureLabel = "";
    public final ArrayList exposures = new ArrayList();
    public String focusLabel = "";
    public final ArrayList focusModes = new ArrayList();
    public String meteringLabel = "";
    public final ArrayList meterings = new ArrayList();
    public int apertureIndex = 0;
    public int isoIndex = 0;
    public int evIndex = 0;
    public int driveIndex = 0;
    public String driveLabel = "";
    public int flashIndex = 0;
    public int timerIndex = 0;
    public int selectedIndex = -1;
    public String selectedLabel = "";
    public final ArrayList extras = new ArrayList();
    public String extrasLabel = "";
    public final ArrayList options = new ArrayList();
    public String optionsLabel = "";
    public final ArrayList presets = new ArrayList();
    public int presetIndex = 0;
    public final ArrayList ranges = new ArrayList();
    public final ArrayList histories = new ArrayList();
    public final ArrayList logs = new ArrayList();
    public boolean busy = false;
}
