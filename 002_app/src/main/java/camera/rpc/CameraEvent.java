/*
 * Holds a camera's reported settings and status as public mutable fields and has no methods of its
 * own. Strings start empty, numbers at 0, flags false and lists empty, except selectedIndex and
 * colorTemperature, which start at -1. Every list is final, so an update must change a list's
 * contents rather than replace it, and the untyped lists accept any element type.
 */
package camera.rpc;

import java.util.ArrayList;

public final class CameraEvent {
    /**
     * The raw lists and the label and index fields down to busy sit apart from the typed block
     * below, and nothing here ties an index field to a list.
     */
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
    /**
     * Starts at -1, unlike the other index fields, so it does not point at the first entry of any
     * list until set.
     */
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

    // The camera's state as getEvent reports it (the Remote API's names; values "" / 0 / empty until reported).
    public final ArrayList<String> supportedApis = new ArrayList<>();
    public String status = "";
    public boolean liveviewStatus = false;
    public String currentFunction = "";
    public final ArrayList<String> functionNames = new ArrayList<>();
    public boolean zoomAvailable = false;
    public int batteryLevel = 0;
    public int recordableImages = 0;
    /** URLs of the pictures just taken (takePicture) and of continuous shooting (contShooting). */
    public final ArrayList<String> newObjects = new ArrayList<>();
    public final ArrayList<String> newContent = new ArrayList<>();
    public String currentShutter = "";
    public final ArrayList<String> shutterOptions = new ArrayList<>();
    public String exposureMode = "";
    public final ArrayList<String> exposureModeCandidates = new ArrayList<>();
    public String fNumber = "";
    public final ArrayList<String> fNumberCandidates = new ArrayList<>();
    public String isoSpeedRate = "";
    public final ArrayList<String> isoSpeedRateCandidates = new ArrayList<>();
    /** Exposure compensation as an index between rangeMin and rangeMax; rangeStep 1 = 1/3 EV, 2 = 1/2 EV. */
    public int exposureCompensation = 0;
    /**
     * Worked case: rangeMin -9, rangeMax 9 and rangeStep 1 span -3 EV to +3 EV, so
     * exposureCompensation 3 means +1 EV; with rangeStep 2, the same index means +1.5 EV.
     */
    public int rangeMin = 0;
    public int rangeMax = 0;
    public int rangeStep = 0;
    public String whiteBalanceMode = "";
    /**
     * Starts at -1 rather than 0, unlike the other numbers in this block.
     */
    public int colorTemperature = -1;
    /** still, movie, audio, intervalstill, ... */
    public String shootMode = "";
    public final ArrayList<String> shootModeCandidates = new ArrayList<>();
    /** Single, Continuous, Spd Priority Cont., ... */
    public String contShootingMode = "";
    public final ArrayList<String> contShootingModeCandidates = new ArrayList<>();
    public String continuousSpeed = "";
    public final ArrayList<String> continuousSpeedOptions = new ArrayList<>();
    /**
     * Its options list holds Integers, the only list of non-String values in the typed block.
     */
    public int selfTimerSeconds = 0;
    public final ArrayList<Integer> selfTimerOptions = new ArrayList<>();
    public String stillQuality = "";
    public final ArrayList<String> stillQualityCandidates = new ArrayList<>();
    public String focusMode = "";
    public final ArrayList<String> focusModeCandidates = new ArrayList<>();
}
