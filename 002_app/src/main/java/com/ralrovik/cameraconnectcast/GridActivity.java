/*
 * Hosts the main grid of a connected camera's files. It takes callbacks from the shared
 * CameraDownloadController and turns them into grid, sticky-header, menu and notification updates,
 * and it drives selection, filtering, storage switching, sorting and auto-download. A load starts
 * in onCreate or onNewIntent with reloadObjects. onRefresh then fills missing object infos from
 * the local database or the camera, rebuilding that cache when needed, and initResult finishes by
 * pruning and sorting handles and restoring auto-download. The flags listLoaded, reloadPending and
 * menuEnabled, plus resumed and started from the lifecycle, gate most UI work. Filter and storage
 * changes clear the selection and the pending auto-download batch.
 */
package com.ralrovik.cameraconnectcast;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.w_2;
import com.android.billingclient.api.BillingClient;
import androidx.mediarouter.app.f_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.results.StorageResult;

import files.FileUtils;

import app.compat.NotificationBuilder;

import transfer.TransferCallback;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import c5.AutoDownloadSwitchListener;

import app.camera.WatchNodesListener;

import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.internal.Preconditions;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.documentfile.provider.DocumentFile;
import compat.PermissionChecker;
import com.google.android.material.navigation.NavigationView;
import com.ralrovik.ptpandroid.PtpDownloadService;


import androidx.appcompat.app.AppCompatActivity;

import g8.o_2;

import animation.ViewPostAction;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import app.listeners.DatabaseCleanupTask;
import app.listeners.DialogDismissListener;
import app.listeners.Logger;
import app.listeners.ButtonClickListener;
import app.listeners.GridActionListener;
import app.listeners.GridActivityListener;
import app.listeners.GridActivityTask;
import app.listeners.GridAdapter;
import app.listeners.GridDialogClickListener;
import app.listeners.GridTransferListener;
import app.listeners.PageItem;
import app.listeners.ProgressCounter;
import app.listeners.SpacingItemDecoration;
import app.listeners.ThumbRatingHolder;
import app.listeners.ThumbnailAdapter;


import n9.DirectoryDialog;

import packet.ByteReader;

import androidx.core.view.ViewCompat;
import o0.t1_2;
import o0.u1_2;
import o0.v1_2;
import o0.x1_2;

import app.camera2.CameraActionTask;
import app.camera2.CameraDownloadController;
import app.camera2.CameraOps;
import app.camera2.CameraTask;
import app.camera2.CameraListener;
import app.camera2.IdRef;
import app.camera2.ImageInfo;
import app.camera2.ImageDatabase;
import app.camera2.RatingIndex;
import app.camera2.ServiceLink;
import app.camera2.CameraInfo;
import app.camera2.TaggedName;


import toast.ToastMaker;



public class GridActivity extends AppCompatActivity implements CameraListener, NavigationView.OnNavigationItemSelectedListener, MessageClient.OnMessageReceivedListener {
    /**
     * licenseChanged and licenseActive are static and are set together in onFormatChanged when one
     * particular type code arrives; licenseActive is true only when that event's handle is 1.
     * onSessionClosed clears licenseChanged, so the flag only reflects events of the current
     * session.
     */
    public static boolean licenseChanged;
    public static boolean licenseActive;
    public static boolean firstLaunch = true;
    public static final Logger emptyListener = new Logger(0);
    /**
     * These flags mirror the preference keys filterJpg, filterRaw, filterVid and filterLock, which
     * setupFilterButtons loads. For the first three, true means that file type is hidden, so the
     * button is drawn at full alpha when the flag is false. lockFilter works the other way round
     * and is drawn at full alpha when true. setActionButtonsVisible passes them to the controller
     * only while the buttons are shown.
     */
    public boolean jpgFilter;
    public boolean rawFilter;
    public boolean vidFilter;
    public boolean lockFilter;
    public View noFilesMatchingView;
    public View noFilesFoundView;
    public ProgressBar loadingIndicator;
    public ProgressDialog cacheDialog;
    public ProgressDialog unusedDialog;
    /**
     * shareFiles collects the temp files written by saveBitmapForShare. onActivityResult hands
     * them to a TransferCallback five seconds after request 1010 returns, and scheduleShare logs
     * their count. shareAttempts feeds the retry delay computed in scheduleShare.
     */
    public ArrayList shareFiles;
    public int downloadCount;
    public int shareAttempts;
    /**
     * onStart sets filtersReady. Until then the four toggleFilter methods return at once, so a
     * click that arrives before the activity has started changes nothing.
     */
    public boolean filtersReady;
    public View bottomToolbar;
    public CCC app;
    public NotificationManager notificationManager;
    public CameraDownloadController camera;
    public NotificationBuilder lockscreenNotification;
    public w_2 purchaseTracker;
    public NotificationBuilder serviceNotification;
    public f_2 actionReceiver;
    /**
     * resumed follows onResume and onPause, and started follows onStart and onStop. Most camera
     * callbacks only touch views while resumed is true, and initResult restores auto-download only
     * when both flags are set.
     */
    public boolean resumed;
    public boolean started;
    public RecyclerView gridView;
    public GridAdapter gridAdapter;
    public ThumbnailAdapter thumbAdapter;
    public GridLayoutManager layoutManager;
    public ThumbRatingHolder ratingHolder;
    public View headerBack;
    public View firstHeader;
    public int columnWidth;
    public boolean darkMode;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public TextView trialTextView;
    /**
     * autoDownload and autoDownloadUri are persisted as isAutoDownloadActive and lastAutoDirUri.
     * autoDownloadHandles collects handles reported by onObjectAdded until refreshTask is posted.
     * autoDownloadStart is the wall-clock time at which the first handle of the current batch
     * arrived, and it bounds the batching window.
     */
    public boolean autoDownload;
    public Uri autoDownloadUri;
    public ArrayList autoDownloadHandles;
    public long autoDownloadStart;
    public Handler handler;
    /**
     * listLoaded becomes true once initResult has accepted the object list. reloadPending stays
     * true from a reload request until the result or a cancel arrives. needsHandleLoad adds a
     * cancel button to the cache dialog in onRefresh and is cleared there. menuEnabled gates the
     * selection, storage and sort menu items.
     */
    public boolean listLoaded;
    public boolean menuEnabled;
    public boolean reloadPending;
    public boolean needsHandleLoad;
    public boolean toolbarOpen;
    /**
     * selectedHandles holds the handles currently chosen in the selection toolbar. changedHandles
     * records every handle added or removed since the toolbar opened, and both sets are cleared
     * together when it opens and when it closes. selectedHandleList is the list form that
     * onBulkDownloadResult uses for queueDownloads and for the count in its toast.
     */
    public HashSet selectedHandles;
    public HashSet changedHandles;
    public ArrayList selectedHandleList;
    /**
     * alive is set in onCreate only after every early finish() path has passed, and it is cleared
     * in onDestroy. Toasts, initResult, onDeviceReset and onConfigurationChanged check it, so none
     * of them runs against a half-built or destroyed activity.
     */
    public boolean alive;
    public final String tag = getClass().getSimpleName();
    public boolean castSupported = false;
    public final GridActivityListener castListener = new GridActivityListener(this, 1);
    public final GridActivityTask refreshTask = new GridActivityTask(this, 5);
    /**
     * The single-thread executor runs the database cleanup started by onRefresh and the
     * bulk-download TransferCallback one at a time, off the main thread; onDestroy calls
     * shutdownNow on it. sharing is volatile because the main thread sets it and
     * onBulkDownloadResult clears it, and while it is true a second bulk-download result is
     * ignored.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean sharing = false;
    /**
     * storageIndex selects an entry in storageIds: -1 shows all storages, while 0 and 1 pick the
     * first or second entry. onHandlesChanged refills storageIds and resets the index to -1.
     */
    public int storageIndex = -1;
    public final ArrayList storageIds = new ArrayList<>();
    public final GridActivityListener layoutListener = new GridActivityListener(this, 2);
    /**
     * castContext actually holds the cast SessionManager. onResume or onPause fetches it lazily,
     * and only when castSupported is true, then reuses it to add and remove castListener.
     */
    public SessionManager castContext = null;

    /**
     * Returns the width in pixels of the default display. Display.getSize is tried first, and a
     * NoSuchMethodError falls back to getWidth and getHeight. updateColumns divides this width by
     * the column count to size each cell.
     */
    public static int screen_width(AppCompatActivity activity) {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size.x;
    }

    /**
     * Enables or disables an icon in the given toolbar and dims its drawable to alpha 255 when
     * active or 70 when not. mutate() gives this view its own drawable state, so the alpha change
     * does not spread to other views drawn from the same resource.
     */
    public static void setIconState(int resId, View toolbar, boolean active) {
        ImageView item = toolbar.findViewById(resId);
        item.setEnabled(active);
        Drawable icon = item.getDrawable().mutate();
        if (active)
            icon.setAlpha(255);
        else
            icon.setAlpha(70);
    }

    /**
     * Maps a camera response code to a localized message and a short English description. The
     * description is tracked whenever the context is an Activity. A toast appears only while
     * showerror stays true, so codes marked showerror false, and every code that is not listed,
     * are logged but not shown. Two different codes share the StoreFull text, and two share
     * Access_Denied, with different descriptions.
     */
    public static void showResponseError(Context context, short errorcode) {
        boolean showerror = true;
        String errortext;
        String errordesc;

        switch (errorcode) {
            case -25136:
                errortext = context.getString(R.string.Response_StoreFull);
                errordesc = "ShootingFail";
                break;
            case -24565:
                errortext = context.getString(R.string.Response_Not_Liveview);
                errordesc = "Not liveview";
                break;
            case -24533:
                errortext = context.getString(R.string.Response_Access_Denied);
                errordesc = "Could not delete content";
                break;
            case -24318:
                errortext = context.getString(R.string.Response_Not_Ready);
                errordesc = "Not ready";
                break;
            case -24314:
                errortext = context.getString(R.string.Response_Memory_Not_Ready);
                errordesc = "Memory not ready";
                break;
            case 8211:
                errortext = context.getString(R.string.Response_StoreNotAvailable);
                errordesc = "Store not available";
                break;
            case 8217:
                errortext = context.getString(R.string.Response_Busy);
                errordesc = "Busy";
                break;
            case -24572:
                errortext = context.getString(R.string.Response_Invalid_Status);
                errordesc = "Invalid status";
                break;
            case -24571:
                errortext = context.getString(R.string.Response_Set_Property_Not_Supported);
                errordesc = "SetProperty not supported";
                showerror = false;
                break;
            case 8194:
                errortext = context.getString(R.string.Response_General_Error);
                errordesc = "General error";
                break;
            case 8195:
                errortext = context.getString(R.string.Response_Session_Not_Open);
                errordesc = "Session not open";
                break;
            case 8197:
                errortext = context.getString(R.string.Response_Operation_Not_Supported);
                errordesc = "Operation not supported";
                showerror = false;
                break;
            case 8198:
                errortext = context.getString(R.string.Response_Parameter_Not_Supported);
                errordesc = "Parameter not supported";
                showerror = false;
                break;
            case 8201:
                errortext = context.getString(R.string.Response_Invalid_ObjectHandle);
                errordesc = "Object not found";
                showerror = false;
                break;
            case 8202:
                errortext = context.getString(R.string.Response_Device_Property_Not_Supported);
                errordesc = "Device-Property not supported";
                showerror = false;
                break;
            case 8204:
                errortext = context.getString(R.string.Response_StoreFull);
                errordesc = "Store full";
                break;
            case 8205:
                errortext = context.getString(R.string.Response_Object_Write_Protected);
                errordesc = "Object is write-protected";
                break;
            case 8207:
                errortext = context.getString(R.string.Response_Access_Denied);
                errordesc = "Access denied";
                break;
            case 8208:
                errortext = context.getString(R.string.Response_NoThumbnailPresent);
                errordesc = "Thumb not found";
                break;
            case 8219:
                errortext = context.getString(R.string.Response_Invalid_Device_Property_Format);
                errordesc = "Invalid device-property format";
                showerror = false;
                break;
            case 8220:
                errortext = context.getString(R.string.Response_Invalid_Device_Property_Value);
                errordesc = "Invalid device-property value";
                showerror = false;
                break;
            case 8221:
                errortext = context.getString(R.string.Response_Invalid_Parameter);
                errordesc = "Invalid parameter";
                showerror = false;
                break;
            case 8222:
                errortext = context.getString(R.string.Response_SessionAlreadyOpened);
                errordesc = "Session already open";
                break;
            default:
                // An unlisted code is described as "0x" followed by ByteReader.dump of two bytes,
                // the high byte of the short first and then the low byte. The same text becomes
                // errortext, although no toast is shown for it.
                errordesc = "0x" + ByteReader.dump(new byte[]{(byte) (errorcode >> 8), (byte) errorcode});
                errortext = errordesc;
                showerror = false;
                break;
        }

        CCC application;
        // Tracking needs the CCC application, which is reached only through an Activity context.
        // For any other Context nothing is logged, but a shown error still toasts.
        if (context instanceof Activity) {
            application = (CCC) ((Activity) context).getApplication();
        } else {
            application = null;
        }
        if (application != null) {
            application.trackInfo("Response not Ok", errordesc);
        }

        if (showerror) {
            ToastMaker.makeText(context, errortext, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Completes a list load once the object infos are in. It dismisses the cache dialog, marks the
     * list loaded, prunes and sorts handles, notifies listeners, restores auto-download and may
     * offer the trial. It does nothing unless the controller exists and is connected and the
     * activity is alive and not finishing, so a late callback after a disconnect or destroy is
     * dropped.
     */
    public static void initResult(GridActivity activity) {
        CameraDownloadController controller = activity.camera;
        if (controller != null && controller.connected && !activity.isFinishing() && activity.alive) {
            Dialog dialog = activity.cacheDialog;
            if (dialog != null)
                dialog.dismiss();
            activity.cacheDialog = null;
            activity.listLoaded = true;
            activity.menuEnabled = true;
            activity.reloadPending = false;

            // This pass is diagnostic only. Each handle still without an ImageInfo is logged with
            // its position and the total, and one summary flag is tracked, but nothing changes
            // here. The pruning further down removes such handles.
            boolean foundNullHandle = false;
            for (int i = 0; i < activity.camera.getHandleCount(); i++) {
                int handle = activity.camera.getHandle(i);
                if (activity.camera.getItem(handle) == null) {
                    Log.e("GridActivity",
                            new StringBuilder("handle is still null ").append(i).append("/").append(activity.camera.getHandleCount()).append(" ").append(handle)
                                    .toString());
                    foundNullHandle = true;
                }
            }
            activity.app.trackInfo("hasAllObjInfosLoaded", "foundNullHandle:" + foundNullHandle);

            // pendingInfoCallback is where onRefresh parks its refresh runner. It is cleared here
            // before CameraActionTask 4 is queued on the camera thread, the same pair of steps
            // that onRebuildCancel and onSessionClosed perform.
            CameraDownloadController camera = activity.camera;
            camera.pendingInfoCallback = null;
            camera.runOnCameraThread(new CameraActionTask(camera, 4));

            SharedPreferences psdf = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // showStartupDialog becomes true after the first successful load, and nothing in this
            // class clears it. updateMenuItems uses it for the rate item, and
            // onOptionsItemSelected uses it to choose between the purchase screen and the
            // not-yet-connected dialog.
            if (!psdf.getBoolean("showStartupDialog", false)) {
                psdf.edit().putBoolean("showStartupDialog", true).apply();
            }

            if (!psdf.contains("firstConnectTime")) {
                psdf.edit().putLong("firstConnectTime", System.currentTimeMillis()).apply();
            } else {
                psdf.getLong("firstConnectTime", -1L);
                System.currentTimeMillis();
            }

            // Drop handles whose object info is missing, invalid or filtered out
            CameraDownloadController cleanup = activity.camera;
            // Handles are collected first and then removed in one removeAll, because removing from
            // handleList inside the for-each would throw ConcurrentModificationException. A handle
            // is kept only if its ImageInfo exists, is valid and passes isSupportedFile for its
            // status and file name. The survivors are sorted and the visible list is rebuilt from
            // them.
            ArrayList toRemove = new ArrayList<>();
            for (Object handle : cleanup.handleList) {
                ImageInfo imageInfo = (ImageInfo) cleanup.itemsByHandle.get(handle);
                if (imageInfo != null && imageInfo.isValid() && cleanup.isSupportedFile(imageInfo.getStatus(), imageInfo.getFileName())) {
                    continue;
                }
                toRemove.add(handle);
            }
            cleanup.handleList.removeAll(toRemove);
            cleanup.sortHandles(cleanup.handleList);
            cleanup.rebuildVisibleList();

            // Iterate over a copy, in case a listener removes itself during this operation.
            for (Object listener : new Vector<>(cleanup.listeners)) {
                ((CameraListener) listener).onCacheCleared();
            }

            // Auto-download resumes only when the activity is both started and resumed, the camera
            // is connected, its capabilities exist and report isSupported, and the plan is lite or
            // better. In every other case the stored isAutoDownloadActive flag is reset to false,
            // so the feature does not come back on a later connect either.
            CameraOps ops;
            if (activity.resumed && activity.started && activity.camera.connected
                    && (ops = activity.camera.capabilities) != null && ops.isSupported() && activity.app.hasLiteOrBetter()) {
                activity.autoDownload = psdf.getBoolean("isAutoDownloadActive", false);
                if (activity.autoDownload) {
                    // The last chosen folder is read back from lastAutoDirUri and parsed into
                    // autoDownloadUri before the toast and the service start.
                    String uri = psdf.getString("lastAutoDirUri", null);
                    if (uri != null && (activity.autoDownloadUri = Uri.parse(uri)) == null) {
                        activity.autoDownload = false;
                    }
                    if (activity.autoDownload) {
                        activity.showToast(Toast.LENGTH_SHORT, "autodownload active");
                        activity.startAutoDownloadService();
                    }
                }
            } else {
                psdf.edit().putBoolean("isAutoDownloadActive", false).apply();
            }

            if (activity.resumed) {
                if (!activity.isFinishing()) {
                    SharedPreferences pl = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                    // connectcount grows by one for each load that finishes while the activity is
                    // resumed and not finishing. It drives the trial dialog below and the rate
                    // item in updateMenuItems.
                    long connectCount = pl.getLong("connectcount", 0L) + 1L;
                    pl.edit().putLong("connectcount", connectCount).apply();
                }

                // The trial offer needs hasBonus and a plan below full, meaning hasPro or
                // hasLiteOrBetter is false. It shows on connect counts 1, 4, 11, 18 and so on. For
                // cnt 11, cnt >= 4 and (11 - 4) % 7 == 0, so it shows. For cnt 5, (5 - 4) % 7 is
                // 1, so it does not. A touch outside the dialog does not dismiss it.
                if (!activity.isFinishing() && (!activity.app.hasPro() || !activity.app.hasLiteOrBetter()) && activity.app.hasBonus) {
                    long cnt = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                            .getLong("connectcount", 0L);
                    if (cnt == 1L || cnt >= 4L && (cnt - 4L) % 7L == 0L) {
                        activity.app.track("Grid", "show starttrialdialog");
                        Dialog conectdialog = new AlertDialog.Builder(activity, R.style.AlertTheme)
                                .setTitle(activity.getString(R.string.start_trial_dialog_title))
                                .setMessage(activity.getString(R.string.start_trial_dialog_message))
                                .setNegativeButton(activity.getString(R.string.start_trial_dialog_no), new GridDialogClickListener(activity, 4))
                                .setPositiveButton(activity.getString(R.string.start_trial_dialog_yes), new GridDialogClickListener(activity, 6))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .create();
                        conectdialog.setCanceledOnTouchOutside(false);
                        conectdialog.show();
                    }
                }
                // After a load, the filter buttons appear only for lite or better, and the empty
                // state, menu and grid are refreshed. The selection count is recomputed if the
                // toolbar is open. invalidateOptionsMenu runs again at the end, after those steps
                // have changed state.
                activity.setActionButtonsVisible(activity.app.hasLiteOrBetter());
                activity.updateEmptyState();
                activity.invalidateOptionsMenu();
                activity.thumbAdapter.notifyDataSetChanged();
                activity.runOnUiThread(new GridActivityTask(activity, 4));
                if (activity.toolbarOpen)
                    activity.updateSelectionCount();

                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * Disconnects the controller before finishing the activity.
     */
    public static void disconnectAndFinish(GridActivity activity) {
        activity.camera.disconnect();
        activity.finish();
    }

    /**
     * Flips the lock filter, saves it under filterLock and draws the button at full alpha while
     * the filter is on. The selection, the selection toolbar and the pending auto-download batch
     * are discarded because the visible set changes. The grid, empty state, menu and sticky header
     * are refreshed afterwards. The toggle is ignored until onStart has set filtersReady.
     */
    public static void toggleFilterLock(GridActivity activity, SharedPreferences p, ImageButton btnLock, int buttonalphaInactive) {
        if (!activity.filtersReady)
            return;
        activity.lockFilter = !activity.lockFilter;
        p.edit().putBoolean("filterLock", activity.lockFilter).apply();
        int buttonalphaActive = 255;
        btnLock.getBackground().setAlpha(activity.lockFilter ? buttonalphaActive : buttonalphaInactive);
        if (activity.camera != null)
            activity.camera.setLockFilter(activity.lockFilter);

        activity.selectedHandles.clear();
        activity.closeSelectionToolbar();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.updateEmptyState();
        activity.invalidateOptionsMenu();
        activity.autoDownloadHandles.clear();
        activity.refreshBottomToolbar();
        activity.app.trackInfo("switch Lock", activity.lockFilter ? "Active" : "Inactive");
    }

    /**
     * Runs the same sequence as toggleFilterLock for raw files, saved under filterRaw, but with
     * the alpha inverted: full alpha while rawFilter is false, meaning raw files are shown. The
     * tracked value is Visible or Hidden to match.
     */
    public static void toggleFilterRaw(GridActivity activity, SharedPreferences p, ImageButton btnRaw, int buttonalphaInactive) {
        if (!activity.filtersReady)
            return;
        activity.rawFilter = !activity.rawFilter;
        p.edit().putBoolean("filterRaw", activity.rawFilter).apply();
        int buttonalphaActive = 255;
        btnRaw.getBackground().setAlpha(!activity.rawFilter ? buttonalphaActive : buttonalphaInactive);
        if (activity.camera != null) {
            activity.camera.setRawFilter(activity.rawFilter);
        }
        activity.selectedHandles.clear();
        activity.closeSelectionToolbar();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.updateEmptyState();
        activity.invalidateOptionsMenu();
        activity.autoDownloadHandles.clear();
        activity.refreshBottomToolbar();
        activity.app.trackInfo("switch Raw", !activity.rawFilter ? "Visible" : "Hidden");
    }

    /**
     * Runs the same sequence as toggleFilterRaw for JPEG files, saved under filterJpg and applied
     * through setJpgFilter.
     */
    public static void toggleFilterJpg(GridActivity activity, SharedPreferences p, ImageButton btnJpg, int buttonalphaInactive) {
        if (!activity.filtersReady)
            return;
        activity.jpgFilter = !activity.jpgFilter;
        p.edit().putBoolean("filterJpg", activity.jpgFilter).apply();
        int buttonalphaActive = 255;
        btnJpg.getBackground().setAlpha(!activity.jpgFilter ? buttonalphaActive : buttonalphaInactive);
        if (activity.camera != null) {
            activity.camera.setJpgFilter(activity.jpgFilter);
        }
        activity.selectedHandles.clear();
        activity.closeSelectionToolbar();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.updateEmptyState();
        activity.invalidateOptionsMenu();
        activity.autoDownloadHandles.clear();
        activity.refreshBottomToolbar();
        activity.app.trackInfo("switch Jpg", !activity.jpgFilter ? "Visible" : "Hidden");
    }

    /**
     * Handles the result of preparing a bulk download. sharing is cleared first, whatever the
     * outcome, so another bulk download can start. On success every handle in selectedHandleList
     * is queued to the chosen folder and a toast shows their count, after the notification
     * permission has been requested on API 33 and newer. On failure a non-null error is toasted
     * and the menu is refreshed.
     */
    public static void onBulkDownloadResult(GridActivity activity, StorageResult result, Uri uri) {
        activity.sharing = false;
        if (result.success) {
            String folderName = w3_2.f(uri, activity);
            activity.app.trackInfo("requestBulkDownload", activity.selectedHandleList.size() + " " + folderName);
            requestNotificationPermission(activity);
            activity.camera.queueDownloads(activity.selectedHandleList, uri);
            activity.showToast(Toast.LENGTH_SHORT,
                    activity.getString(R.string.start_download, "" + activity.selectedHandleList.size()));
            return;
        }
        String error = result.error;
        if (error != null) {
            activity.showToast(Toast.LENGTH_LONG, error);
        }
        activity.invalidateOptionsMenu();
    }

    /**
     * Runs the same sequence as toggleFilterRaw for videos, saved under filterVid and applied
     * through setVideoFilter.
     */
    public static void toggleFilterVid(GridActivity activity, SharedPreferences p, ImageButton btnVid, int buttonalphaInactive) {
        if (!activity.filtersReady)
            return;
        activity.vidFilter = !activity.vidFilter;
        p.edit().putBoolean("filterVid", activity.vidFilter).apply();
        int buttonalphaActive = 255;
        btnVid.getBackground().setAlpha(!activity.vidFilter ? buttonalphaActive : buttonalphaInactive);

        if (activity.camera != null) {
            activity.camera.setVideoFilter(activity.vidFilter);
        }
        activity.selectedHandles.clear();
        activity.closeSelectionToolbar();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.updateEmptyState();
        activity.invalidateOptionsMenu();
        activity.autoDownloadHandles.clear();
        activity.refreshBottomToolbar();
        activity.app.trackInfo("switch Vid", !activity.vidFilter ? "Visible" : "Hidden");
    }

    /**
     * Serves as the cache dialog's cancel handler. Besides dismissing, it drops the pending
     * callback, unfreezes the controller queue and empties cameraQueue and pendingCallbacks, so
     * the info requests issued by onRefresh are no longer waited on. The list is then marked
     * unloaded with no reload pending, which lets updateMenuItems show the reload item again.
     */
    public static void onRebuildCancel(GridActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.cacheDialog = null;

        CameraDownloadController camera = activity.camera;
        camera.pendingInfoCallback = null;
        camera.runOnCameraThread(new CameraActionTask(camera, 4));

        CameraDownloadController controller = activity.camera;
        controller.queueFrozen = false;
        controller.pendingInfoCallback = null;
        controller.cameraQueue.clear();
        controller.pendingCallbacks.clear();
        controller.notifyDataChanged();
        activity.listLoaded = false;
        activity.reloadPending = false;
        activity.invalidateOptionsMenu();
        activity.updateEmptyState();
        activity.thumbAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the trial is accepted. It marks trialActive and clears hasBonus, so neither the
     * offer dialog nor the trial menu item appears again. It then shows the filter buttons
     * whatever the plan and refreshes the drawer header, menu, grid and sticky header.
     */
    public static void onTrialActivated(GridActivity activity) {
        activity.app.track("Iab", "Activate trial after connect");

        CCC app = activity.app;
        app.trialActive = true;
        app.hasBonus = false;
        activity.updateDrawerHeader();
        activity.invalidateOptionsMenu();
        activity.setActionButtonsVisible(true);
        activity.updateEmptyState();
        activity.invalidateOptionsMenu();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.refreshBottomToolbar();
    }

    /**
     * The runtime request is issued only on API 33 and newer, and only when POST_NOTIFICATIONS is
     * not granted yet (0 is PERMISSION_GRANTED). It uses request code 0, which
     * onRequestPermissionsResult does not handle.
     */
    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecker.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0)
            return;
        PermissionChecker.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
    }

    /**
     * Maps a download's handle to its visible index and then to a grid position, and redraws that
     * single cell. The progress is passed as a payload, so the adapter receives it in a partial
     * bind instead of a full rebind. A negative position, meaning the handle is not visible, is
     * skipped, and nothing happens while the activity is paused.
     */
    @Override
    public final void onProgress(int Id, float progress) {
        if (camera != null && resumed) {
            int pos = gridAdapter.positionForIndex(camera.indexOfHandle(Id, false));
            if (pos >= 0) {
                Adapter adapter = gridAdapter;
                adapter.notifyItemRangeChanged(pos, 1, progress);
            }
        }
    }

    /**
     * Reads the four filter flags from preferences and sets each button's alpha and click
     * listener. The inactive alpha is 150 in dark mode and 70 otherwise. onResume calls this again
     * after it recomputes darkMode, which is how a theme change reaches the buttons.
     */
    public final void setupFilterButtons() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        int buttonalphaActive = 255;
        int buttonalphaInactive = darkMode ? 150 : 70;
        ImageButton btnJpg = findViewById(R.id.btnJpg);
        jpgFilter = p.getBoolean("filterJpg", false);
        btnJpg.getBackground().setAlpha(jpgFilter ? buttonalphaInactive : buttonalphaActive);
        btnJpg.setOnClickListener(new ButtonClickListener(this, p, btnJpg, buttonalphaInactive, 0));

        ImageButton btnRaw = findViewById(R.id.btnRaw);
        rawFilter = p.getBoolean("filterRaw", false);
        btnRaw.getBackground().setAlpha(rawFilter ? buttonalphaInactive : buttonalphaActive);
        btnRaw.setOnClickListener(new ButtonClickListener(this, p, btnRaw, buttonalphaInactive, 1));

        ImageButton btnVid = findViewById(R.id.btnVid);
        vidFilter = p.getBoolean("filterVid", false);
        btnVid.getBackground().setAlpha(vidFilter ? buttonalphaInactive : buttonalphaActive);
        btnVid.setOnClickListener(new ButtonClickListener(this, p, btnVid, buttonalphaInactive, 2));

        ImageButton btnLock = findViewById(R.id.btnLock);
        lockFilter = p.getBoolean("filterLock", false);
        btnLock.getBackground().setAlpha(lockFilter ? buttonalphaActive : buttonalphaInactive);
        btnLock.setOnClickListener(new ButtonClickListener(this, p, btnLock, buttonalphaInactive, 3));
    }

    /**
     * Walks back from position to the header above it, then scans that section up to the next
     * header. Synced files are ignored. The result is true only if at least one unsynced item
     * exists and every unsynced item is selected. Example: with A synced, B and C unsynced, and B
     * and C selected, it returns true. With only B selected it returns false, and with all three
     * synced it also returns false.
     */
    public final boolean isSelectedRunFrom(int position) {
        while (position >= 0 && !gridAdapter.isHeader(position)) {
            position--;
        }
        boolean run = false;
        for (int i = position + 1; !gridAdapter.isHeader(i) && i < gridAdapter.getItemCount(); i++) {
            int handle = camera.getVisibleHandle(gridAdapter.indexForPosition(i), false);

            if (!isFileSynced(handle)) {
                if (!selectedHandles.contains(handle)) {
                    return false;
                }
                run = true;
            }
        }
        return run;
    }

    /**
     * Handles a new object on the camera. While resumed, it toasts the file name and refreshes the
     * grid. With auto-download on, the handle joins the batch once and refreshTask is rescheduled.
     * The task runs 2 s after the latest addition, but no later than 10 s after the batch's first
     * handle, and immediately once the batch holds 10 handles.
     */
    @Override
    public final void onObjectAdded(int handle) {
        if (listLoaded) {
            if (resumed) {
                app.track("Ptp", "addedObject");
                ImageInfo imageInfo = camera.getItem(handle);
                if (imageInfo != null) {
                    showToast(Toast.LENGTH_SHORT, "++" + imageInfo.getFileName() + "++");

                    thumbAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    invalidateOptionsMenu();
                    refreshBottomToolbar();
                }
            }
            if (autoDownload && autoDownloadUri != null && !autoDownloadHandles.contains(handle)) {
                if (autoDownloadHandles.size() == 0)
                    autoDownloadStart = System.currentTimeMillis();
                autoDownloadHandles.add(Integer.valueOf(handle));
                handler.removeCallbacks(refreshTask);
                // Example: the first handle at t=0 sets autoDownloadStart and waits min(2000,
                // 10000) = 2000 ms. A handle at t=9000 waits min(2000, 1000) = 1000 ms. A handle
                // at t=10500, or the tenth handle of a batch, posts refreshTask immediately.
                if (autoDownloadHandles.size() < 10 && (System.currentTimeMillis() - autoDownloadStart) <= 1000 * 10) {
                    long wait = Math.min(1000L * 2, 1000L * 10 - (System.currentTimeMillis() - autoDownloadStart));
                    handler.postDelayed(refreshTask, wait);
                    return;
                }
                app.trackInfo("autoDownload", "" + autoDownloadHandles.size());
                handler.post(refreshTask);
            }
        }
    }

    /**
     * Works like isSelectedRunFrom but counts every item in the section, synced or not. It returns
     * true only if every item is selected, and also true for a section with no items.
     */
    public final boolean isRunFullySelected(int position) {
        while (position >= 0 && !gridAdapter.isHeader(position)) {
            position--;
        }

        for (int i = position + 1; !gridAdapter.isHeader(i) && i < gridAdapter.getItemCount(); i++) {
            int handle = camera.getVisibleHandle(gridAdapter.indexForPosition(i), false);
            if (!selectedHandles.contains(handle)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by onPrepareOptionsMenu with force_update false and by onCreate for the drawer menu
     * with force_update true. Each item is looked up and skipped if the given menu lacks it, so
     * one method serves both menus. The modes differ only for the reload item. Forced mode shows
     * it whenever connected and enables it when the list is loaded and no reload is pending.
     * Otherwise it shows only on a first run with no storage or nothing loaded yet.
     */
    public final boolean updateMenuItems(Menu menu, boolean force_update) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lvsupported = p.getBoolean("lvsupported", false);

        boolean visible;

        MenuItem partyItem = menu.findItem(R.id.action_start_partymode);
        if (partyItem != null) {
            // Party mode needs a camera with storage that can capture, plus either pro or the lite
            // SKU together with the lvsupported preference. It is enabled only while connected
            // with storage.
            visible = camera != null && camera.hasStorage() && camera.canCapture() &&
                    (app.hasPro() || (app.hasSkuLite && lvsupported));
            boolean enabled = camera != null && camera.connected && camera.hasStorage();
            partyItem.setVisible(visible);
            partyItem.setEnabled(enabled);
        }

        MenuItem reloadItem = menu.findItem(R.id.action_reloadpics);
        if (reloadItem != null) {
            if (force_update) {
                visible = camera != null && camera.connected;
                reloadItem.setVisible(visible);
                reloadItem.setEnabled(listLoaded && !reloadPending);
            } else {
                boolean firstrun = camera != null && camera.connected && camera.handleList != null &&
                        (!camera.hasStorage() || (!listLoaded && !reloadPending));
                reloadItem.setVisible(firstrun);
            }
        }

        MenuItem purchaseItem = menu.findItem(R.id.action_purchase);
        if (purchaseItem != null) {
            // The purchase item shows once purchases have been queried, when there is no pro SKU
            // and no valid subscription. In addition, there must be no lite SKU, or, with
            // lvsupported set, no upgrade SKU yet.
            visible = app.purchasesQueried && !app.hasSkuPro && (!app.hasSkuSubscription || !app.aboValid)
                    && (!app.hasSkuLite || lvsupported && !app.hasSkuUpgrade);
            purchaseItem.setVisible(visible);
        }

        MenuItem liveviewItem;

        boolean enabled;
        // Live view and photo booth share one enabled state: connected, live view connected and
        // capabilities ready. Their visibility differs, since live view requires isRecording while
        // photo booth requires isIdle and storage.
        if (camera != null && camera.connected && camera.isLiveviewConnected()) {
            CameraOps ops = camera.capabilities;
            enabled = ops != null && ops.isReady();
        } else {
            enabled = false;
        }

        liveviewItem = menu.findItem(R.id.action_start_liveview);
        if (liveviewItem != null) {
            liveviewItem.setVisible(app.hasPro() && camera != null
                    && camera.capabilities != null && camera.capabilities.isRecording() && camera.isLiveviewConnected());

            liveviewItem.setEnabled(enabled);
        }

        liveviewItem = menu.findItem(R.id.action_start_photobooth);
        if (liveviewItem != null) {
            liveviewItem.setVisible(app.hasPro() && camera != null
                    && camera.capabilities != null && camera.capabilities.isIdle()
                    && camera.isLiveviewConnected() && camera.hasStorage());
            liveviewItem.setEnabled(enabled);
        }

        MenuItem infoItem = menu.findItem(R.id.action_device_info);
        if (infoItem != null) {
            infoItem.setVisible(camera != null && camera.deviceInfo != null);
        }

        MenuItem disconnectItem = menu.findItem(R.id.action_disconnect);
        if (disconnectItem != null) {
            disconnectItem.setVisible(camera != null && camera.connected);
        }

        MenuItem trialItem = menu.findItem(R.id.action_trial);
        if (trialItem != null) {
            trialItem.setVisible(app.hasBonus && !app.hasSkuPro && !app.hasSkuSubscription && !app.trialActive
                    && (!app.hasSkuLite || lvsupported && !app.hasSkuUpgrade));
        }
        MenuItem subItem = menu.findItem(R.id.action_subscription);
        if (subItem != null) {
            subItem.setVisible(app.purchasesQueried && app.hasSkuSubscription && app.aboValid);
        }
        MenuItem mItem;

        boolean showitems = menuEnabled && camera != null && camera.connected && app.hasLiteOrBetter();

        mItem = menu.findItem(R.id.action_autodownload);
        if (mItem != null) {
            mItem.setVisible(showitems && camera != null && camera.capabilities != null
                    && camera.capabilities.isSupported() && camera.hasStorage());
            // The listener is removed before setChecked and put back afterwards, so syncing the
            // switch to autoDownload does not fire the listener and toggle auto-download a second
            // time.
            final SwitchCompat autoDownloadSwitch = (SwitchCompat) mItem.getActionView();

            autoDownloadSwitch.setOnCheckedChangeListener(null);
            autoDownloadSwitch.setChecked(autoDownload);
            autoDownloadSwitch.setOnCheckedChangeListener(new AutoDownloadSwitchListener(2, this));
        }
        mItem = menu.findItem(R.id.action_rate);
        if (mItem != null) {
            // The rate item shows when the startup flag is set and 25 < connectcount < 250. It
            // also shows when connectcount > 250 and thanks was never given or was given more than
            // 10368000000 ms, or 120 days, ago. Tapping it sets connectcount to exactly 250, which
            // matches neither range, so it hides. At 251 connects it returns only once 120 days
            // have passed since the thanks.
            long connectCount = p.getLong("connectcount", 0);
            boolean premium = p.getBoolean("showStartupDialog", false);
            long thanks = p.getLong("thanks_timestamp", 0);
            mItem.setVisible(false);
            if (premium && connectCount > 25 && connectCount < 250) {
                mItem.setVisible(true);
            } else if (connectCount > 250 && (thanks == 0 || System.currentTimeMillis() - thanks > 10368000000L)) {
                mItem.setVisible(true);
            }
        }

        mItem = menu.findItem(R.id.action_sdcard_all);
        if (mItem != null) {
            // The three storage items form a cycle with one visible at a time, and only when there
            // is more than one storage and the plan is lite or better. sdcard_all shows at index
            // -1, sdcard_1 at 0 and sdcard_2 at 1. onOptionsItemSelected moves -1 to 0, 0 to 1 and
            // 1 back to -1. Each item stays disabled until the list is loaded.
            mItem.setVisible(menuEnabled && camera != null && camera.connected && storageIndex == -1 && storageIds.size() > 1 && app.hasLiteOrBetter());
            mItem.setEnabled(listLoaded);
        }

        mItem = menu.findItem(R.id.action_sdcard_1);
        if (mItem != null) {
            mItem.setVisible(menuEnabled && camera != null && camera.connected && storageIndex == 0 && storageIds.size() > 1 && app.hasLiteOrBetter());
            mItem.setEnabled(listLoaded);
        }
        mItem = menu.findItem(R.id.action_sdcard_2);
        if (mItem != null) {
            mItem.setVisible(menuEnabled && camera != null && camera.connected && storageIndex == 1 && storageIds.size() > 1 && app.hasLiteOrBetter());
            mItem.setEnabled(listLoaded);
        }

        mItem = menu.findItem(R.id.action_sort_by_rating);
        if (mItem != null) {
            RatingIndex ratings;
            // The two sort items show only when the rating index has entries, and only the one
            // that would change the current order appears: rating while sorted by date, date while
            // sorted by rating.
            mItem.setVisible(menuEnabled && camera != null && (ratings = camera.ratingIndex) != null
                    && ratings.getEntries() != null && camera.ratingIndex.getEntries().size() > 0
                    && !camera.sortByRating && app.hasLiteOrBetter());
        }
        mItem = menu.findItem(R.id.action_sort_by_date);
        if (mItem != null) {
            RatingIndex ratings;
            mItem.setVisible(menuEnabled && camera != null && (ratings = camera.ratingIndex) != null
                    && ratings.getEntries() != null && camera.ratingIndex.getEntries().size() > 0
                    && camera.sortByRating && app.hasLiteOrBetter());
        }
        // Returns the superclass result so the toolbar menu is displayed; onCreate ignores this
        // return value.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the selection toolbar, but only for lite or better and only if it is not already open.
     * A non-zero startAt is preselected and marked changed, while 0 opens with an empty selection.
     * The toolbar then slides up and the section hint icons are refreshed.
     */
    public final void startSelection(int startAt) {
        if (!app.hasLiteOrBetter() || toolbarOpen)
            return;
        toolbarOpen = true;
        selectedHandles.clear();
        changedHandles.clear();
        if (startAt != 0) {
            selectedHandles.add(startAt);
            changedHandles.add(startAt);
        }
        thumbAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
        updateSelectionCount();
        slideUp(bottomToolbar);
        app.track("Grid", "show toolbar");
        updateSelectionHints();
    }

    /**
     * Selects every item in the section containing position, synced or not. Only handles that were
     * not already selected are added to changedHandles.
     */
    public final void selectRunFrom(int position) {
        while (position >= 0 && !gridAdapter.isHeader(position)) {
            position--;
        }

        for (int i = position + 1; !gridAdapter.isHeader(i) && i < gridAdapter.getItemCount(); i++) {
            int handle = camera.getVisibleHandle(gridAdapter.indexForPosition(i), false);
            if (!selectedHandles.contains(handle)) {
                selectedHandles.add(handle);
                changedHandles.add(handle);
            }
        }
    }

    @Override
    public final void onPropertyChanged(String message, String title) {
    }

    /**
     * Selects the unsynced items of the section containing position. If the section has no
     * unsynced item, it falls back to selectRunFrom from the header and selects the whole section.
     * Example: a section of three synced files ends with all three selected, while a section with
     * one unsynced file gets just that one added.
     */
    public final void selectRunBefore(int position) {
        while (position >= 0 && !gridAdapter.isHeader(position)) {
            position--;
        }
        boolean run = false;
        for (int i = position + 1; !gridAdapter.isHeader(i) && i < gridAdapter.getItemCount(); i++) {
            int handle = camera.getVisibleHandle(gridAdapter.indexForPosition(i), false);

            if (!isFileSynced(handle)) {
                if (!selectedHandles.contains(handle)) {
                    selectedHandles.add(handle);
                    changedHandles.add(handle);
                }
                run = true;
            }
        }
        if (!run) {
            selectRunFrom(position);
        }
    }

    /**
     * A removed object only refreshes the grid, empty state, menu and sticky header while resumed.
     * The handle is not taken out of autoDownloadHandles or selectedHandles here.
     */
    @Override
    public final void onObjectRemoved(int handle) {
        if (resumed) {
            app.track("Ptp", "removedObject");
            thumbAdapter.notifyDataSetChanged();
            updateEmptyState();
            invalidateOptionsMenu();
            refreshBottomToolbar();
        }
    }

    /**
     * Column counts come from preferences, defaulting to 4 in portrait and 6 in landscape.
     * columnWidth is the screen width divided by that count, so a 1080 px portrait screen with 4
     * columns gives 270 px cells. The span count goes to the layout manager and the grid is
     * rebound.
     */
    public final void updateColumns(Configuration config) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        int columnsP = p.getInt("prefNumColumnsPInt", 4);
        int columnsL = p.getInt("prefNumColumnsLInt", 6);

        int numberOfColumns;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            numberOfColumns = columnsL;
        else
            numberOfColumns = columnsP;

        columnWidth = screen_width(this) / numberOfColumns;
        layoutManager.setSpanCount(numberOfColumns);
        thumbAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the action bar title to the plan name from getPlanTitle. This is used while
     * disconnected, because onRefresh replaces the title with the camera model whenever device
     * info exists.
     */
    public final void updateDrawerTitle() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lvsupported = p.getBoolean("lvsupported", false);
        String title = app.getPlanTitle(lvsupported);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    /**
     * If a handle waiting in the auto-download batch is removed while the controller still indexes
     * it, the batch is flushed now instead of waiting for the timer.
     */
    @Override
    public final void onStorageRemoved(int handle) {
        if (resumed) {
            thumbAdapter.notifyDataSetChanged();
        }
        if (autoDownload && autoDownloadUri != null && camera.indexOfHandle(handle, true) >= 0
                && autoDownloadHandles.contains(handle)) {
            handler.removeCallbacks(refreshTask);
            app.trackInfo("autoDownload", "" + autoDownloadHandles.size());
            handler.post(refreshTask);
        }
    }

    /**
     * Works only on API 26 and newer. It starts background download work unless a service intent
     * or job 7777 already exists, then builds the service notification. API 34 and newer schedule
     * job 7777 through the controller. Lower levels start PtpDownloadService with the controller's
     * message and bind it through a ServiceLink. On API 31 and newer,
     * ForegroundServiceStartNotAllowedException is caught and reported, and the service is left
     * unbound.
     */
    public final void startAutoDownloadService() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            CameraDownloadController controller = camera;
            Context context = controller.context;
            if (controller.serviceIntent == null && (sdk < 24 || controller.jobScheduler.getPendingJob(7777) == null) && sdk >= 26) {
                if (sdk >= 34) {
                    controller.scheduleDownloadJob(7777, -1L);
                } else {
                    PtpDownloadService.notificationId = 7777;
                    controller.serviceIntent = new Intent(context, PtpDownloadService.class);
                    controller.serviceIntent.putExtra("MSG", controller.serviceMessage);
                    boolean serviceStarted = true;
                    if (sdk >= 31) {
                        try {
                            PermissionChecker.startService(context, controller.serviceIntent);
                        } catch (ForegroundServiceStartNotAllowedException e) {
                            controller.serviceIntent = null;
                            controller.reportError("ForegroundServiceException", "");
                            serviceStarted = false;
                        }
                    } else {
                        PermissionChecker.startService(context, controller.serviceIntent);
                    }
                    if (serviceStarted) {
                        ServiceLink link = new ServiceLink(controller, 2);
                        controller.statusServiceConnection = link;
                        context.bindService(controller.serviceIntent, link, 1);
                    }
                }
            }

            // The Service channel is created with no sound. Creating a channel that already exists
            // does not duplicate it, so this can run on every start.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "Service";

            CharSequence name = getString(R.string.channelname_service);
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);

            // Dismissing the notification sends the "autodownload" broadcast once, through an
            // immutable PendingIntent, to actionReceiver. Any previous receiver is released first,
            // so only one stays registered. If registration throws, the method returns before the
            // notification is built or the delayed task is posted.
            Intent actionIntent = new Intent("autodownload");
            int sdkInt = Build.VERSION.SDK_INT;
            PendingIntent intent = PendingIntent.getBroadcast(this, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            releaseActionReceiver();
            actionReceiver = new f_2(4, this);
            try {
                PermissionChecker.registerReceiver(this, actionReceiver, new IntentFilter("autodownload"));
            } catch (Exception ignored) {
                return;
            }
            serviceNotification = new NotificationBuilder(this, "Service");
            serviceNotification.contentTitle = NotificationBuilder.limitLength(getResources().getString(R.string.autodownload));
            serviceNotification.notification.icon = 2131231464;
            serviceNotification.priority = 3;
            serviceNotification.setSound(null);
            serviceNotification.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            serviceNotification.category = "service";
            serviceNotification.notification.deleteIntent = intent;

            // A cancel action using the same intent is added only on API 26 to 32. From API 31 the
            // foreground service behaviour is set to 1. GridActivityTask 0 then runs one second
            // later on the main handler.
            if (sdkInt >= Build.VERSION_CODES.O && sdkInt < Build.VERSION_CODES.TIRAMISU) {
                serviceNotification.addAction(2131231035, intent, getString(android.R.string.cancel));
            }
            if (sdkInt >= Build.VERSION_CODES.S) {
                serviceNotification.foregroundServiceBehavior = 1;
            }
            handler.postDelayed(new GridActivityTask(this, 0), 1000L);
        }
    }

    /**
     * Runs when the camera session ends. It clears licenseChanged, drops loading state and cancels
     * a pending auto-download flush. The home button turns from a drawer toggle into an up arrow
     * that leads to onBackPressed. The disconnected state goes to connected wearable nodes, the
     * lockscreen notification is updated, and the download service and auto-download receiver are
     * stopped.
     */
    @Override
    public final void onSessionClosed() {
        licenseChanged = false;
        updateDrawerTitle();
        if (cacheDialog != null)
            cacheDialog.dismiss();
        reloadPending = false;
        camera.pendingInfoCallback = null;
        camera.runOnCameraThread(new CameraActionTask(camera, 4));

        handler.removeCallbacks(refreshTask);
        app.track("Connect", "Disconnected");

        updateEmptyState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app.sendWearState(false);
        CCC ccc = app;
        Wearable.getNodeClient(ccc).getConnectedNodes().addOnSuccessListener(new WatchNodesListener(8, ccc));

        showToastRes(R.string.disconnect_title);
        closeSelectionToolbar();
        invalidateOptionsMenu();
        postInvalidateMenu();
        updateNotification();
        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START, false);
        camera.stopDownloadService();

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * A wearable message on path /capture_up triggers a capture. This works only for pro, only
     * after the list has loaded and only while connected, and GridActivityTask 6 follows one
     * second later.
     */
    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        if (app.hasPro() && "/capture_up".equals(messageEvent.getPath()) && listLoaded) {
            if (camera != null && camera.connected) {
                camera.sendToCamera(null);
                handler.postDelayed(new GridActivityTask(this, 6), 1000);
            }
        }
    }

    /**
     * Shows or hides the four filter buttons. Each filter reaches the controller only while the
     * buttons are visible, so hiding them passes false for all four and shows every file. The
     * saved flags stay untouched for when the buttons return.
     */
    public final void setActionButtonsVisible(boolean visible) {
        findViewById(R.id.btnJpg).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btnRaw).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btnVid).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btnLock).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (camera != null) {
            camera.setJpgFilter(visible && jpgFilter);
            camera.setRawFilter(visible && rawFilter);
            camera.setVideoFilter(visible && vidFilter);
            camera.setLockFilter(visible && lockFilter);
        }
    }

    /**
     * Both toast helpers drop their message once the activity is not alive or is finishing, and
     * build the toast with the application context.
     */
    public final void showToastRes(int toastText) {
        if (alive && !isFinishing()) {
            ToastMaker.makeText(getApplicationContext(), getString(toastText), Toast.LENGTH_LONG).show();
        }
    }

    public final void showToast(int toastLength, String toastString) {
        if (alive && !isFinishing()) {
            ToastMaker.makeText(getApplicationContext(), toastString, toastLength).show();
        }
    }

    /**
     * The share task runs after a delay that grows with shareAttempts and is capped at 2000 ms.
     * Zero attempts wait 1200 ms, 3 wait 1950 ms, and 4 or more wait 2000 ms. new Handler() binds
     * to the calling thread's looper, so the caller needs one.
     */
    public final void scheduleShare() {
        app.trackInfo("Share", "" + shareFiles.size());
        new Handler().postDelayed(new GridActivityTask(this, 2), Math.min(2000, shareAttempts * 250 + 1200));
    }

    /**
     * Logs the finished download's file name, or an empty string when the controller has no info
     * for the handle, and refreshes the grid while resumed.
     */
    @Override
    public final void onHandleUpdated(int handle) {
        ImageInfo imageInfo = camera.getItem(handle);
        app.trackInfo("Download finished", imageInfo != null ? imageInfo.getFileName() : "");
        if (resumed) {
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turning auto-download off clears the batch, cancels the flush, saves the off state, stops
     * the download service and unregisters the receiver. Turning it on does not set autoDownload
     * yet. It opens the system folder picker with request 6031, and onActivityResult enables the
     * feature once a writable folder comes back. emptyListener is registered during the pick and
     * removed when the result arrives.
     */
    public final void toggleAutoDownload() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (autoDownload) {
            autoDownload = false;
            invalidateOptionsMenu();
            postInvalidateMenu();
            autoDownloadHandles.clear();
            handler.removeCallbacks(refreshTask);
            showToast(Toast.LENGTH_SHORT, "autodownload inactive");
            p.edit().putBoolean("isAutoDownloadActive", false).apply();
            camera.stopDownloadService();
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
            return;
        }
        camera.addListener(emptyListener);
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 6031);
            showToastRes(R.string.select_location);
        } catch (Exception e) {
            // When no activity can handle ACTION_OPEN_DOCUMENT_TREE, a directory dialog opens
            // instead. It starts at the saved lastAutoDirKitKat path, or at the public Downloads
            // folder when none is saved.
            DirectoryDialog.newInstance(p.getString("lastAutoDirKitKat", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()),
                    new o_2(this, p, 13, false)).show(getSupportFragmentManager(), "directoryDialog");
        }
    }

    /**
     * Deselects every selected item in the section containing position and records each one in
     * changedHandles. The handles are removed from selectedHandles in one removeAll after the
     * scan.
     */
    public final void deselectRunFrom(int position) {
        while (position >= 0 && !gridAdapter.isHeader(position)) {
            position--;
        }
        ArrayList toRemove = new ArrayList<>();
        for (int i = position + 1; !gridAdapter.isHeader(i) && i < gridAdapter.getItemCount(); i++) {
            int handle = camera.getVisibleHandle(gridAdapter.indexForPosition(i), false);
            if (selectedHandles.contains(handle)) {
                toRemove.add(Integer.valueOf(handle));
                changedHandles.add(handle);
            }
        }
        selectedHandles.removeAll(toRemove);
    }

    /**
     * All three status views are hidden first, and at most one is shown afterwards. The loading
     * indicator appears while a reload is pending and the list is not loaded. "No files found"
     * appears when the connected camera has no handles. "No files matching" appears when a filter
     * is on and hides every handle. With nothing visible, the header count is cleared and its
     * select icon is hidden, keeping its space only for lite or better.
     */
    public final void updateEmptyState() {
        noFilesMatchingView.setVisibility(View.GONE);
        noFilesFoundView.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        if (camera != null && camera.visibleHandles.size() == 0) {
            ratingHolder.countText.setText("");
            if (app.hasLiteOrBetter())
                ratingHolder.selectIcon.setVisibility(View.INVISIBLE);
            else
                ratingHolder.selectIcon.setVisibility(View.GONE);
        }

        // Before the first load completes, the method returns early, so the two "no files" views
        // stay hidden even when the handle list is empty.
        if (!listLoaded && camera != null) {
            ratingHolder.countText.setText("");
            if (app.hasLiteOrBetter())
                ratingHolder.selectIcon.setVisibility(View.INVISIBLE);
            else
                ratingHolder.selectIcon.setVisibility(View.GONE);

            if (reloadPending) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (camera != null) {
            if (camera.getHandleCount() == 0 && camera.connected) {
                noFilesFoundView.setVisibility(View.VISIBLE);
                return;
            }

            if ((jpgFilter || rawFilter || vidFilter || lockFilter) && camera.visibleHandles.size() == 0 && camera.getHandleCount() > 0)
                noFilesMatchingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the three selection icons for the section at the first visible position, and only
     * while the toolbar is open. The all-selected icon shows when every item is selected. The
     * unsynced icon shows when all unsynced items are selected. Otherwise the unselected icon
     * shows.
     */
    public final void updateSelectionHints() {
        if (toolbarOpen) {
            ratingHolder.selectIcon.setVisibility(View.INVISIBLE);
            int pos = layoutManager.findFirstVisibleItemPosition();

            if (isRunFullySelected(pos)) {
                ratingHolder.allSelectedIcon.setVisibility(View.VISIBLE);
                ratingHolder.unselectedIcon.setVisibility(View.INVISIBLE);
                ratingHolder.unsyncedSelectedIcon.setVisibility(View.INVISIBLE);
            } else {
                ratingHolder.allSelectedIcon.setVisibility(View.INVISIBLE);
                if (isSelectedRunFrom(pos)) {
                    ratingHolder.unsyncedSelectedIcon.setVisibility(View.VISIBLE);
                    ratingHolder.unselectedIcon.setVisibility(View.INVISIBLE);
                } else {
                    ratingHolder.unselectedIcon.setVisibility(View.VISIBLE);
                    ratingHolder.unsyncedSelectedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Queues CameraTask 19 for the handle while connected. The grid and sticky header refresh only
     * while resumed.
     */
    @Override
    public final void onThumbnailReady(int handle) {
        CameraDownloadController controller = camera;
        if (controller.connected) {
            controller.runOnCameraThread(new CameraTask(controller, handle, 19));
        }
        if (resumed) {
            thumbAdapter.notifyDataSetChanged();
            refreshBottomToolbar();
        }
    }

    /**
     * Fills the sticky header from the first visible position and does nothing before the list has
     * loaded. On a header position, the label comes from that header. On an item, it comes from
     * camera.headerInfos at the number of headers above it, computed as positionForIndex(index) -
     * index. Example: data index 5 shown at position 7 has two headers above it, so headerInfos[2]
     * supplies the label.
     */
    public final void refreshBottomToolbar() {
        if (!listLoaded)
            return;
        int dataIndex = layoutManager.findFirstVisibleItemPosition();
        if (app.hasLiteOrBetter()) {
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the select
            // icon is hidden in that case.
            if (dataIndex == -1) {
                ratingHolder.selectIcon.setVisibility(View.INVISIBLE);
            } else {
                ratingHolder.selectIcon.setVisibility(View.VISIBLE);
                ratingHolder.selectIcon.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            }
        } else {
            ratingHolder.selectIcon.setVisibility(View.GONE);
        }
        CharSequence count = "";

        if (gridAdapter.isHeader(dataIndex)) {
            PageItem header = (PageItem) gridAdapter.headers.get(dataIndex);
            if (header != null) {
                count = header.label;
            }
            count = count.toString();
        } else {
            if (camera == null)
                return;
            int handle = gridAdapter.indexForPosition(dataIndex);
            int pos = gridAdapter.positionForIndex(handle) - handle;
            if (camera != null) {
                ArrayList headerInfos = camera.headerInfos;
                if (headerInfos != null && headerInfos.size() > pos && pos >= 0 && camera.headerInfos.get(pos) != null) {
                    count = ((TaggedName) camera.headerInfos.get(pos)).name;
                }
            }
        }
        // When sorted by rating, the label is a star count parsed as an integer. A non-numeric
        // label leaves c at 0 and hides every filled star. Example: label "3" shows star1 to star3
        // over the empty-star row. Otherwise the label is shown as text and both star rows are
        // removed from layout.
        if (camera != null && camera.sortByRating) {
            ratingHolder.countText.setVisibility(View.GONE);
            int c = 0;
            try {
                c = Integer.valueOf(count.toString());
            } catch (Exception ignored) {
            }
            ratingHolder.star1.setVisibility(View.INVISIBLE);
            ratingHolder.star2.setVisibility(View.INVISIBLE);
            ratingHolder.star3.setVisibility(View.INVISIBLE);
            ratingHolder.star4.setVisibility(View.INVISIBLE);
            ratingHolder.star5.setVisibility(View.INVISIBLE);
            ratingHolder.star1.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.star2.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.star3.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.star4.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.star5.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.emptyStar1.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.emptyStar2.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.emptyStar3.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.emptyStar4.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.emptyStar5.setColorFilter(darkMode ? 0xffeeeeee : 0xff333333);
            ratingHolder.ratingEmptyView.setVisibility(View.VISIBLE);
            ratingHolder.ratingFullView.setVisibility(View.VISIBLE);
            if (c >= 1) ratingHolder.star1.setVisibility(View.VISIBLE);
            if (c >= 2) ratingHolder.star2.setVisibility(View.VISIBLE);
            if (c >= 3) ratingHolder.star3.setVisibility(View.VISIBLE);
            if (c >= 4) ratingHolder.star4.setVisibility(View.VISIBLE);
            if (c >= 5) ratingHolder.star5.setVisibility(View.VISIBLE);
        } else {
            ratingHolder.countText.setText(count);
            ratingHolder.countText.setVisibility(View.VISIBLE);
            ratingHolder.ratingFullView.setVisibility(View.GONE);
            ratingHolder.ratingEmptyView.setVisibility(View.GONE);
        }
        updateSelectionHints();
    }

    /**
     * Notification 222 is posted from lockscreenNotification only when app.counter is 0 and the
     * camera has device info but is not connected. In every other case it is cancelled.
     */
    public final void updateNotification() {
        if (app.counter == 0) {
            if (camera != null && camera.deviceInfo != null && !camera.connected) {
                notificationManager.notify(222, lockscreenNotification.build());
                return;
            }
        }
        notificationManager.cancel(222);
    }

    /**
     * Fills the drawer header with the plan name, a trial line, and the app name followed by its
     * version name.
     */
    public final void updateDrawerHeader() {
        TextView licenseView = navigationView.getHeaderView(0).findViewById(R.id.drawerHeaderLicense);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lvsupported = p.getBoolean("lvsupported", false);
        String license = app.getPlanTitle(lvsupported);
        licenseView.setText(license);

        trialTextView = navigationView.getHeaderView(0).findViewById(R.id.drawerHeaderTrial);

        // The trial line is hidden for pro, for a subscription, and for lite when lvsupported is
        // off or an upgrade is owned. Otherwise app.lastTime, in seconds, decides the text: a
        // negative value shows nothing and 0 shows that the trial is over.
        if (app.hasSkuPro || app.hasSkuSubscription || (app.hasSkuLite && (!lvsupported || app.hasSkuUpgrade))) {
            trialTextView.setVisibility(View.GONE);
        } else {
            trialTextView.setVisibility(View.VISIBLE);

            long trialSeconds = app.lastTime;
            if (trialSeconds < 0) {
                trialTextView.setText("");
            } else if (trialSeconds == 0) {
                trialTextView.setText(getString(R.string.trial_over));
            } else {
                // Adding 1800 before dividing by 3600 rounds the seconds to the nearest hour. Days
                // add 18 hours before dividing by 24, so 30 hours or more count as two days.
                // Example: 100000 s becomes 101800, or 28 hours, which is more than 24, so (28 +
                // 18) / 24 = 1 day. 20000 s gives 6 hours. Exactly 24 hours is still shown in
                // hours.
                trialSeconds += 1800;
                long hours = trialSeconds / 3600;
                long days = (hours + 18) / 24;
                if (hours > 24) {
                    trialTextView.setText(getString(R.string.trial_expires_days, days));
                } else {
                    trialTextView.setText(getString(R.string.trial_expires_hours, hours));
                }
            }
        }
        try {
            // The version name comes from the package manager. If the package is not found, the
            // stack trace is printed and the version line keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo("com.ralrovik.cameraconnectcast", 0);
            if (pInfo != null) {
                String version = pInfo.versionName;
                TextView appVersionView = navigationView.getHeaderView(0).findViewById(R.id.drawerHeaderVersion);

                String name = getString(R.string.app_name);
                appVersionView.setText(name + " " + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts GridActivityTask 1 to the navigation view's message queue, so it runs after the
     * current view work. Nothing is posted before the navigation view exists.
     */
    public final void postInvalidateMenu() {
        if (navigationView != null) {
            navigationView.post(new GridActivityTask(this, 1));
        }
    }

    /**
     * Enables the download, delete and share icons when anything is selected, and shows the count
     * with the summed data length. A selected handle without an ImageInfo cannot be counted, so
     * the total is then prefixed with ">". Example: three selected handles, one of them without
     * info, show "3 (>" followed by the formatted size of the other two.
     */
    public final void updateSelectionCount() {
        if (camera == null)
            return;

        setIconState(R.id.optDownload, bottomToolbar, selectedHandles.size() > 0);
        setIconState(R.id.optDelete, bottomToolbar, selectedHandles.size() > 0);
        setIconState(R.id.optShare, bottomToolbar, selectedHandles.size() > 0);
        TextView fileSizeText = bottomToolbar.findViewById(R.id.download_size);
        boolean someFileSizeMissing = false;
        long fileSize = 0;
        for (Object selectedHandle : selectedHandles) {
            ImageInfo imageInfo = (ImageInfo) camera.itemsByHandle.get(selectedHandle);
            if (imageInfo != null) {
                fileSize += imageInfo.getDataLength();
            } else {
                someFileSizeMissing = true;
            }
        }
        fileSizeText.setText("" + selectedHandles.size() + " (" + (someFileSizeMissing ? ">" : "") + ImageViewerActivity.formatMegabytes(fileSize) + ")");
    }

    /**
     * Some type codes only refresh the toolbar menu, and one of them also refreshes the drawer
     * menu through postInvalidateMenu. One further code stores the license state into the static
     * flags.
     */
    @Override
    public final void onFormatChanged(int handle, short type) {
        if (type == -11856) {
            invalidateOptionsMenu();
            postInvalidateMenu();
        }
        if (type == -11870) {
            invalidateOptionsMenu();
        }
        if (type == 2) {
            invalidateOptionsMenu();
        }
        if (type == -11906) {
            licenseActive = (handle == 1);
            licenseChanged = true;
        }
    }

    @Override
    public final void onCacheCleared() {
    }

    /**
     * Runs when the object handle list arrives. It sets the title to the camera model and fills
     * missing infos from the local database. It checks whether that cache still matches the
     * camera's numbering, rebuilding it if not, and requests the remaining infos from the camera.
     * It then either finishes at once through the refresh runner or waits behind a progress
     * dialog.
     */
    @Override
    public final void onRefresh() {
        if (camera == null) {
            return;
        }
        CameraInfo info = camera.deviceInfo;
        if (info != null) {
            String model = info.getModel();
            getSupportActionBar().setTitle(model);
            app.sendWearState(false);
        }

        app.trackInfo("receivedObjectHandles", "" + camera.getHandleCount());

        updateEmptyState();

        if (camera != null) {
            // Collects the handles that still have no ImageInfo. They are looked up in the
            // database first, but only when the controller has a rating index.
            ArrayList handles = new ArrayList<>();
            for (int i = 0; i < camera.getHandleCount(); i++) {
                int handle = camera.getHandle(i);
                if (camera.getItem(handle) == null) {
                    handles.add(Integer.valueOf(handle));
                }
            }

            int[] uknownHandleCount = {0};
            ProgressCounter listener0 = new ProgressCounter(this, uknownHandleCount, 0);
            ProgressCounter listener10 = new ProgressCounter(this, uknownHandleCount, 1);
            ProgressCounter listener100 = new ProgressCounter(this, uknownHandleCount, 2);
            cacheDialog = new ProgressDialog(this, R.style.AlertTheme);
            cacheDialog.setTitle(getString(R.string.createCache));
            cacheDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog starts with a max of 0 and receives the real max further down, once the
            // requests are counted. All three ProgressCounters share the one-element array, so
            // they update a single common count.
            cacheDialog.setProgress(uknownHandleCount[0]);
            cacheDialog.setMax(0);
            cacheDialog.setCanceledOnTouchOutside(false);
            cacheDialog.setCancelable(false);
            int deviceHandleCount = -1;
            // Cancel is offered only on the first load after onCreate or onNewIntent, and skip is
            // offered only for pro.
            if (needsHandleLoad)
                cacheDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(android.R.string.cancel), new GridDialogClickListener(this, 2));
            if (app.hasPro())
                cacheDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.skip), new GridDialogClickListener(this, 3));

            if (handles.size() > 0) {
                if (handles.size() < 500) {
                    CameraDownloadController controller = camera;
                    if (controller.ratingIndex != null)
                        controller.database.loadObjectInfos(handles, controller.itemsByHandle, controller.infoCache);
                } else {
                    // Large lists are read from the database in chunks of 500. For example, 1200
                    // handles give the sublists 0–499, 500–999 and 1000–1199.
                    for (int i = 0; i < handles.size(); i += 500) {
                        List subList = handles.subList(i, Math.min(i + 500, handles.size()));
                        CameraDownloadController controller = camera;
                        if (controller.ratingIndex != null)
                            controller.database.loadObjectInfos(subList, controller.itemsByHandle, controller.infoCache);
                    }
                }

                // The cache is only rebuilt when the camera numbers its handles 1..n without gaps
                CameraDownloadController controller = camera;
                // Each handle i must equal i for every i from 1 to the count. The sequence 1, 2, 3
                // passes, while 1, 2, 4 fails and skips the whole rebuild.
                boolean sequential = true;
                for (int i = 1; i <= controller.getHandleCount(); i++) {
                    if (i != controller.getHandle(i - 1)) {
                        sequential = false;
                        break;
                    }
                }
                if (sequential) {
                    controller.handleListValid = true;
                    ImageDatabase database = controller.database;
                    database.openDatabases();
                    String[] columns = {"MAX(handle) as max_handle"};
                    String[] args = {database.deviceId};
                    Cursor cursor = null;
                    try {
                        // MAX(handle) over this device's rows in objectinfo2 is the highest handle
                        // in the cache. deviceHandleCount stays -1 if the query fails or returns
                        // no row.
                        cursor = database.readDb.query("objectinfo2", columns, "device=?", args, null, null, null);
                        if (cursor.moveToFirst()) {
                            deviceHandleCount = cursor.getInt(cursor.getColumnIndexOrThrow("max_handle"));
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // missingHandles is how many more handles the cache holds than the camera now
                    // reports, never negative. Example: with a cache up to 105 and a camera
                    // reporting 100, missing is 5 and handles 105, 104, 103, 102 and 101 are
                    // loaded into itemsByHandle.
                    int missingHandles = Math.max(deviceHandleCount - controller.getHandleCount(), 0);

                    if (missingHandles > 0) {
                        ArrayList missingHandleList = new ArrayList<>(missingHandles);
                        for (int i = deviceHandleCount; i > deviceHandleCount - missingHandles; i--) {
                            missingHandleList.add(Integer.valueOf(i));
                        }
                        controller.database.loadObjectInfos(missingHandleList, controller.itemsByHandle, controller.infoCache);
                    }

                    // Wait until the camera thread has handled the task posted (under the lock, so its notify can't come first)
                    Object lock = CameraDownloadController.syncLock;
                    // The UI thread blocks here until the camera thread notifies syncLock after
                    // CameraTask 18, and an interrupt simply ends the wait.
                    synchronized (lock) {
                        controller.runOnCameraThread(new CameraTask(controller, missingHandles, 18));
                        try {
                            lock.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }

                    // The cache is rebuilt when the camera thread has cleared handleListValid or
                    // when the camera now reports fewer handles than the cache held.
                    if (!controller.handleListValid || missingHandles != 0) {
                        if (missingHandles > 0) {
                            // Shift the cached infos down to the handles the camera reports now
                            for (int j = 1; j <= controller.getHandleCount(); j++) {
                                // Example with 5 missing and 100 reported handles: handle 1
                                // receives the info cached under 6, and handle 100 receives the
                                // one under 105. Keys 101 to 105 are then removed.
                                controller.itemsByHandle.put(j, (ImageInfo) controller.itemsByHandle.get(j + missingHandles));
                            }
                            for (int j = controller.getHandleCount() + 1; j <= controller.getHandleCount() + missingHandles; j++) {
                                controller.itemsByHandle.remove(Integer.valueOf(j));
                            }
                        }

                        // The database and the image store root are wiped and recreated, and each
                        // handle with info is saved again under its current number.
                        controller.database.clearAll();
                        File dir = controller.imageStore.root;
                        FileUtils.deleteRecursive(dir);
                        dir.mkdirs();
                        for (int i = 1; i <= controller.getHandleCount(); i++) {
                            ImageInfo imageInfo = controller.getItem(i);
                            if (imageInfo != null) {
                                controller.database.saveObjectInfo(i, imageInfo, controller.infoCache);
                            }
                        }
                    }
                }

                CameraDownloadController cleanupController = camera;
                // Cleanup runs on the single-thread executor and receives the controller's current
                // handle list.
                executor.execute(new DatabaseCleanupTask(cleanupController, cleanupController.handleList, 0));
            }

            GridActivityTask refreshRunner = new GridActivityTask(this, 3);

            // Requests info from the camera for every handle that is still unknown and not already
            // queued. Progress listeners are attached sparingly: to each of the first 10 requests,
            // to every 10th up to 100, and to every 100th after that. Example: request 37 gets
            // none, request 40 gets listener10 and request 300 gets listener100.
            int unknownCount = 0;
            for (int i = 0; i < camera.getHandleCount(); i++) {
                int handle = camera.getHandle(i);
                if (camera.getItem(handle) == null && !camera.cameraQueue.contains(new IdRef(handle, null))) {
                    if (++unknownCount <= 10) {
                        camera.requestObjectInfo(handle, listener0, false);
                    } else if (unknownCount <= 100) {
                        camera.requestObjectInfo(handle, unknownCount % 10 == 0 ? listener10 : null, false);
                    } else {
                        camera.requestObjectInfo(handle, unknownCount % 100 == 0 ? listener100 : null, false);
                    }
                }
            }

            needsHandleLoad = false;

            // With unknown handles, the dialog max is set and the dialog shows only above 5. The
            // list is marked unloaded, the filter buttons are hidden and the refresh runner waits
            // in pendingInfoCallback. With no unknown handles, the runner runs at once.
            if (!isFinishing()) {
                if (unknownCount > 0) {
                    app.trackInfo("Load handles", "" + unknownCount);
                    cacheDialog.setMax(unknownCount);
                    if (unknownCount > 5) {
                        cacheDialog.show();
                    }
                    listLoaded = false;
                    setActionButtonsVisible(false);
                    thumbAdapter.notifyDataSetChanged();
                    camera.pendingInfoCallback = refreshRunner;
                } else {
                    refreshRunner.run();
                }
            }
        }

        if (resumed) {
            if (camera != null)
                camera.notifyDataChanged();
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This code matches one of the codes handled in onFormatChanged and refreshes both menus.
     */
    @Override
    public final void onEventsReceived(short responseCode, ArrayList events) {
        if (responseCode == -11856) {
            invalidateOptionsMenu();
            postInvalidateMenu();
        }
    }

    /**
     * Shows the reset response through showResponseError, but only while the activity is alive and
     * not finishing.
     */
    @Override
    public final void onDeviceReset(short responseCode) {
        if (!isFinishing() && alive) {
            showResponseError(this, responseCode);
        }
    }

    /**
     * Drawer items go through onOptionsItemSelected, and the drawer closes only when that call
     * reports the item handled.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        if (onOptionsItemSelected(item)) {
            drawerLayout.closeDrawer(GravityCompat.START, true);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Rebuilds storageIds from the reported ids, leaving out the values 65536 and 131072.
     * storageIndex then resets to -1 so every storage shows, and the menu is refreshed so the
     * storage items follow the new count.
     */
    @Override
    public final void onHandlesChanged(List ids) {
        storageIds.clear();
        for (Object id : ids) {
            Integer storageId = (Integer) id;
            ByteReader.toHex(storageId);
            if (storageId.intValue() != 65536 && storageId.intValue() != 131072) {
                storageIds.add(storageId);
            }
        }
        app.trackInfo("storageIds", "" + ids.size());
        storageIndex = -1;
        invalidateOptionsMenu();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // emptyListener is captured here so that both folder-pick results can remove it from the
        // controller.
        Logger emptyEventListener = emptyListener;
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles the result from the image viewer. It stops image loading, clears the image queue
        // and activity callbacks, and scrolls the grid to the returned index converted to a grid
        // position. A negative position means the item is not visible, and the scroll is skipped.
        if (requestCode == 2020 && intent != null) {
            if (camera != null && camera.connected) {
                camera.loadingImage = false;
                camera.imageQueue.clear();
                camera.activityCallbacks.clear();
                camera.notifyDataChanged();
                int position = intent.getIntExtra("position", 0);
                position = gridAdapter.positionForIndex(position);
                if (position >= 0) {
                    gridView.scrollToPosition(position);
                }
            }
        }

        // Requests 4030 (the purchase screen) and 5030 both re-query purchases, each with its own
        // GridActivityListener.
        if (requestCode == 4030) {
            app.queryPurchases(purchaseTracker, new GridActivityListener(this, 3));
        }
        if (requestCode == 5030) {
            app.queryPurchases(purchaseTracker, new GridActivityListener(this, 0));
        }

        // Handles the bulk-download folder pick. On OK, the sharing flag allows only one
        // preparation at a time, and the TransferCallback runs on the executor until
        // onBulkDownloadResult clears the flag. On cancel, the controller's bulk download is
        // cancelled.
        if (requestCode == 6030) {
            if (camera != null)
                camera.removeListener(emptyEventListener);
            if (resultCode == RESULT_OK) {
                if (isFinishing())
                    return;
                if (camera == null || !camera.connected || intent == null || sharing)
                    return;
                sharing = true;
                executor.execute(new TransferCallback(this, 15, intent));
            } else {
                camera.cancelBulkDownload();
            }
        }

        if (requestCode == 6031) {
            if (camera != null)
                camera.removeListener(emptyEventListener);
            if (resultCode == RESULT_OK) {
                if (isFinishing())
                    return;
                if (camera == null || !camera.connected || intent == null)
                    return;

                Uri uri = intent.getData();

                int takeFlags = intent.getFlags();

                // Only the read and write grant bits of the result are kept before the URI
                // permission is taken through the app, since those are the bits a persistable
                // grant accepts.
                takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                app.takeUriPermission(uri, takeFlags);
                try {
                    DocumentFile directory = DocumentFile.fromTreeUri(getApplicationContext(), uri);
                    String folderName = w3_2.f(uri, this);

                    // An unwritable folder stops the flow here with a toast, leaving auto-download
                    // off. An exception while checking is ignored and the folder is accepted.
                    boolean canWrite = directory != null && directory.canWrite();
                    if (!canWrite) {
                        app.trackInfo("cannot write to dir", folderName);
                        showToast(Toast.LENGTH_LONG, "Cannot write to " + folderName);
                        return;
                    }
                } catch (Exception ignored) {
                }
                // The folder is saved as lastAutoDirUri together with isAutoDownloadActive, which
                // initResult reads on the next load. The service is then started.
                requestNotificationPermission(this);
                autoDownloadUri = uri;
                autoDownload = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString("lastAutoDirUri", uri.toString())
                        .putBoolean("isAutoDownloadActive", true)
                        .apply();
                showToast(Toast.LENGTH_SHORT, "autodownload active");

                invalidateOptionsMenu();
                closeSelectionToolbar();
                if (drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START, true);

                startAutoDownloadService();
            } else {
                autoDownload = false;
                invalidateOptionsMenu();
            }
        }
        // On the share result, the temp files are handed to a TransferCallback after five seconds,
        // and nothing happens if the list was never created.
        if (requestCode == 1010) {
            ArrayList files = shareFiles;
            if (files == null)
                return;
            handler.postDelayed(new TransferCallback(this, 16, files), 5 * 1000);
        }

        // Returning from request 7070 reloads the objects, but only while connected with a loaded
        // list.
        if (requestCode == 7070) {
            if (camera != null && camera.connected && listLoaded) {
                listLoaded = false;
                reloadPending = true;
                updateEmptyState();
                invalidateOptionsMenu();
                camera.reloadObjects();
            }
        }
    }

    /**
     * Back closes the drawer first, then the selection toolbar. It leaves the activity directly
     * only when disconnected. While connected it shows a confirmation whose positive button is
     * labelled disconnect.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, true);
            return;
        }

        if (toolbarOpen) {
            closeSelectionToolbar();
            return;
        }

        if (camera == null || !camera.connected) {
            super.onBackPressed();
            return;
        }

        Dialog messagedialog = new AlertDialog.Builder(this, R.style.AlertTheme)
                .setTitle(getString(android.R.string.dialog_alert_title))
                .setMessage(getString(R.string.disconnect_message))
                .setNegativeButton(getString(android.R.string.cancel), new DialogDismissListener(5))
                .setPositiveButton(getString(R.string.disconnect), new GridDialogClickListener(this, 5))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
        messagedialog.setCanceledOnTouchOutside(false);
        messagedialog.show();
    }

    /**
     * Ignored before onCreate has completed or after destroy. Otherwise it recomputes the columns
     * for the new orientation and asks each inset-aware view to apply window insets again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!alive)
            return;
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
        updateColumns(newConfig);

        bottomToolbar.requestApplyInsets();
        toolbar.requestApplyInsets();
        navigationView.requestApplyInsets();
        gridView.requestApplyInsets();
        headerBack.requestApplyInsets();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate. The root view's listener then applies
        // insets, and the helper chosen for the device's API level sets status bar icons for a
        // dark background.
        androidx.activity.EdgeToEdge.enable(this);
        boolean newlaunch = savedInstanceState == null;
        System.out.println("");
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_drawer);

            final View rootView = findViewById(R.id.root);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, new GridTransferListener(this));
            Window window = getWindow();
            SoftwareKeyboardControllerCompat insetsHelper = new SoftwareKeyboardControllerCompat(window.getDecorView());
            int sdk = Build.VERSION.SDK_INT;
            (sdk >= 35 ? new x1_2(window, insetsHelper)
                    : sdk >= 30 ? new v1_2(window, insetsHelper)
                    : sdk >= 26 ? new u1_2(window, insetsHelper) : new t1_2(window, insetsHelper)).setAppearanceLightStatusBars(false);
            rootView.requestApplyInsets();
        } catch (InflateException ex) {
            // A layout inflation failure caused by a missing resource shows the dialog from
            // ConnectActivity. Every inflate failure finishes the activity.
            for (Throwable e2 : ex.getSuppressed()) {
                if (e2 instanceof Resources.NotFoundException) {
                    ConnectActivity.showMissingResourceDialog(this);
                }
            }
            finish();
            return;
        }

        Application application = getApplication();
        if (!(application instanceof CCC)) {
            Log.e("Crashtag", "System returned wrong application type: ".concat(application.getClass().getName()));
            finish();
            return;
        }

        // The activity needs the controller held by the application. Without it, or without the
        // purchase tracker, the activity finishes before alive is set, so onDestroy skips the
        // billing cleanup.
        app = (CCC) application;
        if ((camera = app.cameraController) == null) {
            finish();
            return;
        }
        app.trackInfo("OnCreate", "" + newlaunch);
        purchaseTracker = w_2.f(this);

        if (purchaseTracker == null) {
            finish();
            return;
        }

        castSupported = w_2.t(this);

        alive = true;

        handler = new Handler(Looper.getMainLooper());

        toolbar = findViewById(R.id.grid_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (camera.deviceInfo != null) {
            getSupportActionBar().setTitle(camera.deviceInfo.getModel());
        }

        drawerLayout = findViewById(R.id.root);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        drawerLayout.addDrawerListener(new l5.GridDrawerListener(this, 2));

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        updateMenuItems(navigationView.getMenu(), true);
        CCC.resetNavigationAccessibility(navigationView);

        updateDrawerHeader();

        // On a fresh launch the list starts unloaded. Since listLoaded is then false, a reload is
        // requested at once, CameraActionTask 23 is queued when connected, and reloadPending and
        // needsHandleLoad are set.
        if (newlaunch) {
            listLoaded = false;
            menuEnabled = false;
        }
        noFilesMatchingView = findViewById(R.id.txt_no_files_matching);
        noFilesMatchingView.setVisibility(View.GONE);
        noFilesFoundView = findViewById(R.id.txt_no_files_found);
        noFilesFoundView.setVisibility(View.GONE);
        loadingIndicator = findViewById(R.id.loadingindicator_grid);
        loadingIndicator.setVisibility(View.GONE);

        // The activity registers as a camera listener before the reload starts, so the reload's
        // callbacks reach it; onDestroy removes it again.
        camera.addListener(this);
        if (!listLoaded) {
            camera.reloadObjects();
            if (camera.connected)
                camera.runOnCameraThread(new CameraActionTask(camera, 23));
            reloadPending = true;
            needsHandleLoad = true;
        }

        thumbAdapter = new ThumbnailAdapter(this, this, 0);
        thumbAdapter.setHasStableIds(true);

        gridView = findViewById(R.id.gridview);
        gridView.setHasFixedSize(false);

        // The grid starts with 4 spans; updateColumns in onResume later sets the count from
        // preferences.
        layoutManager = new GridLayoutManager(this, 4);

        gridView.setLayoutManager(layoutManager);

        gridAdapter = new GridAdapter(this, this, gridView, thumbAdapter);
        gridAdapter.setHasStableIds(true);
        gridView.setAdapter(gridAdapter);
        // One dp, converted to pixels, is used as the spacing between grid cells.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        gridView.addItemDecoration(new SpacingItemDecoration(margin));

        firstHeader = findViewById(R.id.firstHeader);
        ratingHolder = new ThumbRatingHolder(firstHeader);
        headerBack = findViewById(R.id.headerBack);
        gridView.addOnScrollListener(new c2.GridScrollListener(1, this));
        firstHeader.setOnClickListener(new GridActionListener(this, 0));

        setupFilterButtons();
        setActionButtonsVisible(false);
        toolbarOpen = false;
        selectedHandles = new HashSet<>();
        changedHandles = new HashSet<>();
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setVisibility(View.GONE);
        bottomToolbar.findViewById(R.id.close_bottomtoolbar).setOnClickListener(new GridActionListener(this, 1));

        selectedHandleList = new ArrayList<>();

        bottomToolbar.findViewById(R.id.optDownload).setOnClickListener(new com.google.android.material.datepicker.m_2(3, this));
        View deleteButton = bottomToolbar.findViewById(R.id.optDelete);
        // Delete is visible only when the camera capabilities report isOpen.
        int deleteVisibility = View.GONE;
        if (camera != null) {
            CameraOps ops = camera.capabilities;
            if (ops != null && ops.isOpen()) {
                deleteVisibility = View.VISIBLE;
            }
        }
        deleteButton.setVisibility(deleteVisibility);
        deleteButton.setOnClickListener(new GridActionListener(this, 2));
        bottomToolbar.findViewById(R.id.optShare).setOnClickListener(new GridActionListener(this, 3));
        autoDownloadHandles = new ArrayList<>();
        // When connected, the filter buttons follow the plan. When not connected, the title shows
        // the plan name and the drawer toggle is replaced by an up arrow.
        if (camera != null && camera.connected) {
            gridView.invalidate();
            setActionButtonsVisible(app.hasLiteOrBetter());
            updateEmptyState();
            invalidateOptionsMenu();
            thumbAdapter.notifyDataSetChanged();
        } else {
            invalidateOptionsMenu();
            updateDrawerTitle();
            updateEmptyState();
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        notificationManager = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
        // On API 26 and newer, the Lockscreen channel gets no sound but does get vibration and
        // lights. It uses the same vibration pattern that the notification below sets for older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "Lockscreen";

            CharSequence name = getString(R.string.channelname_lockscreen);
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(new long[]{0, 1250, 250, 1250, 250});
            mChannel.setLightColor(getColor(R.color.darkblue1));
            mChannel.enableVibration(true);
            mChannel.enableLights(true);

            notificationManager.createNotificationChannel(mChannel);
        }

        lockscreenNotification = new NotificationBuilder(this, "Lockscreen");
        lockscreenNotification.contentTitle = NotificationBuilder.limitLength(getString(R.string.disconnect_title));
        Notification notification = lockscreenNotification.notification;
        notification.icon = 2131231057;
        lockscreenNotification.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        lockscreenNotification.setSound(null);
        notification.vibrate = new long[]{0, 1250, 250, 1250, 250};
        notification.ledARGB = getColor(R.color.darkblue1);
        notification.ledOnMS = 1500;
        notification.ledOffMS = 500;
        // Clearing FLAG_SHOW_LIGHTS and then OR-ing it back in leaves the flag set whatever the
        // flags were. The result is assigned after the defaults are set.
        int flag = notification.flags & ~Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_SHOW_LIGHTS;
        lockscreenNotification.channelId = "Lockscreen";
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        notification.flags = flag;
    }

    /**
     * The cast button is wired into the menu only when castSupported is true.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grid, menu);
        if (castSupported) {
            Context applicationContext = getApplicationContext();
            CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.action_start_casting);
        }
        return true;
    }

    /**
     * The billing connection ends only if onCreate reached the point where alive is set. The
     * receiver, the camera listener and the executor are released on every path, and shutdownNow
     * also interrupts a running task.
     */
    @Override
    public final void onDestroy() {
        if (app != null)
            app.track("Grid", "onDestroy");
        if (alive) {
            if (purchaseTracker != null) {
                BillingClient client = (BillingClient) purchaseTracker.s;
                if (client != null) {
                    client.endConnection();
                }
            }
            alive = false;
        }
        releaseActionReceiver();
        if (camera != null)
            camera.removeListener(this);
        executor.shutdownNow();
        super.onDestroy();
    }

    /** Unregisters the auto-download notification's receiver, if one was set (its registration may have failed). */
    private void releaseActionReceiver() {
        if (actionReceiver != null) {
            try {
                unregisterReceiver(actionReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            actionReceiver = null;
        }
    }

    /**
     * A new intent while connected triggers a full reload, unless one is already pending, and
     * resets the storage index; the drawer toggle is shown. When disconnected, the title shows the
     * plan and the toggle is hidden.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        app.track("Grid", "onNewIntent");
        if (camera != null && camera.connected) {
            if (!reloadPending) {
                listLoaded = false;
                menuEnabled = false;
                storageIndex = -1;
                camera.addListener(this);
                camera.reloadObjects();
                if (camera.connected)
                    camera.runOnCameraThread(new CameraActionTask(camera, 23));
                reloadPending = true;
                needsHandleLoad = true;
            }
            drawerToggle.setDrawerIndicatorEnabled(true);
            gridView.invalidate();
            setActionButtonsVisible(app.hasLiteOrBetter());
            updateEmptyState();
            invalidateOptionsMenu();
            thumbAdapter.notifyDataSetChanged();
            return;
        }
        invalidateOptionsMenu();
        updateDrawerTitle();
        updateEmptyState();
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home button toggles the navigation drawer
        ActionBarDrawerToggle toggle = this.drawerToggle;
        // The drawer toggle sees the item first, so the home button opens and closes the drawer.
        if (item != null && toggle != null && toggle.onOptionsItemSelected(item)) {
            return true;
        }

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lvsupported = p.getBoolean("lvsupported", false);
        boolean isliveview;
        if (camera != null && camera.connected && camera.isLiveviewConnected()) {
            CameraOps ops = camera.capabilities;
            isliveview = ops != null && ops.isReady();
        } else {
            isliveview = false;
        }

        boolean visible, enabled;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            closeSelectionToolbar();
            Intent i = new Intent(this, MyPreferenceActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_start_partymode) {
            // The same conditions as in updateMenuItems are checked again at tap time before party
            // mode opens.
            visible = camera != null && camera.hasStorage() && camera.canCapture() &&
                    (app.hasPro() || (app.hasSkuLite && lvsupported));
            enabled = camera != null && camera.connected && camera.hasStorage();
            if (visible && enabled) {
                closeSelectionToolbar();
                Intent i = new Intent(this, PartymodeActivity.class);
                startActivity(i);
            }
            return true;
        } else if (id == R.id.action_start_liveview) {
            if (isliveview && app.hasPro() && camera != null) {
                CameraOps ops = camera.capabilities;
                if (ops != null && ops.isRecording() && camera.isLiveviewConnected()) {
                    closeSelectionToolbar();
                    boolean usePortrait = p.getBoolean("prefUsePortrait", true);
                    // prefUseSensor picks the orientation-following live view. Otherwise
                    // prefUsePortrait chooses the portrait or the landscape screen, and both
                    // preferences default to true.
                    Class selectedActivity = p.getBoolean("prefUseSensor", true)
                            ? LiveViewActivity.class
                            : usePortrait ? LiveViewActivity_Portrait.class : LiveViewActivity_Landscape.class;
                    Intent i = new Intent(this, selectedActivity);
                    startActivity(i);
                    return true;
                }
            }
        } else if (id == R.id.action_start_photobooth) {
            if (isliveview && app.hasPro() && camera != null) {
                CameraOps ops = camera.capabilities;
                if (ops != null && ops.isIdle() && camera.isLiveviewConnected()) {
                    closeSelectionToolbar();
                    Intent i = new Intent(this, PhotoBoothActivity.class);
                    startActivity(i);
                    return true;
                }
            }
        } else if (id == R.id.action_device_info) {
            if (camera == null) {
                return true;
            }
            closeSelectionToolbar();
            CameraInfo info = camera.deviceInfo;
            if (info != null && info.isValid()) {
                info.toString();
                app.track("Grid", "show deviceinfo");
                // The device info dialog lists manufacturer, model, version and serial number. For
                // one manufacturer prefix, a camera task is queued and a property value read, and
                // a non-negative value is appended as "Sc:".
                String infoString = info.getManufacturer() + "\r\n" + info.getModel() + "\r\n" + "Version:" + info.getVersion() + "\r\n" + "Sn:" + info.getSerialNumber();

                int propertyValue = -1;
                CameraInfo currentInfo = camera.deviceInfo;
                if (currentInfo != null) {
                    String manufacturer = currentInfo.getManufacturer();
                    if (manufacturer != null) {
                        manufacturer = manufacturer.toUpperCase(Locale.ENGLISH);
                        if (manufacturer.startsWith("CANON")) {
                            camera.runOnCameraThread(new CameraActionTask(camera, 17));
                            int value = camera.getPropertyValue((short) -11860);
                            if (value >= 0) {
                                propertyValue = value;
                            }
                        } else {
                            manufacturer.startsWith("NIKON");
                        }
                    }
                }
                if (propertyValue >= 0) {
                    infoString += "\r\nSc: " + propertyValue;
                }
                new AlertDialog.Builder(this, R.style.AlertTheme)
                        .setTitle(getString(R.string.action_device_info))
                        .setMessage(infoString)
                        .setPositiveButton(android.R.string.ok, new DialogDismissListener(6))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
            return true;
        } else if (id == R.id.action_capture) {
            if (camera.canCapture()) {
                camera.sendToCamera(null);
                app.track("Ptp", "Capture");
            }
            return true;
        } else if (id == R.id.action_rate) {
            purchaseTracker.rateApp();
            app.track("Grid", "say thanks");
            // After rating, connectcount is set to 250 and the time is saved, which hides the rate
            // item as worked out in updateMenuItems.
            p.edit().putLong("connectcount", 250).putLong("thanks_timestamp", System.currentTimeMillis()).apply();
            return true;
        } else if (id == R.id.action_purchase || id == R.id.action_trial) {
            // The purchase screen opens only after the first successful load has set
            // showStartupDialog, or when a subscription exists. Otherwise a not-yet-connected
            // dialog appears.
            boolean premium = p.getBoolean("showStartupDialog", false);
            closeSelectionToolbar();
            if (premium || app.hasSkuSubscription) {
                app.track("Grid", "start purchaseactivity");
                Intent intent = new Intent(this, PurchaseActivity.class);
                startActivityForResult(intent, 4030);
            } else {
                app.track("Grid", "show not yet connected dialog");

                if (!isFinishing()) {
                    Dialog conectdialog = new AlertDialog.Builder(this, R.style.AlertTheme)
                            .setMessage(getString(R.string.not_yet_connected))
                            .setPositiveButton(getString(android.R.string.ok), new DialogDismissListener(3))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .create();
                    conectdialog.setCanceledOnTouchOutside(false);
                    conectdialog.show();
                }
            }
            return true;
        } else if (id == R.id.action_manual) {
            app.track("Grid", "Action_help");
            closeSelectionToolbar();
            // The manual URL comes from a string resource. Only its host is tracked, and a failure
            // to start a viewer is ignored.
            Uri uriUrl = Uri.parse(getString(R.string.manual_link));

            if (uriUrl != null) {
                app.trackInfo("Show_Manual", uriUrl.getHost());
                try {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                } catch (Exception ignored) {
                }
            }
            return true;
        } else if (id == R.id.action_reloadpics) {
            if (camera != null) {
                app.track("Grid", "ReloadPics");
                closeSelectionToolbar();
                listLoaded = false;
                reloadPending = true;
                thumbAdapter.notifyDataSetChanged();
                updateEmptyState();
                invalidateOptionsMenu();
                camera.reloadObjects();
            }
            return true;
        } else if (
                id == R.id.action_sdcard_all ||
                        id == R.id.action_sdcard_1 ||
                        id == R.id.action_sdcard_2) {

            // Moves storageIndex around the cycle -1, 0, 1, -1 described in updateMenuItems. With
            // a loaded list, the storage id at that index becomes the controller's storage filter.
            // The filter is -1 when showing all or when the index is out of range. Selection and
            // the auto-download batch are cleared because the visible items change.
            if (id == R.id.action_sdcard_all) {
                storageIndex = 0;
            } else if (id == R.id.action_sdcard_1) {
                storageIndex = 1;
            } else {
                storageIndex = -1;
            }
            invalidateOptionsMenu();
            if (camera != null && camera.connected && listLoaded) {
                int handle = -1;
                if (storageIndex >= 0) {
                    if (storageIds.size() > storageIndex) {
                        handle = (Integer) storageIds.get(storageIndex);
                    }
                }
                camera.setStorageFilter(handle);

                selectedHandles.clear();
                closeSelectionToolbar();
                thumbAdapter.notifyDataSetChanged();
                updateEmptyState();
                invalidateOptionsMenu();
                gridView.scrollToPosition(0);
                refreshBottomToolbar();
                autoDownloadHandles.clear();

                app.track("Grid", id == R.id.action_sdcard_all ? "sdcard_all" : id == R.id.action_sdcard_1 ? "sdcard_1" : "sdcard_2");
            }
        } else if (id == R.id.action_disconnect) {
            app.track("Grid", "Action_Disconnect");
            closeSelectionToolbar();
            if (camera != null && camera.connected) {
                camera.disconnect();
            }
            return true;
        } else if (id == R.id.action_subscription) {
            app.track("Grid", "action_subscription");
            closeSelectionToolbar();
            purchaseTracker.y();
            return true;
        } else if (id == R.id.action_autodownload) {
            toggleAutoDownload();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_sort_by_date) {
            // Resorting happens only when the order actually changes, but the selection is cleared
            // and the grid scrolls to the top either way. Both sort branches then fall through to
            // the superclass call.
            if (camera.sortByRating) {
                camera.sortByRating = false;
                camera.sortHandles(camera.handleList);
                camera.rebuildVisibleList();
            }
            selectedHandles.clear();
            closeSelectionToolbar();
            thumbAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            gridView.scrollToPosition(0);
            refreshBottomToolbar();
        } else if (id == R.id.action_sort_by_rating) {
            if (!camera.sortByRating) {
                camera.sortByRating = true;
                camera.sortHandles(camera.handleList);
                camera.rebuildVisibleList();
            }
            selectedHandles.clear();
            closeSelectionToolbar();
            thumbAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            gridView.scrollToPosition(0);
            refreshBottomToolbar();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters the wearable and cast listeners and swallows any cast error.
     */
    @Override
    public final void onPause() {
        app.track("Grid", "onPause");
        super.onPause();
        resumed = false;
        Wearable.getMessageClient(this).removeListener(this);
        try {
            if (castSupported) {
                if (castContext == null) {
                    castContext = CastContext.getSharedInstance(this).getSessionManager();
                }
                castContext.removeSessionManagerListener(castListener, CastSession.class);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return updateMenuItems(menu, false);
    }

    /**
     * Requests 30 and 31 toast whether the storage permission was granted. An empty result array
     * from a cancelled request counts as denied.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        if (requestCode == 30) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast(Toast.LENGTH_LONG, "Permission to write storage granted. Try again");
            } else {
                showToast(Toast.LENGTH_LONG, "Permission to write storage denied");
            }
        }
        if (requestCode == 31) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast(Toast.LENGTH_LONG, "Permission to read storage granted. Try again");
            } else {
                showToast(Toast.LENGTH_LONG, "Permission to read storage denied");
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The cast listener is registered on the main thread before super.onResume, and any failure is
     * ignored.
     */
    @Override
    public final void onResume() {
        app.track("Grid", "onResume");
        try {
            if (castSupported) {
                if (castContext == null) {
                    castContext = CastContext.getSharedInstance(this).getSessionManager();
                }
                SessionManager sessionManager = castContext;
                Preconditions.checkMainThread("Must be called from the main thread.");
                sessionManager.addSessionManagerListener(castListener, CastSession.class);
            }
        } catch (Exception ignored) {
        }
        super.onResume();
        resumed = true;
        Wearable.getMessageClient(this).addListener(this);

        // If hasLiteOrBetter turns false between the two reads, the storage filter and selection
        // are reset and the grid scrolls to the top.
        boolean old_liveview_supported = app.hasLiteOrBetter();

        if (camera != null && !camera.connected) {
            updateDrawerTitle();
        }

        if (!app.hasLiteOrBetter() && old_liveview_supported) {
            storageIndex = -1;
            camera.setStorageFilter(-1);
            selectedHandles.clear();
            closeSelectionToolbar();
        }
        updateColumns(getResources().getConfiguration());

        thumbAdapter.notifyDataSetChanged();

        updateEmptyState();
        invalidateOptionsMenu();
        if (!app.hasLiteOrBetter() && old_liveview_supported) {
            gridView.scrollToPosition(0);
            refreshBottomToolbar();
        }

        // The prefDarkmode preference overrides the system night mode, which only serves as its
        // default.
        boolean isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        darkMode = p.getBoolean("prefDarkmode", isDarkMode);
        gridView.setBackgroundColor(darkMode ? 0xff171717 : 0xffffffff);
        headerBack.setBackgroundColor(darkMode ? 0xff171717 : 0xffffffff);
        ratingHolder.countText.setTextColor(darkMode ? 0xffffffff : 0xff000000);

        setupFilterButtons();
        if (listLoaded) {
            setActionButtonsVisible(app.hasLiteOrBetter());
            updateEmptyState();
            invalidateOptionsMenu();
            thumbAdapter.notifyDataSetChanged();

            if (!app.hasPro() || app.trialActive) {
                new androidx.appcompat.widget.l0_2(this, app.executor).d(layoutListener);
            }
        }
    }

    /**
     * Setting filtersReady here lets the filter buttons react, and the lockscreen notification is
     * brought up to date.
     */
    @Override
    public final void onStart() {
        app.track("Grid", "onStart");
        super.onStart();
        started = true;
        filtersReady = true;
        updateNotification();
    }

    @Override
    public final void onStop() {
        app.track("Grid", "onStop");
        super.onStop();
        started = false;
    }

    /**
     * On disconnect the grid only refreshes while resumed; onSessionClosed does the wider cleanup.
     */
    @Override
    public final void onDisconnected() {
        if (resumed) {
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a connect without a pending reload, the list is marked unloaded and refreshTask runs
     * directly on this thread.
     */
    @Override
    public final void onConnected() {
        app.track("Grid", "onPtpConnected");
        updateNotification();
        if (!reloadPending) {
            listLoaded = false;
            menuEnabled = false;
            drawerToggle.setDrawerIndicatorEnabled(true);
            refreshTask.run();
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * slideDown and slideUp post a ViewPostAction to the view's queue, so the movement starts
     * after its pending layout.
     */
    public void slideDown(View view) {
        view.post(new ViewPostAction(view, 4));
    }

    public void slideUp(View view) {
        view.post(new ViewPostAction(view, 1));
    }

    /**
     * Creates a temp jpg in the cache directory and hands it, with the bitmap, to a camera-thread
     * task. If creation fails, the task still receives a null target and nothing is added to
     * shareFiles. Otherwise the file is marked for deletion at VM exit and joins shareFiles.
     */
    public final void saveBitmapForShare(Bitmap bitmap) {
        File dir = getApplicationContext().getCacheDir();
        File outputFile = null;
        try {
            outputFile = File.createTempFile("ccc_", ".jpg", dir);
        } catch (IOException ignored) {
        }
        DocumentFile outputTarget = outputFile != null ? DocumentFile.fromFile(outputFile) : null;
        if (camera != null)
            camera.runOnCameraThread(new androidx.emoji2.text.m_2(this, outputTarget, bitmap, 7));

        if (outputFile == null)
            return;

        outputFile.deleteOnExit();

        shareFiles.add(outputFile);
    }

    /**
     * A file counts as synced when the database has a file name for the handle and it equals the
     * current item's file name. A missing name or missing item means not synced.
     */
    public final boolean isFileSynced(int handle) {
        String fileName = camera.database.getFilename(handle);

        ImageInfo imageInfo = camera.getItem(handle);
        return (fileName != null && imageInfo != null && imageInfo.getFileName().equals(fileName));
    }

    /**
     * Returns at once if the toolbar is already closed, so callers may invoke it freely. Otherwise
     * it clears the selection, slides the toolbar down, hides the three hint icons and shows or
     * removes the select icon according to the plan.
     */
    public final void closeSelectionToolbar() {
        if (!toolbarOpen)
            return;
        toolbarOpen = false;
        invalidateOptionsMenu();
        selectedHandles.clear();
        changedHandles.clear();
        app.track("Grid", "close toolbar");
        slideDown(bottomToolbar);
        thumbAdapter.notifyDataSetChanged();
        ratingHolder.unselectedIcon.setVisibility(View.INVISIBLE);
        ratingHolder.allSelectedIcon.setVisibility(View.INVISIBLE);
        ratingHolder.unsyncedSelectedIcon.setVisibility(View.INVISIBLE);

        if (app.hasLiteOrBetter())
            ratingHolder.selectIcon.setVisibility(View.VISIBLE);
        else
            ratingHolder.selectIcon.setVisibility(View.GONE);
    }
}
