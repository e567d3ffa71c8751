/*
 * Connects connection, transfer and licensing callbacks for a ConnectActivity to that activity and
 * to its shared cameraApp object. Connection events go to activity.wifiCallback, and the warn,
 * notice and close events first clear activity.ipSearching. Licence and trial callbacks set flags
 * on cameraApp (active, trialActive, hasBonus, lastTime), log events, and then refresh the
 * activity's licence label, options menu and drawer header. The mode given at construction picks
 * the branch. The licence callbacks give mode 0 its own branch, and onTrialStatus gives mode 2 its
 * own branch. Every other value takes the default branch.
 */
package app.listeners;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.l0_2;
import app.camera2.CameraInfo;
import app.camera2.TransferListener;
import connection.ConnectStateHandler;
import core.LicenseListener;
import compat.PermissionChecker;
import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.R;

public final class ConnectCallbacks implements LicenseListener, ConnectStateHandler, TransferListener
{
	/**
	 * Picks the branch in every licence and trial callback, and is fixed for the object's life.
	 */
	public final int mode;
	public final ConnectActivity activity;
	
	public ConnectCallbacks(ConnectActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
    public void onStart()
    {
        activity.wifiCallback.onStart();
    }
    
    @Override
    public void onFinish()
    {
        activity.wifiCallback.onFinish();
    }
    
    @Override
    public void onWarn(String message)
    {
        // The search flag is cleared before forwarding, so a warning ends the activity's IP
        // search. onStart, onFinish and onStatusChanged leave the flag unchanged.
        activity.ipSearching = false;
        activity.wifiCallback.onWarn(message);
    }
    
    @Override
    public void onNotice(String message)
    {
        activity.ipSearching = false;
        activity.wifiCallback.onNotice(message);
    }

    @Override
    public void onStatusChanged(CameraInfo lightInfo)
    {
        activity.wifiCallback.onStatusChanged(lightInfo);
    }

    @Override
    public void onClose()
    {
        activity.ipSearching = false;
        activity.wifiCallback.onClose();
    }
    
	public void setUpdating(final boolean updating, final boolean checkMode)
    {
		// The task is built here and passed to runOnUiThread, so callers on any thread can use
		// this method while the view change runs on the UI thread.
		ViewVisibilityTask run = new ViewVisibilityTask(this, updating, checkMode);
		activity.runOnUiThread(run);
	}

	public void showToast(int color, String text)
	{
		// Goes by the code: this passes the colour and text on to updateConnectionState, and no
		// toast is built here.
		activity.updateConnectionState(color, text);
	}
	
	public void logConnect(String message)
	{
		activity.cameraApp.track("Connect", message);
	}

	public void logTrial(String category, String event)
	{
		activity.cameraApp.trackInfo(category, event);
	}
	
	public boolean hasNoLocationPermission()
	{
		// Returns true when fine location is missing, so callers test for the lacking case
		// directly.
		return PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onUnlicensed()
	{
		// In mode 0 an unlicensed result still marks the app active and starts the trial check.
		// Other modes only refresh the drawer header.
		switch (mode)
		{
			case 0:
				activity.cameraApp.active = true;
				activity.cameraApp.track("Iab", "Check trial");
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
				// Hands activity.retryRunnable to d on a new l0_2 built from the activity and the
				// app executor. onLicensed makes the same call on its trial path.
				new l0_2(activity, activity.cameraApp.executor).d(activity.retryRunnable);
				activity.updateLicenseLabel();
				activity.invalidateOptionsMenu();
				activity.updateDrawerHeader();
				break;
			default:
				int requestNone = ConnectActivity.REQUEST_NONE;
				activity.updateDrawerHeader();
				break;
		}
	}

	@Override
	public void onLicensed()
	{
		switch (mode)
		{
			case 0:
				// Only logs the upgrade-without-lite case. The flow below does not change.
				if (activity.cameraApp.hasSkuUpgrade)
				{
					if (!activity.cameraApp.hasSkuLite)
					{
						activity.cameraApp.track("Iab", "UpgradeButNoLite");
					}
				}

				activity.cameraApp.active = true;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
				// A missing preference reads as false.
				boolean firebaseTrial = preferences.getBoolean("lvsupported", false);
				// Takes the availability check when no trial is active and any one of these holds:
				// no lite-or-better licence, a pro licence, or the flag is false. Example: lite
				// true, pro false, flag true, trial inactive gives (false || false || false) &&
				// true = false, so the else branch runs the trial check.
				if ((!activity.cameraApp.hasLiteOrBetter() || activity.cameraApp.hasPro() || !firebaseTrial)
					&& !activity.cameraApp.trialActive)
				{
					activity.checkDeviceAvailability();
				}
				else
				{
					activity.cameraApp.track("Iab", "Check trial");
					new l0_2(activity, activity.cameraApp.executor).d(activity.retryRunnable);
				}
				activity.updateLicenseLabel();
				activity.invalidateOptionsMenu();
				activity.updateDrawerHeader();
				break;
			default:
				// Other modes refresh the menu, label and header in that order and touch no app
				// flags.
				activity.invalidateOptionsMenu();
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
		}
	}

	@Override
	public void onTrial()
	{
		switch (mode)
		{
			case 0:
				// The default branch does not set active and does not invalidate the options menu.
				activity.cameraApp.active = true;
				activity.updateLicenseLabel();
				activity.invalidateOptionsMenu();
				activity.updateDrawerHeader();
				break;
			default:
				int requestNone = ConnectActivity.REQUEST_NONE;
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
		}
	}
	
	/**
	 * Both paths end in checkDeviceAvailability, except when the startup preference is set while
	 * the activity is finishing. In that case nothing runs.
	 */
	public void checkStartupDialog()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		if (sharedPrefs.getBoolean("showStartupDialog", false))
		{
			int requestNone = ConnectActivity.REQUEST_NONE;
			if (!activity.isFinishing())
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
				// A missing counter starts at 0, so the first pass stores 1. apply writes in the
				// background.
				int count = preferences.getInt("startupcounter", 0);
				preferences.edit().putInt("startupcounter", count + 1).apply();
				
				activity.checkDeviceAvailability();
			}
		}
		else
		{
			int requestNone = ConnectActivity.REQUEST_NONE;
			activity.checkDeviceAvailability();
		}
	}
	
	@Override
	public void onTrialStatus(int status, long remaining_seconds)
	{
		// Mode 2 also runs availability checks and the startup check per status. The default
		// branch changes only state and the UI.
		switch (mode)
		{
			case 2:
				// A running or just-started report with a negative remaining time is dropped
				// before any state changes, including lastTime.
				if (remaining_seconds < 0
					&& (status == 2 || status == 1))
				{
					return;
				}
				activity.cameraApp.checkUiThread();
				// Stored first for every status. Statuses 5, 4, 3 and the default branch then
				// overwrite it with -1 or 0.
				activity.cameraApp.lastTime = remaining_seconds;
				// The log strings name the statuses: 1 just started, 5 not yet started, 2 running,
				// 4 already over, 3 just ended. Any other value counts as no trial.
				switch (status)
				{
					case 1:
					{
						activity.cameraApp.track("Iab", "Trial just started");
						activity.cameraApp.trialActive = true;
						activity.invalidateOptionsMenu();
						activity.updateLicenseLabel();
						activity.checkDeviceAvailability();
						break;
					}
					case 5:
					{
						activity.cameraApp.lastTime = -1;
						activity.cameraApp.track("Iab", "Trial not yet started");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = true;
						checkStartupDialog();
						break;
					}
					case 2:
					{
						activity.cameraApp.trackInfo("Trial is running", ""+remaining_seconds);
						activity.cameraApp.trialActive = true;
						activity.updateLicenseLabel();
						activity.invalidateOptionsMenu();
						activity.checkDeviceAvailability();
						// Adding 1800 rounds to the nearest hour, and adding 18 rounds the day up
						// once 6 or more hours remain. Example: 90000 s gives (91800)/3600 = 25 h,
						// which is over 24, so the message shows (25+18)/24 = 1 day. 5400 s gives
						// 7200/3600 = 2 h.
						long remaining_hours = (remaining_seconds + 1800) / 3600;
						long remaining_days = (remaining_hours + 18) / 24;
						if (remaining_hours > 24)
						{
							activity.showToast(1, activity.getString(R.string.trial_expires_days, remaining_days));
						}
						else
						{
							activity.showToast(1, activity.getString(R.string.trial_expires_hours, remaining_hours));
						}
						break;
					}
					case 4:
					{
						activity.cameraApp.lastTime = 0;
						activity.cameraApp.track("Iab", "Trial is already over");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = false;
						checkStartupDialog();
						break;
					}
					case 3:
					{
						activity.cameraApp.lastTime = 0;
						activity.cameraApp.track("Iab", "Trial just ended");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = false;
						activity.updateLicenseLabel();
						// Mode 2 passes true here, and the default branch passes false.
						ConnectActivity.showTrialExpiredDialog(activity, true);
						break;
					}
					default:
					{
						activity.cameraApp.lastTime = -1;
						activity.cameraApp.trialActive = false;
						activity.checkDeviceAvailability();
						break;
					}
				}
				// Runs after every status in mode 2. Here the options menu is invalidated only
				// inside the status 1 and 2 branches.
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
			// Same state changes as mode 2, but with no availability or startup checks. It also
			// ends by invalidating the menu for every status.
			default:
				if (remaining_seconds < 0
					&& (status == 2 || status == 1))
				{
					return;
				}
				activity.cameraApp.checkUiThread();
				activity.cameraApp.lastTime = remaining_seconds;
				switch (status)
				{
					case 1:
					{
						activity.cameraApp.track("Iab", "Trial just started");
						activity.cameraApp.trialActive = true;
						break;
					}
					case 5:
					{
						activity.cameraApp.lastTime = -1;
						activity.cameraApp.track("Iab", "Trial not yet started");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = true;
						break;
					}
					case 2:
					{
						activity.cameraApp.trackInfo("Trial is running", ""+remaining_seconds);
						activity.cameraApp.trialActive = true;
						long remaining_hours = (remaining_seconds + 1800) / 3600;
						long remaining_days = (remaining_hours + 18) / 24;
						if (remaining_hours > 24)
						{
							activity.showToast(1, activity.getString(R.string.trial_expires_days, remaining_days));
						}
						else
						{
							activity.showToast(1, activity.getString(R.string.trial_expires_hours, remaining_hours));
						}
						break;
					}
					case 4:
					{
						activity.cameraApp.lastTime = 0;
						activity.cameraApp.track("Iab", "Trial is already over");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = false;
						break;
					}
					case 3:
					{
						activity.cameraApp.lastTime = 0;
						activity.cameraApp.track("Iab", "Trial just ended");
						activity.cameraApp.trialActive = false;
						activity.cameraApp.hasBonus = false;
						activity.updateLicenseLabel();
						ConnectActivity.showTrialExpiredDialog(activity, false);
						break;
					}
					default:
					{
						activity.cameraApp.lastTime = -1;
						activity.cameraApp.trialActive = false;
						break;
					}
				}
				activity.invalidateOptionsMenu();
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
		}
	}
}
