package app.values;

// PTP exposure program modes (ExposureProgramMode, 0x500E) the controllers test for.
public enum ExposureMode {
    Mode_M(1);

    // The property value the camera reports for the mode.
    public final int code;

    ExposureMode(int code) {
        this.code = code;
    }
}
