package core;

/** Told the outcome of a licence check: a purchase is valid, the trial runs, or neither. */
public interface LicenseListener {
    void onLicensed();

    void onTrial();

    void onUnlicensed();
}
