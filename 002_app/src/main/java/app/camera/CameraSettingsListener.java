/*
 * Command-status callback for an ExposureSimController whose mode, fixed at construction, picks
 * one of 24 numbered reactions or a default. Most modes compare the reply with 0x2001. Some copy
 * that comparison into an override flag. Others report a named "Not_Supported" event and may hide
 * related widgets when the reply differs. A few modes clear the pending flag, schedule a delayed
 * runnable on the owner's handler, push a property to the view sink, or send a follow-up property
 * request. Every mode writes directly into the shared owner's fields, so the reply order decides
 * the final state.
 */
package app.camera;

import android.os.Handler;

import com.ralrovik.cameraconnectcast.R;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;

public final class CameraSettingsListener implements CommandListener {
    public final int mode;
    public final ExposureSimController owner;

    @Override
    public final void onCommand(short status) {
        switch (mode) {
            case 0: {
                ExposureSimController s = owner;
                // Mode 0 can only set manualMode; a reply other than 0x2001 leaves whatever value
                // was there before.
                if (status == 0x2001) {
                    s.manualMode = true;
                }
                return;
            }
            case 1: {
                ExposureSimController s = owner;
                // Unlike mode 0, this overwrites the flag both ways, so any reply other than
                // 0x2001 clears it.
                s.aperture_Override = status == 0x2001;
                return;
            }
            case 2: {
                ExposureSimController s = owner;
                // On a 0x2001 reply both the utility override and manual mode are set; any other
                // reply clears neither.
                if (status == 0x2001) {
                    s.utility_Override = true;
                    s.manualMode = true;
                }
                return;
            }
            case 3: {
                ExposureSimController s = owner;
                s.meteringMode_Override = status == 0x2001;
                return;
            }
            case 4: {
                ExposureSimController s = owner;
                s.focusMode_Override = status == 0x2001;
                return;
            }
            case 5: {
                ExposureSimController s = owner;
                s.afArea_Override = status == 0x2001;
                return;
            }
            case 6: {
                ExposureSimController s = owner;
                // Widgets are touched only while a host exists, and a 0x2001 reply changes nothing
                // here.
                if (s.host != null) {
                    if (status != 0x2001) {
                        s.liveView_Override = false;
                        boolean active = s.isOverrideActive();
                        // With the override still active, the record button and time stay visible
                        // (0) and the red dot turns invisible (4); otherwise all three are gone
                        // (8).
                        if (active) {
                            s.setViewVisibility(R.id.btn_movie_rec, 0);
                            s.setViewVisibility(R.id.red_dot, 4);
                            s.setViewVisibility(R.id.tv_rectime, 0);
                        } else {
                            s.setViewVisibility(R.id.btn_movie_rec, 8);
                            s.setViewVisibility(R.id.red_dot, 8);
                            s.setViewVisibility(R.id.tv_rectime, 8);
                        }
                    }
                }
                return;
            }
            case 7: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    // Modes 7 to 14 and 16 only report an event for a reply other than 0x2001 and
                    // change no state.
                    s.reportEvent("Exptime_Not_Supported");
                }
                return;
            }
            case 8: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Aperture_Not_Supported");
                }
                return;
            }
            case 9: {
                RemoteCameraController s = owner;
                if (s.host != null) {
                    if (status != 0x2001) {
                        s.reportEvent("Wb_Not_Supported");
                        // The colour-temperature wheel and its lines become invisible (4), so they
                        // keep their layout space.
                        s.setViewVisibility(R.id.wv_colortemp, 4);
                        s.setViewVisibility(R.id.line_above_colortemp, 4);
                        s.setViewVisibility(R.id.line_below_colortemp, 4);
                    }
                }
                return;
            }
            case 10: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Colortemp_Not_Supported");
                }
                return;
            }
            case 11: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("AvailShots_Not_Supported");
                }
                return;
            }
            case 12: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Metering_Not_Supported");
                }
                return;
            }
            case 13: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Drivemode_Not_Supported");
                }
                return;
            }
            case 14: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Picstyle_Not_Supported");
                }
                return;
            }
            case 15: {
                ExposureSimController s = owner;
                // Pending is cleared for every reply; after that, property 20504 is requested with
                // value 1 only when property -12096 reads 0.
                s.pending = false;
                CameraDownloadController cam = (CameraDownloadController) s.camera;
                if (cam != null) {
                    if (cam == null || cam.getPropertyValue((short)-12096) == 0) {
                        cam = (CameraDownloadController) s.camera;
                        short prop = 20504;
                        int value = 1;
                        cam.requestPropertyValue(prop, value, null);
                    }
                }
                return;
            }
            case 16: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("FocusMeteringMode_Not_Supported");
                }
                return;
            }
            case 17: {
                // Only a 0x2001 reply pushes property -11870 to the sink, and only when a sink is
                // present.
                if (status == 0x2001) {
                    CameraView sink = (CameraView) owner.sink;
                    if (sink != null) {
                        sink.updateProperty(1, (short)-11870);
                    }
                }
                return;
            }
            case 18: {
                ExposureSimController s = owner;
                if (status != 0x2001) {
                    s.reportEvent("Bracketing_Not_Supported");
                    // A reply other than 0x2001 both reports the event and marks bracketing
                    // unsupported; a 0x2001 reply leaves the flag as it was.
                    s.bracketSupported = false;
                }
                return;
            }
            case 19: {
                // Mode 19 clears pending whatever the reply is.
                owner.pending = false;
                return;
            }
            case 20: {
                ExposureSimController s = owner;
                if (status == 0x2001) {
                    // The owner's tag must hold an Android Handler. On 0x2001 a mode 2
                    // GenericImageItem runs after 500 ms. On any other reply nothing is scheduled
                    // and pending is cleared at once.
                    android.os.Handler handler = (android.os.Handler) s.tag;
                    GenericImageItem tweakRunnable = new GenericImageItem(s, 2);
                    int delayMs = 500;
                    handler.postDelayed(tweakRunnable, delayMs);
                } else {
                    s.pending = false;
                }
                return;
            }
            case 21: {
                ExposureSimController s = owner;
                if (status != 0x2001) {
                    // The flag is only ever cleared here, but the sink is refreshed for every
                    // reply.
                    s.available = false;
                }
                CameraView sink = (CameraView) s.sink;
                if (sink != null) {
                    sink.refresh();
                }
                return;
            }
            case 22: {
                ExposureSimController s = owner;
                // The shutter and ISO overrides mirror the reply both ways, like modes 1, 3, 4 and
                // 5.
                s.shutter_Override = status == 0x2001;
                return;
            }
            case 23: {
                ExposureSimController s = owner;
                s.iso_Override = status == 0x2001;
                return;
            }
            default: {
                // Any mode above 23 lands here and handles ISO: its lines are gone (8) and its
                // wheel is invisible (4).
                RemoteCameraController s = owner;
                if (s.host != null) {
                    if (status != 0x2001) {
                        s.reportEvent("Iso_Not_Supported");
                        s.setViewVisibility(R.id.line_above_iso, 8);
                        s.setViewVisibility(R.id.line_below_iso, 8);
                        s.setViewVisibility(R.id.wv_iso, 4);
                    }
                }
                return;
            }
        }
    }

    /**
     * A mode from 0 to 23 selects a named case; any other value takes the ISO default.
     */
    public CameraSettingsListener(ExposureSimController item, int mode) {
        this.mode = mode;
        this.owner = item;
    }
}
