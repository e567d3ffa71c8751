/*
 * Nikon Z controller whose variant, fixed at construction, switches a set of overrides between its
 * own camera rules and those of LiveViewController. create() builds it with variant 0 for the Z 5
 * and with variant 1 for the Z 6_2 and Z 7_2. Variant 0 changes only live view magnification.
 * Variant 1 changes the exposure compensation and ISO keys, the manual and auto mode tests, the
 * feature request and release operations, and the bracketing option list. A variant other than the
 * one a method handles falls through to the superclass.
 */
package app.camera;

import java.util.ArrayList;

import app.camera2.CameraDownloadController;
import androidx.appcompat.app.AppCompatActivity;
import app.values.ExposureMode;

public class NikonZ5Controller extends LiveViewController {
    /**
     * create() passes 0 or 1; any other value makes every override here defer to
     * LiveViewController.
     */
    public final int variant;

    public NikonZ5Controller(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera, int variant) {
        super(activity, cameraView, camera);
        this.variant = variant;
    }

    @Override
    public void onLiveViewStateChanged(int n) {
        switch (variant) {
            case 0:
                // Magnification level 1 writes 720 to the property, level 2 writes 360, and every
                // other level writes 0.
                if (n == 1) {
                    ((CameraDownloadController)this.camera).requestPropertyValue((short)-11843, 720, null);
                } else if (n == 2) {
                    ((CameraDownloadController)this.camera).requestPropertyValue((short)-11843, 360, null);
                } else {
                    ((CameraDownloadController)this.camera).requestPropertyValue((short)-11843, 0, null);
                }
                return;
            default:
                super.onLiveViewStateChanged(n);
                return;
        }
    }

    @Override
    public short getExposureCompKey() {
        switch (variant) {
            case 1:
                // In variant 1 the alternate key is used only when isAlternateMode()
                // (isOverrideActive() in the base class) and the exposureComp_Override flag both
                // hold; otherwise the regular key is used.
                return isAlternateMode() && exposureComp_Override ? (short)-11782 : (short)-12191;
            default:
                return super.getExposureCompKey();
        }
    }

    @Override
    public boolean isManualMode(int mode) {
        switch (variant) {
            case 1: {
                ExposureMode manual = ExposureMode.Mode_M;
                // In variant 1 only mode value 1 counts as manual.
                return mode == 1;
            }
            default:
                return super.isManualMode(mode);
        }
    }

    @Override
    public boolean isAutoMode(int mode) {
        switch (variant) {
            case 1: {
                ExposureMode manual = ExposureMode.Mode_M;
                // Mode values 3 and 4 count as auto, and every other value gives false.
                if (mode != 3) {
                    ExposureMode manualAgain = ExposureMode.Mode_M;
                    if (mode != 4) {
                        return false;
                    }
                }
                return true;
            }
            default:
                return super.isAutoMode(mode);
        }
    }

    @Override
    public void requestFeature(CameraDownloadController controller, PurchaseRunnable callback) {
        switch (variant) {
            case 1:
                // A null controller is ignored. Otherwise the same operation is sent with
                // parameter 1 here and 0 in releaseFeature, with the callback passed through.
                if (controller != null) {
                    controller.sendOperation((short)-27595, 1, callback, false);
                }
                return;
            default:
                super.requestFeature(controller, callback);
                return;
        }
    }

    @Override
    public void releaseFeature(CameraDownloadController controller, CameraSettingsListener callback) {
        switch (variant) {
            case 1:
                if (controller != null) {
                    controller.sendOperation((short)-27595, 0, callback, false);
                }
                return;
            default:
                super.releaseFeature(controller, callback);
                return;
        }
    }

    @Override
    public ArrayList buildOptionList() {
        switch (variant) {
            case 1: {
                Integer eighteen = 18;
                Integer none = -1;
                Integer six = 6;
                Integer twelve = 12;
                ArrayList list = new ArrayList<>();
                // With bracketing unsupported the method returns null rather than an empty list,
                // so callers must handle null.
                if (!bracketSupported) {
                    list = null;
                } else {
                    // The value read from this property picks one of three fixed lists. The boxed
                    // Integer constants above are reused, so repeated entries in a list are the
                    // same objects.
                    int stepSetting = ((CameraDownloadController)this.camera).getPropertyValue((short)-12202);
                    // Values 2 and -1 give the longest list, 3 gives a middle one, and any other
                    // value gives the shortest.
                    if (stepSetting != 2 && stepSetting != -1) {
                        if (stepSetting == 3) {
                            // Seven entries: -1, 3, 6, 6, 12, 12, 18, with duplicates kept as
                            // added.
                            list.add(none);
                            list.add(Integer.valueOf(3));
                            list.add(six);
                            list.add(six);
                            list.add(twelve);
                            list.add(twelve);
                            list.add(eighteen);
                        } else {
                            // Four entries: -1, 6, 12, 18.
                            list.add(none);
                            list.add(six);
                            list.add(twelve);
                            list.add(eighteen);
                        }
                    } else {
                        // Ten entries: -1, 2, 4, 6, 6, 12, 12, 12, 18, 18. Every list starts with
                        // -1.
                        list.add(none);
                        list.add(Integer.valueOf(2));
                        list.add(Integer.valueOf(4));
                        list.add(six);
                        list.add(six);
                        list.add(twelve);
                        list.add(twelve);
                        list.add(twelve);
                        list.add(eighteen);
                        list.add(eighteen);
                    }
                }
                return list;
            }
            default:
                return super.buildOptionList();
        }
    }

    @Override
    public short getIsoKey() {
        switch (variant) {
            case 1:
                // Same rule as getExposureCompKey, but with the iso_Override flag and the ISO
                // keys.
                return isAlternateMode() && iso_Override ? (short)-11784 : (short)-12195;
            default:
                return super.getIsoKey();
        }
    }
}
