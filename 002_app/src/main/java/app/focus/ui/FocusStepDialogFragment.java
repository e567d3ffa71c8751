/*
 * Shows a dialog with three NumberPickers for focus bracketing: picture count, focus step and
 * delay. onCreateView builds the count list from maxPics, loads saved values from default
 * SharedPreferences into numPics, focusStep and delay, and positions the pickers.
 * PickerChangeListener then keeps those fields in step, and DialogButtonListener reads them on
 * Start. The hosting CameraView gets this fragment as a listener while the view exists, and its
 * onDialogClosed is called on each close path here; of the camera callbacks only onSessionClosed
 * acts.
 */
package app.focus.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import app.camera.CameraView;

import com.ralrovik.cameraconnectcast.R;

import app.camera2.CameraListener;

import java.util.ArrayList;
import java.util.List;

public class FocusStepDialogFragment extends DialogFragment implements CameraListener {
   /**
    * These fixed picture counts are offered first, and maxPics cuts the list short when it is
    * below 10.
    */
   public static final int[] PIC_COUNTS = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10};
   /**
    * Signed step sizes, indexed by stepPicker position 0..5 to match its six arrow labels.
    */
   public static final int[] FOCUS_STEPS = new int[]{-3, -2, -1, 1, 2, 3};
   public SharedPreferences prefs;
   /**
    * Text for each picture-count picker position; PickerChangeListener parses the entry at the
    * picker's index back into numPics.
    */
   public String[] picCountLabels;
   public NumberPicker picCountPicker;
   public NumberPicker stepPicker;
   public NumberPicker delayPicker;
   public int numPics;
   public int focusStep;
   public int delay;
   /**
    * Upper bound for the picture count, read only when the view is created, so any change must
    * come before onCreateView.
    */
   public int maxPics;
   public CameraView host;
   /**
    * True from construction; while it is true, onSessionClosed dismisses the dialog.
    */
   public boolean pendingRefresh;

   public FocusStepDialogFragment() {
      this.pendingRefresh = true;
      this.maxPics = 500;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_focusstep_dialog, container);
      // The hosting activity must be a CameraView, or this cast throws.
      this.host = (CameraView)this.getActivity();
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
      Configuration conf = this.getResources().getConfiguration();
      boolean landscape;
      // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; landscape hides the delay picker
      // below.
      if(conf.orientation == 2) {
         landscape = true;
      } else {
         landscape = false;
      }

      Button btn = (Button)view.findViewById(R.id.btnCancel);
      btn.setOnClickListener(new DialogButtonListener(this, 0));
      Button ok = (Button)view.findViewById(R.id.btnStart);
      ok.setOnClickListener(new DialogButtonListener(this, 1));
      ImageButton reset = (ImageButton)view.findViewById(R.id.btnReset);
      reset.setOnClickListener(new DialogButtonListener(this, 2));
      ArrayList vals = new ArrayList();

      int i;
      // The loop stops at the first fixed count above maxPics, so maxPics 6 gives 2 to 6.
      for(i = 0; i < PIC_COUNTS.length && this.maxPics >= PIC_COUNTS[i]; ++i) {
         vals.add(Integer.valueOf(PIC_COUNTS[i]));
      }

      // beyond the fixed counts, continue in steps of 5 and end with the maximum
      if(this.maxPics > PIC_COUNTS[PIC_COUNTS.length - 1]) {
         int count;
         // With maxPics 500 this adds 15, 20 and so on up to 495, then 500 is appended, for 107
         // entries; with maxPics 12 the loop adds nothing and 12 follows 10.
         for(count = 15; this.maxPics > count; count += 5) {
            vals.add(Integer.valueOf(count));
         }

         vals.add(Integer.valueOf(this.maxPics));
      }

      this.picCountLabels = new String[vals.size()];

      for(i = 0; i < this.picCountLabels.length; ++i) {
         this.picCountLabels[i] = ((Integer)vals.get(i)).toString();
      }

      this.picCountPicker = (NumberPicker)view.findViewById(R.id.np_piccount);
      this.picCountPicker.setMinValue(0);
      // The label array must cover the whole picker range, so an empty list still gets one
      // position, backed by the single "1" label below.
      this.picCountPicker.setMaxValue(Math.max(this.picCountLabels.length - 1, 0));
      NumberPicker tp = this.picCountPicker;
      String[] labels;
      if(this.picCountLabels.length <= 0) {
         labels = new String[]{"1"};
      } else {
         labels = this.picCountLabels;
      }

      tp.setDisplayedValues(labels);
      this.picCountPicker.setWrapSelectorWheel(true);
      this.picCountPicker.setOnValueChangedListener(new PickerChangeListener(this, 0));
      this.stepPicker = (NumberPicker)view.findViewById(R.id.np_steps);
      this.stepPicker.setMinValue(0);
      this.stepPicker.setMaxValue(5);
      this.stepPicker.setDisplayedValues(new String[]{"<<<", "<<", "<", ">", ">>", ">>>"});
      this.stepPicker.setWrapSelectorWheel(false);
      this.stepPicker.setOnValueChangedListener(new PickerChangeListener(this, 1));
      boolean zeroDelay;
      if(this.host.supportsZeroDelay()) {
         zeroDelay = true;
      } else {
         zeroDelay = false;
      }

      this.delayPicker = (NumberPicker)view.findViewById(R.id.np_delay);
      // The minimum equals the first label's number, so the picker value equals the delay shown
      // and PickerChangeListener can store it unchanged.
      this.delayPicker.setMinValue(zeroDelay ? 0 : 1);
      this.delayPicker.setMaxValue(9);
      NumberPicker dp = this.delayPicker;
      String[] delayLabels;
      if(zeroDelay) {
         delayLabels = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
      } else {
         delayLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
      }

      dp.setDisplayedValues(delayLabels);
      this.delayPicker.setWrapSelectorWheel(false);
      this.delayPicker.setOnValueChangedListener(new PickerChangeListener(this, 2));
      if(landscape) {
         // The picker is only hidden; delay still comes from preferences and is passed on Start.
         this.delayPicker.setVisibility(View.GONE);
         view.findViewById(R.id.tv_delay).setVisibility(View.GONE);
      }

      this.numPics = Math.min(this.prefs.getInt("fb_numPics", 2), this.maxPics);
      int selected = 0;

      // Picks the last entry not above numPics, so numPics 17 selects the index of 15; a value
      // below 2 leaves index 0.
      for(i = 0; i < vals.size(); ++i) {
         if(this.numPics >= ((Integer)vals.get(i)).intValue()) {
            selected = i;
         }
      }

      this.picCountPicker.setValue(selected);
      this.focusStep = this.prefs.getInt("fb_focusStep", 1);

      // without a matching step the picture-count index is kept
      for(i = 0; i < FOCUS_STEPS.length; ++i) {
         if(FOCUS_STEPS[i] == this.focusStep) {
            selected = i;
         }
      }

      // The saved default of 1 matches FOCUS_STEPS[3], the ">" position.
      this.stepPicker.setValue(selected);
      this.delay = this.prefs.getInt("fb_delay", 1);
      // A saved 0 is below the picker minimum when zero delay is unsupported, so it is raised to
      // 1.
      if(!zeroDelay && this.delay == 0) {
         this.delay = 1;
      }

      this.delayPicker.setValue(this.delay);
      ((CameraView)this.getActivity()).addListener(this);
      return view;
   }

   /**
    * Unregisters from the host, pairing with the addListener call in onCreateView so callbacks
    * stop once the view is gone.
    */
   @Override
   public final void onDestroyView() {
      ((CameraView)this.getActivity()).removeListener(this);
      super.onDestroyView();
   }

   /**
    * Cancelling bypasses the buttons, so the host is told here that the dialog closed.
    */
   @Override
   public final void onCancel(DialogInterface di) {
      ((CameraView)this.getActivity()).onDialogClosed();
   }

   /**
    * The dialog is closed rather than rebuilt, so the orientation-specific height and the hidden
    * delay picker are not left stale.
    */
   @Override
   public final void onConfigurationChanged(Configuration conf) {
      this.dismiss();
      ((CameraView)this.getActivity()).onDialogClosed();
      super.onConfigurationChanged(conf);
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before the content is set.
      dialog.requestWindowFeature(1);
      Configuration conf = this.getResources().getConfiguration();
      boolean landscape;
      if(conf.orientation == 2) {
         landscape = true;
      } else {
         landscape = false;
      }

      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP: 500 dp tall in portrait, 350 dp in landscape, with
      // the width wrapping its content.
      int height = (int)TypedValue.applyDimension(1, 500.0F, this.getResources().getDisplayMetrics());
      int height_land = (int)TypedValue.applyDimension(1, 350.0F, this.getResources().getDisplayMetrics());
      Window win = dialog.getWindow();
      if(landscape) {
         height = height_land;
      }

      win.setLayout(-2, height);
      dialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
      lp.dimAmount = 0.5F;
      lp.alpha = 0.9F;
      // Flag 2 is FLAG_DIM_BEHIND, which makes dimAmount take effect.
      lp.flags |= 2;
      dialog.getWindow().setAttributes(lp);
      return dialog;
   }

   /**
    * The remaining camera callbacks are empty; the fragment reacts only to the session closing.
    */
   @Override
   public final void onPropertyChanged(String prop, String value) {
   }

   @Override
   public final void onDisconnected() {
   }

   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onCacheCleared() {
   }

   @Override
   public final void onObjectRemoved(int handle) {
   }

   @Override
   public final void onStorageRemoved(int storageId) {
   }

   @Override
   public final void onThumbnailReady(int storageId) {
   }

   @Override
   public final void onObjectAdded(int handle) {
   }

   @Override
   public final void onHandleUpdated(int status) {
   }

   @Override
   public final void onHandlesChanged(List handles) {
   }

   @Override
   public final void onEventsReceived(short code, ArrayList events) {
   }

   @Override
   public final void onConnected() {
   }

   @Override
   public final void onFormatChanged(int storageId, short format) {
   }

   @Override
   public final void onProgress(int progress, float rate) {
   }

   @Override
   public final void onSessionClosed() {
      // Dismisses the dialog and notifies the host, so the host's dialog-closed handling still
      // runs.
      if(this.pendingRefresh) {
         this.dismiss();
         ((CameraView)this.getActivity()).onDialogClosed();
      }

   }

   @Override
   public final void onDeviceReset(short code) {
   }
}
