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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.camera.CameraView;
import app.camera.RemoteCameraController;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The interval timer / bulb dialog of the live view: how many pictures, how far apart (minutes and
 * seconds), whether the first one is taken at once, and whether each is a bulb exposure of a given
 * time. Start stores the choice and hands it to the screen ({@link CameraView#startTimer}).
 */
public class TimerBulbDialog extends DialogFragment {
   public SharedPreferences preferences;
   /** The camera's controller; it knows the shortest interval the camera can keep. */
   public RemoteCameraController cameraControl;
   /** The most pictures the card holds (the longest run offered). */
   public int maxPics;
   /** The bulb exposure times the camera offers; null or empty when it has no bulb. */
   public ArrayList bulbValues;
   /** The camera is in bulb mode: each picture is a bulb exposure. */
   public boolean bulbMode;
   public String[] numPicsValues;
   public NumberPicker minutesPicker;
   public NumberPicker secondsPicker;
   public NumberPicker numPicsPicker;
   public CheckBox skipFirstCheck;
   public CheckBox useBulbCheck;
   public EditText bulbTimeEdit;
   public TextView summaryText;
   /** The chosen interval in seconds, number of pictures and bulb time in seconds. */
   public int interval;
   public int numPics;
   public int bulbTime;
   public boolean skipFirst;
   public boolean useBulb;

   public TimerBulbDialog() {
      this.maxPics = 1500;
      this.interval = 5;
      this.numPics = 1;
      this.bulbTime = 30;
      this.skipFirst = true;
   }

   /** Reads a bulb time typed as seconds, m:ss or h:mm:ss; 0 when it can't be read. */
   public static int parseBulbTime(String text) {
      if (text == null) {
         return 0;
      }
      String[] parts = text.trim().split(":");
      int seconds = 0;
      try {
         for (String part : parts) {
            String p = part.trim();
            seconds = seconds * 60 + (p.length() == 0 ? 0 : Integer.parseInt(p));
         }
      } catch (NumberFormatException e) {
         return 0;
      }
      return Math.max(0, seconds);
   }

   public static String formatDuration(long seconds) {
      long h = seconds / 3600;
      long m = seconds / 60 % 60;
      long s = seconds % 60;
      if (h > 0) {
         return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
      }
      return String.format(Locale.ENGLISH, "%d:%02d", m, s);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_timerbulb_dialog, container);
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
      ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new TimerButtonListener(this, 0));
      ((Button) view.findViewById(R.id.btnStart)).setOnClickListener(new TimerButtonListener(this, 1));
      ((ImageButton) view.findViewById(R.id.btnReset)).setOnClickListener(new TimerButtonListener(this, 2));

      // 1..10 pictures one by one, then in steps of 5 up to 100, of 50 up to 1000, ending with the maximum
      ArrayList<String> counts = new ArrayList<String>();
      int count = 1;
      while (count <= this.maxPics) {
         counts.add(Integer.toString(count));
         count += count < 10 ? 1 : (count < 100 ? 5 : (count < 1000 ? 50 : 500));
      }
      if (counts.isEmpty() || !counts.get(counts.size() - 1).equals(Integer.toString(this.maxPics))) {
         counts.add(Integer.toString(Math.max(1, this.maxPics)));
      }
      this.numPicsValues = counts.toArray(new String[0]);

      this.numPicsPicker = (NumberPicker) view.findViewById(R.id.np_numpics);
      this.numPicsPicker.setMinValue(0);
      this.numPicsPicker.setMaxValue(this.numPicsValues.length - 1);
      this.numPicsPicker.setDisplayedValues(this.numPicsValues);
      this.numPicsPicker.setWrapSelectorWheel(false);
      this.minutesPicker = (NumberPicker) view.findViewById(R.id.np_minutes);
      this.minutesPicker.setMinValue(0);
      this.minutesPicker.setMaxValue(59);
      this.secondsPicker = (NumberPicker) view.findViewById(R.id.np_seconds);
      this.secondsPicker.setMinValue(0);
      this.secondsPicker.setMaxValue(59);
      this.skipFirstCheck = (CheckBox) view.findViewById(R.id.cb_skipfirst);
      this.useBulbCheck = (CheckBox) view.findViewById(R.id.cb_usebulb);
      this.bulbTimeEdit = (EditText) view.findViewById(R.id.et_bulbtime);
      this.summaryText = (TextView) view.findViewById(R.id.tv_summary);

      // the last choice, as stored by Start
      this.interval = this.preferences.getInt("interval", 5);
      this.numPics = Math.min(this.preferences.getInt("numPics", 1), Math.max(1, this.maxPics));
      this.bulbTime = this.preferences.getInt("bulbTime", 30);
      this.skipFirst = this.preferences.getBoolean("skipFirst", true);
      boolean hasBulb = this.bulbValues != null && !this.bulbValues.isEmpty();
      this.useBulb = hasBulb && (this.bulbMode || this.preferences.getBoolean("useBulb", false));

      int selected = 0;
      for (int i = 0; i < this.numPicsValues.length; i++) {
         if (this.numPics >= Integer.parseInt(this.numPicsValues[i])) {
            selected = i;
         }
      }
      this.numPicsPicker.setValue(selected);
      this.minutesPicker.setValue(Math.min(59, this.interval / 60));
      this.skipFirstCheck.setChecked(this.skipFirst);
      this.useBulbCheck.setChecked(this.useBulb);
      this.useBulbCheck.setEnabled(hasBulb);
      this.bulbTimeEdit.setEnabled(hasBulb);
      this.bulbTimeEdit.setText(Integer.toString(this.bulbTime));
      if (this.numPics != 1 && this.minutesPicker.getValue() <= 0 && this.cameraControl != null) {
         this.secondsPicker.setMinValue(this.cameraControl.getMinimumInterval(this.useBulb));
      }
      this.secondsPicker.setValue(this.interval % 60);

      this.secondsPicker.setOnValueChangedListener(new ExposureValueListener(this, 0));
      this.minutesPicker.setOnValueChangedListener(new ExposureValueListener(this, 1));
      this.numPicsPicker.setOnValueChangedListener(new ExposureValueListener(this, 2));
      this.skipFirstCheck.setOnCheckedChangeListener(new FlashCheckListener(this, 0));
      this.useBulbCheck.setOnCheckedChangeListener(new FlashCheckListener(this, 1));
      this.bulbTimeEdit.addTextChangedListener(new TimerTextWatcher(this, 0));
      this.bulbTimeEdit.setOnFocusChangeListener(new FocusChangeHandler(this));

      this.updateInterval(this.minutesPicker.getValue() * 60 + this.secondsPicker.getValue(),
              Integer.parseInt(this.numPicsValues[this.numPicsPicker.getValue()]), this.skipFirstCheck.isChecked());
      this.updateBulbTime(this.bulbTime, this.useBulb);
      this.refreshSummary();
      return view;
   }

   /** The interval (seconds), number of pictures and skip-first choice changed. */
   public final void updateInterval(int seconds, int pictures, boolean skipFirstShot) {
      this.interval = seconds;
      this.numPics = pictures;
      this.skipFirst = skipFirstShot;
      // one picture needs no interval: the pickers only matter for a run
      boolean run = pictures != 1;
      if (this.minutesPicker != null) {
         this.minutesPicker.setEnabled(run);
         this.secondsPicker.setEnabled(run);
         this.skipFirstCheck.setEnabled(run);
      }
      this.refreshSummary();
   }

   /** The bulb time (seconds) and whether bulb exposures are used changed. */
   public final void updateBulbTime(int seconds, boolean bulb) {
      this.bulbTime = seconds;
      this.useBulb = bulb;
      this.refreshSummary();
   }

   /** Shows what the run will do: pictures, interval, exposure and the total time. */
   public final void refreshSummary() {
      if (this.summaryText == null) {
         return;
      }
      long exposure = this.useBulb ? this.bulbTime : 0;
      long total;
      if (this.numPics <= 1) {
         total = this.skipFirst || this.useBulb ? exposure : this.interval + exposure;
      } else {
         long waits = this.skipFirst ? this.numPics - 1 : this.numPics;
         total = waits * Math.max(this.interval, exposure) + exposure;
      }
      StringBuilder text = new StringBuilder();
      text.append(this.numPics).append(" \u00D7 ");
      if (this.numPics > 1) {
         text.append(formatDuration(this.interval));
      }
      if (this.useBulb) {
         text.append(this.numPics > 1 ? ", " : "").append("bulb ").append(formatDuration(this.bulbTime));
      }
      text.append(" = ").append(formatDuration(total));
      this.summaryText.setText(text.toString());
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ((CameraView) this.getActivity()).onDialogClosed();
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      this.dismiss();
      ((CameraView) this.getActivity()).onDialogClosed();
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      boolean landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
      int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, landscape ? 350.0F : 500.0F,
              this.getResources().getDisplayMetrics());
      Window win = dialog.getWindow();
      win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
      dialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = win.getAttributes();
      lp.dimAmount = 0.5F;
      lp.alpha = 0.9F;
      lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      win.setAttributes(lp);
      return dialog;
   }
}
