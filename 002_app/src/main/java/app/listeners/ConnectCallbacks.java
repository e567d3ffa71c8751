package app.listeners;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.l0_2;
import app.camera2.CameraInfo;
import app.camera2.TransferListener;
import connection.ConnectStateHandler;
import permissions.PermissionChecker;
import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.R;

public final class ConnectCallbacks implements ConnectListener, ConnectStateHandler, TransferListener
{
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
		UpdatingTask run = new UpdatingTask(this, updating, checkMode);
		activity.runOnUiThread(run);
	}

	public void showToast(int color, String text)
	{
		activity.updateConnectionState(color, text);
	}
	
	public void logConnect(String message)
	{
		activity.cameraApp.logAnalyticsEvent("Connect", message);
	}

	public void logTrial(String category, String event)
	{
		activity.cameraApp.logFirebaseEvent(category, event);
	}
	
	public boolean hasNoLocationPermission()
	{
		return PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onCreate()
	{
		switch (mode)
		{
			case 0:
				activity.cameraApp.active = true;
				activity.cameraApp.logAnalyticsEvent("Iab", "Check trial");
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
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
	public void onResume()
	{
		switch (mode)
		{
			case 0:
				if (activity.cameraApp.hasUpgrade)
				{
					if (!activity.cameraApp.hasLite)
					{
						activity.cameraApp.logAnalyticsEvent("Iab", "UpgradeButNoLite");
					}
				}

				activity.cameraApp.active = true;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
				boolean firebaseTrial = preferences.getBoolean("lvsupported", false);
				if ((!activity.cameraApp.hasAnyLicense() || activity.cameraApp.hasProLicense() || !firebaseTrial)
					&& !activity.cameraApp.hasTrial)
				{
					activity.checkDeviceAvailability();
				}
				else
				{
					activity.cameraApp.logAnalyticsEvent("Iab", "Check trial");
					new l0_2(activity, activity.cameraApp.executor).d(activity.retryRunnable);
				}
				activity.updateLicenseLabel();
				activity.invalidateOptionsMenu();
				activity.updateDrawerHeader();
				break;
			default:
				activity.invalidateOptionsMenu();
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
		}
	}

	@Override
	public void onConnected()
	{
		switch (mode)
		{
			case 0:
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
	
	public void checkStartupDialog()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		if (sharedPrefs.getBoolean("showStartupDialog", false))
		{
			int requestNone = ConnectActivity.REQUEST_NONE;
			if (!activity.isFinishing())
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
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
		switch (mode)
		{
			case 2:
				if (remaining_seconds < 0
					&& (status == 2 || status == 1))
				{
					return;
				}
				activity.cameraApp.warnIfNotOnMainThread();
				activity.cameraApp.lastTimestamp = remaining_seconds;
				switch (status)
				{
					case 1:
					{
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial just started");
						activity.cameraApp.hasTrial = true;
						activity.invalidateOptionsMenu();
						activity.updateLicenseLabel();
						activity.checkDeviceAvailability();
						break;
					}
					case 5:
					{
						activity.cameraApp.lastTimestamp = -1;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial not yet started");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = true;
						checkStartupDialog();
						break;
					}
					case 2:
					{
						activity.cameraApp.logFirebaseEvent("Trial is running", ""+remaining_seconds);
						activity.cameraApp.hasTrial = true;
						activity.updateLicenseLabel();
						activity.invalidateOptionsMenu();
						activity.checkDeviceAvailability();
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
						activity.cameraApp.lastTimestamp = 0;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial is already over");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = false;
						checkStartupDialog();
						break;
					}
					case 3:
					{
						activity.cameraApp.lastTimestamp = 0;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial just ended");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = false;
						activity.updateLicenseLabel();
						ConnectActivity.showTrialExpiredDialog(activity, true);
						break;
					}
					default:
					{
						activity.cameraApp.lastTimestamp = -1;
						activity.cameraApp.hasTrial = false;
						activity.checkDeviceAvailability();
						break;
					}
				}
				activity.updateLicenseLabel();
				activity.updateDrawerHeader();
				break;
			default:
				if (remaining_seconds < 0
					&& (status == 2 || status == 1))
				{
					return;
				}
				activity.cameraApp.warnIfNotOnMainThread();
				activity.cameraApp.lastTimestamp = remaining_seconds;
				switch (status)
				{
					case 1:
					{
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial just started");
						activity.cameraApp.hasTrial = true;
						break;
					}
					case 5:
					{
						activity.cameraApp.lastTimestamp = -1;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial not yet started");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = true;
						break;
					}
					case 2:
					{
						activity.cameraApp.logFirebaseEvent("Trial is running", ""+remaining_seconds);
						activity.cameraApp.hasTrial = true;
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
						activity.cameraApp.lastTimestamp = 0;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial is already over");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = false;
						break;
					}
					case 3:
					{
						activity.cameraApp.lastTimestamp = 0;
						activity.cameraApp.logAnalyticsEvent("Iab", "Trial just ended");
						activity.cameraApp.hasTrial = false;
						activity.cameraApp.hasBonus = false;
						activity.updateLicenseLabel();
						ConnectActivity.showTrialExpiredDialog(activity, false);
						break;
					}
					default:
					{
						activity.cameraApp.lastTimestamp = -1;
						activity.cameraApp.hasTrial = false;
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
