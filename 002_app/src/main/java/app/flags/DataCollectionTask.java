/*
 * Runnable that stores a new default data-collection flag on the ConsentManager's
 * AppMeasurementImpl and then calls applyChanges on the manager. It reads the effective enabled
 * state before and after the change, and compares the old and new defaults. Based on those
 * comparisons it logs a debug or warning message.
 */
package app.flags;

import java.util.Objects;

public final class DataCollectionTask implements Runnable {
  public final boolean enabled;
  public final ConsentManager owner;

  public DataCollectionTask(ConsentManager owner, boolean enabled) {
    this.enabled = enabled;
    Objects.requireNonNull(owner);
    this.owner = owner;
  }

  @Override
  public final void run() {
    ConsentManager manager = this.owner;
    AppMeasurementImpl app = (AppMeasurementImpl) manager.app;
    boolean wasEnabled = app.isDataCollectionEnabled();
    Boolean previousDefault = app.dataCollectionDefaultEnabled;
    boolean wasDefaultEnabled;
    // A default that was never set counts as false, so setting false on a fresh app logs "already
    // set".
    if (previousDefault == null) {
      wasDefaultEnabled = false;
    } else {
      wasDefaultEnabled = app.dataCollectionDefaultEnabled;
    }

    boolean enabled = this.enabled;
    app.dataCollectionDefaultEnabled = enabled;
    if (wasDefaultEnabled == enabled) {
      ServiceLogger logger = app.logger;
      AppMeasurementImpl.checkInitialized(logger);
      logger.debug.log("Default data collection state already set to", enabled);
    }

    // The warning fires when the effective state did not change, or when it disagrees with the new
    // default.
    if (app.isDataCollectionEnabled() == wasEnabled
        || app.isDataCollectionEnabled() != (app.dataCollectionDefaultEnabled != null && app.dataCollectionDefaultEnabled)) {
      ServiceLogger logger = app.logger;
      AppMeasurementImpl.checkInitialized(logger);
      logger.warn.logValues(enabled, wasEnabled, "Default data collection is different than actual status");
    }

    // Runs in every case, whether or not anything was logged.
    manager.applyChanges();
  }
}
