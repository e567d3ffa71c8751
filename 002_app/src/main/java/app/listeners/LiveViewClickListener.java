/*
 * Handles taps on the live-view screen. Each button gets its own instance, and the int action
 * given at construction picks which branch of onClick runs. Every branch reads and writes the
 * LiveViewActivity's public fields directly: the settingsShown, listShown, focusPanelShown and
 * zoomPanelShown flags, the timer and delay flags, and the camera controller. Those flags
 * therefore have to change together with the show and hide animators started beside them.
 * Overlapping panels are closed before a dialog or another panel opens, focus buttons map to
 * signed moveFocus steps, and the default branch closes the top-most open element, or the screen,
 * one tap at a time.
 */
package app.listeners;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.camera.RemoteCameraController;
import app.focus.ui.FocusStepDialogFragment;
import app.focus.ui.SpeedliteDialogFragment;
import app.focus.ui.TimerBulbDialog;
import app.vision.TypedWrapper;

import o0.u1_2;
import o0.v1_2;
import o0.x1_2;
import o0.t1_2;

import zc.l_2;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Holds no state beyond its two final fields, so one activity can own many instances, each with a
 * different action.
 */
public final class LiveViewClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch; codes 0 to 28 have their own case, and any other value runs the
     * default close-one-step branch.
     */
    public final int action;

    public final LiveViewActivity activity;

    public LiveViewClickListener(LiveViewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Cases 0 and 2 to 5 share one pattern that differs only in title and adapter, and case 6
        // applies the same pattern to the list with settings taking precedence.
        switch (action) {
            // Drive mode settings list
            case 0:
                // Nothing happens without a controller. An open list or focus panel takes
                // precedence: the first tap only closes it, so a second tap is needed to reach the
                // settings panel.
                if (activity.cameraController != null)
                {
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    } else {
                        // The zoom panel is closed silently rather than taking precedence, so the
                        // settings open in the same tap.
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        // This is a toggle, not an open: if settings already show for any adapter,
                        // the tap hides them. For example, with metering shown, tapping drive mode
                        // closes the panel instead of switching to drive mode.
                        activity.settingsShown = !activity.settingsShown;

                        if (activity.settingsShown) {
                            activity.settingsTitle.setText(R.string.drivemode);
                            activity.settingsList.setAdapter(activity.driveModeAdapter);
                            activity.showSettingsAnimator.start();
                        } else {
                            activity.hideSettingsAnimator.start();
                        }

                        // Called once after both flag changes, like every other branch here that
                        // opens or closes a panel.
                        activity.updateOverlay();
                    }
                }
                break;

            case 1:
                // The focus-bracketing dialog needs a connected camera and a controller; without
                // them the tap does nothing.
                if ((activity.camera != null) && (activity.camera.connected) && (activity.cameraController != null))
                {
                    // A running timer is stopped first, down to cancelBulb on the camera, so no
                    // exposure keeps running under the dialog; the stop steps run only when a
                    // countdown object exists.
                    if (activity.timerActive)
                    {
                        if (activity.timerCountdown !=null)
                        {
                            activity.timerCountdown.cancel();
                            activity.timerActive = false;

                            activity.resetDelay();
                            activity.hideTimerViews();
                            activity.timerView.setVisibility(View.GONE);
                            activity.delayView.setVisibility(View.GONE);
                            activity.timerCancelView.setVisibility(View.GONE);
                            activity.hideTimerPanel();

                            activity.cameraController.cancelBulb();
                        }
                    }
                    // A pending delay is stopped by removing delayRunnable from the handler, so it
                    // cannot fire after the dialog has opened.
                    if (activity.delayActive)
                    {
                        activity.delayActive = false;

                        activity.resetDelay();
                        activity.hideTimerViews();

                        activity.handler.removeCallbacks(activity.delayRunnable);
                        activity.delayView.setVisibility(View.GONE);
                        activity.timerView.setVisibility(View.GONE);
                    }
                    // All four panels are closed outright, with no toggling, so the dialog opens
                    // over a bare live view.
                    if (activity.settingsShown) { activity.hideSettingsAnimator.start(); activity.settingsShown = false; }
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    }
                    if (activity.focusPanelShown) { activity.focusPanelShown = false; activity.hideFocusPanelAnimator.start(); }
                    if (activity.zoomPanelShown) { activity.zoomPanelShown = false; activity.hideZoomPanelAnimator.start(); }

                    // The isFinishing check keeps a fragment from being shown on an activity that
                    // is being torn down.
                    if (!activity.isFinishing()) {
                        activity.clearDialogState();

                        FocusStepDialogFragment dialog = new FocusStepDialogFragment();

                        // The controller supplies the key of the remaining-shots property. A value
                        // of 0 or less falls back to 500, so 0 gives 500 while 120 gives 120.
                        int maxPics = activity.camera.getPropertyValue(activity.cameraController.getAvailShotsKey());
                        if (maxPics > 0) {
                            dialog.maxPics = maxPics;
                        } else {
                            dialog.maxPics = 500;
                        }
                        dialog.pendingRefresh = false;

                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

                        // The value returned by clearDialogState serves as the FragmentManager for
                        // show.
                        dialog.show(activity.clearDialogState(), null);
                        // show only commits a transaction; running it now creates the dialog, so
                        // getDialog() is not null in the lines below.
                        dialog.getParentFragmentManager().executePendingTransactions();
                        // In landscape the system bars are hidden and made transient on the
                        // dialog's own window.
                        if (dialog.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Window win = dialog.getDialog().getWindow();
                            View decorView = dialog.getDialog().getWindow().getDecorView();
                            SoftwareKeyboardControllerCompat wrapper = new SoftwareKeyboardControllerCompat(decorView);
                            // The implementation is picked by SDK level: VANILLA_ICE_CREAM and
                            // later, R and later, O and later, then everything older. Each is
                            // built from the same window and keyboard controller wrapper.
                            l_2 insetsController =
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                                            ? new x1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                                    ? new v1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                                    ? new u1_2(win, wrapper)
                                                            : new t1_2(win, wrapper);

                            insetsController.hideSystemBars();
                            insetsController.setTransientBars();
                        }

                        // Here dialogOpen is set only after the dialog is showing, and refreshUi
                        // then redraws with it.
                        activity.dialogOpen = true;
                        activity.refreshUi();
                        activity.logEvent("show focusbracketingdialog");

                    }
                }
                break;

            // Same as case 0, but for metering.
            case 2:
                if (activity.cameraController != null)
                {
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    } else {
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        activity.settingsShown = !activity.settingsShown;

                        if (activity.settingsShown) {
                            activity.settingsTitle.setText(R.string.metering);
                            activity.settingsList.setAdapter(activity.meteringAdapter);
                            activity.showSettingsAnimator.start();
                        } else {
                            activity.hideSettingsAnimator.start();
                        }

                        activity.updateOverlay();
                    }

                }
                break;

            // Same as case 0, but for white balance.
            case 3:
                if (activity.cameraController != null)
                {
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    } else {
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        activity.settingsShown = !activity.settingsShown;

                        if (activity.settingsShown) {
                            activity.settingsTitle.setText(R.string.whitebalance);
                            activity.settingsList.setAdapter(activity.whiteBalanceAdapter);
                            activity.showSettingsAnimator.start();
                        } else {
                            activity.hideSettingsAnimator.start();
                        }

                        activity.updateOverlay();
                    }
                }
                break;

            // Same as case 0, but for picture style.
            case 4:
                if (activity.cameraController != null)
                {
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    } else {
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        activity.settingsShown = !activity.settingsShown;

                        if (activity.settingsShown) {
                            activity.settingsTitle.setText(R.string.picstyle);
                            activity.settingsList.setAdapter(activity.picStyleAdapter);
                            activity.showSettingsAnimator.start();
                        } else {
                            activity.hideSettingsAnimator.start();
                        }
                        activity.updateOverlay();
                    }
                }
                break;

            // Same as case 0, but for AF area.
            case 5:
                if (activity.cameraController != null)
                {
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    } else {
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        activity.settingsShown = !activity.settingsShown;

                        if (activity.settingsShown) {
                            activity.settingsTitle.setText(R.string.afarea);
                            activity.settingsList.setAdapter(activity.afAreaAdapter);
                            activity.showSettingsAnimator.start();
                        } else {
                            activity.hideSettingsAnimator.start();
                        }
                        activity.updateOverlay();
                    }
                }
                break;

            case 6:
                if (activity.cameraController != null)
                {
                    // For the list, open settings take precedence over an open focus panel, the
                    // reverse of the list's role in the settings cases.
                    if (activity.settingsShown) {
                        activity.settingsShown = false;
                        activity.hideSettingsAnimator.start();
                        activity.updateOverlay();
                    } else if (activity.focusPanelShown) {
                        activity.focusPanelShown = false;
                        activity.hideFocusPanelAnimator.start();
                        activity.updateOverlay();
                    }else {
                        if (activity.zoomPanelShown) {
                            activity.zoomPanelShown = false;
                            activity.hideZoomPanelAnimator.start();
                        }
                        // Toggles the list in the same way settings toggle above.
                        activity.listShown = !activity.listShown;

                        if (activity.listShown) {
                            activity.showListAnimator.start();

                            // With one item or none the listIf2 view is hidden; this listener
                            // never makes it visible again.
                            if (activity.listAdapter.getItemCount() <= 1)
                            {
                                activity.findViewById(R.id.listIf2).setVisibility(View.GONE);
                            }

                            // attachList runs on each open and detachList on each close, with the
                            // same view and adapter, so the two calls stay paired.
                            activity.cameraController.attachList(activity.listView, activity.listAdapter);
                        } else {
                            activity.hideListAnimator.start();
                            activity.cameraController.detachList(activity.listView, activity.listAdapter);
                        }

                        activity.updateOverlay();
                    }
                }
                break;

            case 7: {
                final RemoteCameraController controller = activity.cameraController;

                if (controller != null) {
                    // Stopping clears recording at once, while starting leaves recording unchanged
                    // in this listener.
                    if (activity.recording) {
                        controller.stopVideo();
                        activity.logEvent("stopVideoRecording");
                        activity.recording = false;

                        activity.refreshUi();
                    } else {
                        controller.startVideo();
                        activity.logEvent("startVideoRecording");
                    }

                    // The button is disabled on both paths, so taps are ignored until something
                    // enables it again. A Callback with code 2 is queued on the activity's handler
                    // for 1500 ms later.
                    activity.videoButton.setEnabled(false);

                    activity.handler.postDelayed(new Callback(activity, 2), 1500);
                }
            }
            break;


            case 8:
                activity.showOptions();
                break;

            case 9:
                activity.hideOptions();
                break;

            // Cases 10 and 11 set the flag before passing it on, so the UI and the controller get
            // the same value; both require cameraController to be set.
            case 10:
                activity.soundEnabled = false;
                activity.setSoundUi(false);
                activity.cameraController.setSoundEnabled(activity.soundEnabled);
                break;

            case 11:
                activity.soundEnabled = true;
                activity.setSoundUi(true);
                activity.cameraController.setSoundEnabled(activity.soundEnabled);
                break;

            case 12: {
                // Only the camera is checked here, yet the dialog setup below also needs a
                // non-null cameraController.
                if ((activity.camera != null) && (activity.camera.connected)) {
                    if (activity.settingsShown) {
                        activity.hideSettingsAnimator.start();

                        activity.settingsShown = false;
                    }

                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    }
                    if (activity.focusPanelShown) { activity.focusPanelShown = false; activity.hideFocusPanelAnimator.start(); }
                    if (activity.zoomPanelShown) { activity.zoomPanelShown = false; activity.hideZoomPanelAnimator.start(); }

                    if (!activity.isFinishing()) {
                        // Unlike the focus and timer dialogs, dialogOpen and refreshUi come before
                        // the dialog is built.
                        activity.dialogOpen = true;
                        activity.refreshUi();
                        activity.logEvent("show speedlitedialog");

                        activity.clearDialogState();
                        SpeedliteDialogFragment dialog = new SpeedliteDialogFragment();
                        // The dialog gets the controller itself and the speedlite state read from
                        // it at this moment.
                        dialog.cameraControl = activity.cameraController;
                        dialog.cameraHolder = activity.cameraController.getSpeedliteState();
                        dialog.active = false;

                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        dialog.show(activity.clearDialogState(), null);
                        dialog.getParentFragmentManager().executePendingTransactions();

                        if (dialog.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Window win = dialog.getDialog().getWindow();
                            View decorView = dialog.getDialog().getWindow().getDecorView();
                            SoftwareKeyboardControllerCompat wrapper = new SoftwareKeyboardControllerCompat(decorView);
                            l_2 insetsController =
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                                            ? new x1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                                    ? new v1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                                    ? new u1_2(win, wrapper)
                                                    : new t1_2(win, wrapper);

                            insetsController.hideSystemBars();
                            insetsController.setTransientBars();
                        }
                    }
                }
            }
            break;


            // Cases 13 and 14 send the mirror request along with a LiveViewListener, using code 9
            // for up and code 10 for down; both require a controller.
            case 13:
                activity.logEvent("Mirror up");
                activity.cameraController.setMirrorUp(true, new LiveViewListener(activity,9));
                break;

            case 14:
                activity.logEvent("Mirror down");
                activity.cameraController.setMirrorUp(false, new LiveViewListener(activity,10));
                break;


            // Focus buttons map to steps: <<< is -3, << is -2, < is -1, > is 1, >> is 2 and >>> is
            // 3. The logged string mirrors the button, and null is passed as the second argument.
            case 15:
                activity.logEvent("set Focus","<<<");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(-3, null); }
                break;

            case 16:

                activity.logEvent("set Focus","<<");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(-2, null); }
                break;

            case 17:

                // Case 17 only closes settings and leaves the overlay untouched.
                if (activity.settingsShown) { activity.hideSettingsAnimator.start(); activity.settingsShown = false; }
                break;


            case 18:

                activity.logEvent("set Focus","<");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(-1, null); }
                break;

            case 19:

                activity.logEvent("set Focus",">");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(1, null); }
                break;

            case 20:

                activity.logEvent("set Focus",">>");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(2, null); }
                break;


            case 21:

                // Case 21 closes settings, the list and the zoom panel first, whatever state the
                // focus panel is in.
                if (activity.settingsShown)
                {
                    activity.settingsShown = false;
                    activity.hideSettingsAnimator.start();
                }
                if (activity.listShown)
                {
                    activity.listShown = false;
                    activity.hideListAnimator.start();
                }

                if (activity.zoomPanelShown) {
                    activity.zoomPanelShown = false;
                    activity.hideZoomPanelAnimator.start();
                }

                // An open panel is hidden; a closed one has its scale adjusted and is then shown.
                // focusPanelShown is flipped only afterwards, in both cases.
                if (activity.focusPanelShown)
                {

                    activity.hideFocusPanelAnimator.start();
                }
                else {
                    // The fifth scale entry is only kept when the camera reports it
                    if (!activity.cameraController.hasExtraFocusStep()) {

                        try {
                            // Index 4 is the fifth entry. With four or fewer entries the call
                            // throws, and the empty catch leaves the list as it is, so repeated
                            // opens are harmless.
                            activity.focusScale.scaleItems.remove(4);
                            activity.focusScale.refresh();

                        } catch (IndexOutOfBoundsException e) {
                        }

                    } else {
                        // The entry is added back only while fewer than five exist, so reopening
                        // never adds a sixth; size 4 becomes 5, and size 5 is left alone.
                        if (activity.focusScale.scaleItems.size() < 5) {

                            activity.focusScale.scaleItems.add(activity.getResources().getDrawable(2131231372));
                            activity.focusScale.refresh();

                        }
                    }
                    activity.showFocusPanelAnimator.start();
                }

                // Flipped after the animator starts, so the flag reports the state the panel is
                // moving to.
                activity.focusPanelShown = !activity.focusPanelShown;
                activity.updateOverlay();
                break;

            case 22:

                activity.logEvent("set Focus",">>>");
                if (activity.cameraController != null) { activity.cameraController.moveFocus(3, null); }
                break;


            case 23:

                // Cases 23 and 24 swap which of the two panel views is visible and record that in
                // panelExpanded.
                activity.panelExpanded = false;
                activity.expandedPanel.setVisibility(View.GONE);
                activity.collapsedPanel.setVisibility(View.VISIBLE);
                break;

            case 24:
                activity.panelExpanded = true;
                activity.expandedPanel.setVisibility(View.VISIBLE);
                activity.collapsedPanel.setVisibility(View.GONE);
                break;

            case 25:

                // Case 25 only closes the zoom panel and calls no updateOverlay.
                if (activity.zoomPanelShown) {
                    activity.hideZoomPanelAnimator.start();
                    activity.zoomPanelShown = false;
                }
                break;

            case 26: {
                // The timer and bulb dialog needs a connected camera and a controller. It stops a
                // running timer or delay the same way case 1 does, and also resets zoom.
                if ((activity.camera != null) && (activity.camera.connected)) {
                if

                (activity.cameraController != null) {

                    if (activity.timerActive)
                    {
                        if (activity.timerCountdown !=null)
                        {
                            activity.timerCountdown.cancel();
                            activity.timerActive = false;

                            activity.resetDelay();
                            activity.hideTimerViews();
                            activity.timerView.setVisibility(View.GONE);
                            activity.delayView.setVisibility(View.GONE);
                            activity.timerCancelView.setVisibility(View.GONE);
                            activity.hideTimerPanel();

                            activity.cameraController.cancelBulb();
                        }
                    }
                    if (activity.delayActive)
                    {
                        activity.delayActive = false;

                        activity.resetDelay();
                        activity.hideTimerViews();

                        activity.handler.removeCallbacks(activity.delayRunnable);
                        activity.delayView.setVisibility(View.GONE);
                        activity.timerView.setVisibility(View.GONE);
                    }

                    // Zoom is reset to level 0 here even when zoomLocked is set, unlike in the
                    // default branch.
                    if (activity.isZoomVisible()) {
                        activity.zoomLevel = 0;
                        activity.cameraController.setZoom(0);
                        activity.zoomChanged = true;
                        activity.logEvent("Zoom","false");
                        activity.refreshUi();
                    }

                    if (activity.settingsShown) { activity.hideSettingsAnimator.start(); activity.settingsShown = false; }
                    if (activity.listShown) {
                        activity.listShown = false;
                        activity.hideListAnimator.start();
                        activity.updateOverlay();
                    }
                    if (activity.focusPanelShown) { activity.focusPanelShown = false; activity.hideFocusPanelAnimator.start(); }
                    if (activity.zoomPanelShown) { activity.zoomPanelShown = false; activity.hideZoomPanelAnimator.start(); }



                    if (!activity.isFinishing()) {
                        activity.clearDialogState();

                        TimerBulbDialog dialog = new TimerBulbDialog();
                        dialog.cameraControl = activity.cameraController;


                        // The fallback for an unknown remaining-shots value is 1500 here, where
                        // the focus dialog uses 500.
                        int maxPics = activity.camera.getPropertyValue(dialog.cameraControl.getAvailShotsKey());
                        if (maxPics > 0) {
                            dialog.maxPics = maxPics;
                        } else {
                            dialog.maxPics = 1500;
                        }
                        // Bulb choices come from the controller, and the dialog starts with
                        // bulbMode off.
                        dialog.bulbValues = activity.cameraController.getBulbValues();

                        dialog.bulbMode = false;

                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

                        dialog.show(activity.clearDialogState(), null);
                        dialog.getParentFragmentManager().executePendingTransactions();
                        if (dialog.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Window win = dialog.getDialog().getWindow();
                            View decorView = dialog.getDialog().getWindow().getDecorView();
                            SoftwareKeyboardControllerCompat wrapper = new SoftwareKeyboardControllerCompat(decorView);
                            l_2 insetsController =
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                                            ? new x1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                                    ? new v1_2(win, wrapper)
                                                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                                    ? new u1_2(win, wrapper)
                                                    : new t1_2(win, wrapper);

                            insetsController.hideSystemBars();
                            insetsController.setTransientBars();
                        }

                        activity.dialogOpen = true;
                        activity.refreshUi();
                        activity.logEvent("show timerbulbdialog");
                    }
                }
            }
            }
            break;


            case 27:

                // Cases 27 and 28 each close a single panel, the list or the focus panel, and only
                // if it is open.
                if (activity.listShown) {
                    activity.listShown = false;
                    activity.hideListAnimator.start();
                    activity.updateOverlay();
                }
                break;

            case 28:
                if (activity.focusPanelShown) {
                    activity.focusPanelShown = false;
                    activity.hideFocusPanelAnimator.start();
                    activity.updateOverlay();
                }
                break;


            default: {


                // Each tap undoes one thing, in the order zoom, zoom panel, focus panel, settings,
                // list, and finishes the activity only when none applies. When zoom is visible but
                // locked, no later branch runs, so the tap has no effect.
                if (activity.isZoomVisible()) {
                    if (!(activity.zoomLocked)) {
                        activity.zoomLevel = 0;
                        activity.cameraController.setZoom(0);
                        activity.zoomChanged = true;
                        activity.logEvent("Zoom","false");
                        activity.refreshUi();
                    }
                }
                else if (activity.zoomPanelShown)
                {
                    activity.zoomPanelShown = false;
                    activity.hideZoomPanelAnimator.start();


                }
                else  if (activity.focusPanelShown)
                {
                    activity.focusPanelShown = false;
                    activity.hideFocusPanelAnimator.start();
                    activity.updateOverlay();


                }
                else  if (activity.settingsShown) {
                    activity.hideSettingsAnimator.start();

                    activity.settingsShown = false;
                }  else  if (activity.listShown) {
                    activity.listShown = false;
                    activity.hideListAnimator.start();
                    activity.updateOverlay();

                } else
                {
                    // Once finish is requested, a running timer and delay are stopped. This
                    // cancels the countdown and bulb, and removes delayRunnable so it does not run
                    // afterwards.
                    activity.finish(); if (activity.timerActive)
                {
                    if (activity.timerCountdown !=null)
                    {
                        activity.timerCountdown.cancel();
                        activity.timerActive = false;

                        activity.resetDelay();
                        activity.hideTimerViews();
                        activity.timerCancelView.setVisibility(View.GONE);
                        activity.hideTimerPanel();

                        activity.cameraController.cancelBulb();
                    }
                }
                    if (activity.delayActive)
                    {
                        activity.delayActive = false;

                        activity.resetDelay();
                        activity.hideTimerViews();

                        activity.handler.removeCallbacks(activity.delayRunnable);
                        activity.delayView.setVisibility(View.GONE);
                        activity.timerView.setVisibility(View.GONE);
                    }
                    }
            }
            break;
        }
    }

}
