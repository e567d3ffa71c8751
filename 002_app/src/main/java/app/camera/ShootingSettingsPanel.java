/*
 * Adapts the generic remote-camera controller to a CameraDownloadController that exposes numbered
 * properties, each with a list of option strings. Most checks, labels and icons look up the option
 * string at an index and compare it with fixed names. Flags track video and bulb state, and
 * onPropertyChanged updates them when property 18 reports a state name. startTimerCapture saves
 * the property 3 value and switches that property to BULB. When property 18 later reports IDLE
 * while awaitingIdle is set, the saved value is restored and pendingCallback runs.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

import app.camera2.CameraDownloadController;
import app.listeners.Callback;
import app.vision.TypedWrapper;
import app.tasks.ActionRunnable;

public final class ShootingSettingsPanel extends RemoteCameraController
{
   /**
    * Shows the icon for the current value of property 15; set from outside this class and cleared
    * in release.
    */
   public ImageButton previewButton;
   
   /**
    * movieRecording reflects the last state seen on property 18; movieTransition is set by
    * startVideo and stopVideo so that onPropertyChanged watches for the change.
    */
   public boolean movieRecording;
   public boolean movieTransition;
   /**
    * Reported by isPending; set by startBulb when the shutter is BULB and by queueCapture, and
    * cleared when property 18 reaches IDLE while awaitingIdle is set.
    */
   public boolean bulbPending;
   public boolean awaitingIdle;
   public int shutterIconIndex;
   /**
    * Property 3 value saved by startTimerCapture and written back when the camera reports IDLE.
    */
   public int savedMode;
   /**
    * Removed from the Handler and run at once by cancelBulb.
    */
   public ActionRunnable pendingRunnable;
   /**
    * Run once property 18 reports IDLE while awaitingIdle is set; cancelBulb and release null it
    * so it is skipped.
    */
   public Callback pendingCallback;

   public ShootingSettingsPanel(AppCompatActivity activity, CameraView view, CameraDownloadController deviceManager)
   {
      super(activity, view, deviceManager);
   }
   
   @Override
   public boolean canCapture()
   {
      return true;
   }

   @Override
   public boolean isStartable()
   {
      return true;
   }

   /**
    * Sends command 8 with the coordinates as its two parameters and no listener.
    */
   @Override
   public void setFocusArea(int x, int y)
   {
      ((CameraDownloadController) this.camera).sendCommandWithParams((short) 8, x, y, null, false);
   }

   @Override
   public boolean supportsFocus()
   {
      return false;
   }

   /**
    * Returns true only when the button's image was replaced.
    */
   @Override
   public boolean updateFormatIcon()
   {
      if (this.previewButton == null)
         return false;

      int iconValue = ((CameraDownloadController) this.camera).getPropertyValue((short) 15);
      // shutterIconIndex starts at 0, so a first value of 0 leaves the button's current image as
      // it is.
      if (this.shutterIconIndex != iconValue)
      {
         this.shutterIconIndex = iconValue;
         this.previewButton.setImageDrawable(this.getValueIcon(iconValue, (short) 15));
         return true;
      }
      else
         return false;
   }

   @Override
   public boolean isWrapper()
   {
      return true;
   }

   @Override
   public boolean hasItems(ButtonAdapter hs, ButtonAdapter ps)
   {
      // A null adapter counts as empty.
      return (hs != null && hs.getItemCount() > 0) || (ps != null && ps.getItemCount() > 0);
   }

   @Override
   public void onSelectionChanged(ButtonAdapter hs, ButtonAdapter ps)
   {
   }

   @Override
   public ArrayList buildExposureCompList()
   {
      return null;
   }

   @Override
   public int getColumnCount()
   {
      return 0;
   }

   @Override
   public int getBurstCount()
   {
      return 0;
   }

   @Override
   public int getDelay()
   {
      return 1000;
   }

   @Override
   public void bindModels(ButtonAdapter hs, ButtonAdapter ps)
   {
   }

   @Override
   public void onFormatChanged(ButtonAdapter hs, ButtonAdapter ps)
   {
   }

   @Override
   public boolean isLensDetached(int index, short value)
   {
      // Only value 1 counts: index 1 means detached, index 0 means attached, and every other pair
      // is false for both checks.
      return value == 1 && index == 1;
   }

   @Override
   public boolean isLensAttached(int index, short value)
   {
      return value == 1 && index == 0;
   }

   @Override
   public boolean isExposureSimEnabled()
   {
      return false;
   }

   @Override
   public boolean isPending()
   {
      return this.bulbPending;
   }

   @Override
   public boolean isOverrideActive()
   {
      return false;
   }

   @Override
   public boolean isBracketSupported()
   {
      return false;
   }

   @Override
   public boolean supportsLiveView()
   {
      return false;
   }

   @Override
   public boolean isIdle()
   {
      CameraDownloadController device = (CameraDownloadController) this.camera;
      if (device == null)
         return false;
      // False when no camera is set; otherwise it compares the name stored under key 5 with
      // "AUTO".
      return "AUTO".equals((String) device.propertyNames.get((short) 5));
   }

   @Override
   public boolean isManualMode(int layoutId)
   {
      return true;
   }

   @Override
   public short getFocusKey()
   {
      return 0;
   }

   @Override
   public short getSensorStatusKey()
   {
      return 0;
   }

   /**
    * Property keys used by the base class; burst and the live-view flag share 19, the key
    * isMovRecProhibited reads, and 15 matches the icon on previewButton.
    */
   @Override
   public short getBurstKey()
   {
      return 19;
   }

   @Override
   public short getSceneModeKey()
   {
      return 4;
   }

   @Override
   public short getDriveModeKey()
   {
      return 13;
   }

   @Override
   public short getSelfTimerKey()
   {
      return 12;
   }

   @Override
   public short getApertureKey()
   {
      return 11;
   }

   @Override
   public short getCompressionKey()
   {
      return 15;
   }

   @Override
   public short getShutterKey()
   {
      return 3;
   }

   @Override
   public short getFocusModeKey()
   {
      return 5;
   }

   @Override
   public short getWhiteBalanceKey()
   {
      return 9;
   }

   @Override
   public short getColorTempKey()
   {
      return 10;
   }

   @Override
   public short getIsoKey()
   {
      return 6;
   }

   @Override
   public short getExposureCompKey()
   {
      return 7;
   }

   @Override
   public short getMeteringKey()
   {
      return 14;
   }

   @Override
   public short getTableKey()
   {
      return 20;
   }

   @Override
   public short getPictureStyleKey()
   {
      return 0;
   }

   @Override
   public short getLiveViewFlagKey()
   {
      return 19;
   }

   /**
    * Only keys 18 and 20 are handled, and every path returns false.
    */
   @Override
   public boolean onPropertyChanged(int index, short key)
   {
      if (key == 18)
      {
         if (this.awaitingIdle)
         {
            ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions(key);
            // The index must fall inside the option list and name "IDLE"; any other state leaves
            // the flags and controls as they are.
            if (index >= 0 && index < options.size() && "IDLE".equals(options.get(index)))
            {
               this.awaitingIdle = false;
               this.bulbPending = false;

               ((CameraView) this.sink).setCaptureEnabled(true);
               ((CameraView) this.sink).setControlsEnabled(true);

               // Restore the shutter setting saved before switching to BULB
               ((CameraDownloadController) this.camera).requestPropertyValue((short) 3, this.savedMode, null);
               
               if (this.pendingCallback != null)
               {
                  pendingCallback.run();
                  return false;
               }
            }
            return false;
         }
         else if (this.movieTransition)
         {
            ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions(key);
            if (index >= 0 && index < options.size())
            {
               String state = (String) options.get(index);
               
               // The second test sees the updated movieRecording but the same state, so one event
               // cannot both set and clear the flag.
               if (!this.movieRecording && "MovieRecording".equals(state))
               {
                  this.movieRecording = true;
                  this.movieTransition = false;
               }
               
               if (this.movieRecording && !"MovieRecording".equals(state))
               {
                  this.movieRecording = false;
                  this.movieTransition = false;
               }
            }
         }
      }
      else if (key == 20)
      {
         // A non-zero index on key 20 shows both zoom buttons; INVISIBLE keeps their layout space.
         setViewVisibility(R.id.btn_zoom_w, index != 0? View.VISIBLE : View.INVISIBLE);
         setViewVisibility(R.id.btn_zoom_t, index != 0? View.VISIBLE : View.INVISIBLE);
      }   
       
      return false;
   }

   @Override
   public void cancelBulb()
   {
      ActionRunnable action = this.pendingRunnable;
      // Does nothing unless awaitingIdle is set, and then expects pendingRunnable to be non-null.
      if (!this.awaitingIdle)
         return;
         
      ((Handler) this.tag).removeCallbacks(action);
      // The post is removed first so the action runs once, and the callback is cleared so the
      // later IDLE event does not run it.
      this.pendingCallback = null;
      action.run();
      
      ((CameraView) this.sink).onBulbStopped();
   }

   @Override
   public ArrayList buildOptionList()
   {
      return null;
   }

   @Override
   public void onTouchShutter(MotionEvent event)
   {
      ((CameraDownloadController) this.camera).sendRequest((short) 7, null, false);
   }

   @Override
   public boolean isCenterMode(int position)
   {
      // isCenterMode, isAutoMode and isProgramMode compare the property 4 option at position with
      // "Shutter", "Manual" and "Aperture". A missing list or an out-of-range position gives
      // false.
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 4);
      if (options == null)
         return false;

      return (position >= 0 && position < options.size())? "Shutter".equals((String) options.get(position)) : false;
   }

   @Override
   public boolean isAutoMode(int position)
   {
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 4);
      if (options == null)
         return false;

      return (position >= 0 && position < options.size())? "Manual".equals((String) options.get(position)) : false;
   }

   @Override
   public boolean isKelvinMode(int position)
   {
      // Property 9 is the white balance key, and "Color Temperature" is the option that marks this
      // case.
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 9);
      if (options == null)
         return false;

      return (position >= 0 && position < options.size())? "Color Temperature".equals((String) options.get(position)) : false;       
   }

   @Override
   public boolean isProgramMode(int position)
   {
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 4);
      if (options == null)
         return false;

      return (position >= 0 && position < options.size())? "Aperture".equals((String) options.get(position)) : false;           
   }

   @Override
   public boolean isRecording()
   {
      return this.movieRecording;
   }

   @Override
   public boolean isMovRecProhibited()
   {
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 19);
      if (options == null)
         return false;

      // True when the property 19 option list contains an entry exactly equal to "movie".
      return  options.contains("movie");
   }

   @Override
   public boolean hasShutterOption()
   {
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 3);
      if (options == null)
         return false;

      return options.contains("BULB");
   }

   @Override
   public boolean isBulbHold()
   {
      return hasShutterOption();
   }

   @Override
   public boolean isBulbRunning()
   {
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 3);
      if (options == null)
         return false;

      // The current value is an index into the option list, so BULB is running only when that
      // index names "BULB".
      int current = ((CameraDownloadController) this.camera).getPropertyValue((short) 3);
      return current >= 0 && current < options.size() && "BULB".equals(options.get(current));
   }

   @Override
   public void startCapture()
   {
      // In BULB, request 16 is sent with a SessionListener; otherwise request 4 is sent. Both pass
      // true.
      if (isBulbRunning())
      {
         ((CameraDownloadController) this.camera).sendRequest((short) 16, new SessionListener(this, 1), true);
      } else
      {
         ((CameraDownloadController) this.camera).sendRequest((short) 4, null, true);
      }
   }

   @Override
   public void startBulb()
   {
      ((CameraDownloadController) this.camera).sendRequest((short) 7, null, false);
      
      // Request 7 is always sent first; then BULB sets bulbPending and sends request 15, and any
      // other shutter sends request 3.
      if (this.isBulbRunning())
      {
         this.bulbPending = true;
         ((CameraDownloadController) this.camera).sendRequest((short) 15, null, true);
      } 
      else
         ((CameraDownloadController) this.camera).sendRequest((short) 3, null, true);
   }

   @Override
   public void setExposureSimEnabled(boolean visible)
   {
   }

   @Override
   public int getStepCount(boolean touch)
   {
      return 1;
   }

   @Override
   public void startShutterBracket(int steps)
   {
      // With zoom active the superclass handles bracketing.
      if (!((CameraView) this.sink).isZoomActive())
      {
         CameraDownloadController device = (CameraDownloadController) this.camera;
         if (device == null)
            return;

         int currentEv = device.getPropertyValue((short) 7);
         ArrayList evList = ((CameraDownloadController) this.camera).getPropertyLists((short) 7);
         
         // Find current position in the list
         int pos = evList.indexOf(currentEv);
         // Example with list [-6, -3, 0, 3, 6], current 0 and 1 step: pos 2 gives indexes 1 and 3,
         // so -3 is requested first and 3 is the end. If the current value is not in the list, pos
         // is -1 and the start clamps to index 0.
         int newPos = pos - steps;
         int endPos = pos + steps;
         
         // Clamp to valid range
         if (newPos < 0)
            newPos = 0;
         if (endPos >= evList.size())
            endPos = evList.size() - 1;
         
         // Get EV values by index (not by key value)
         int newEv = (Integer) evList.get(newPos);
         int endEv = (Integer) evList.get(endPos);
         
         // Request first EV step
         ((CameraDownloadController) this.camera).requestPropertyValue((short) 7, newEv, 
            new EvStepTask(this, endEv, currentEv, 1));
      }
      else
         super.startShutterBracket(steps);
   }

   @Override
   public int getShutterSpeed()
   {
      // Parses the property 3 label into a thousand times its seconds value. "1/250" gives
      // 1000/250 = 4 and "0,5\"" gives 500, with a comma read as a decimal point. Labels such as
      // "BULB", or a separator at the start, give 0.
      String value = formatValue(((CameraDownloadController) this.camera).getPropertyValue((short) 3), (short) 3);

      int pos = value.indexOf('/');
      if (pos > 0)
         return (int) (1000 / Double.parseDouble(value.substring(pos + 1).replace(",", ".")));

      pos = value.indexOf('"');
      if (pos > 0)
         return (int) (1000 * Double.parseDouble(value.substring(0, pos).replace(",", ".")));

      return 0;
   }

   @Override
   public Drawable getSignalDrawable(int value)
   {
      // Thresholds 10, 25, 50 and 75 split the value into five bands, each with its own drawable.
      if (value <= 10)
         return ((AppCompatActivity) this.host).getResources().getDrawable(2131231017);
      else if (value <= 25)
         return ((AppCompatActivity) this.host).getResources().getDrawable(2131231018);
      else if (value <= 50)
         return ((AppCompatActivity) this.host).getResources().getDrawable(2131231019);
      else if (value <= 75)
         return ((AppCompatActivity) this.host).getResources().getDrawable(2131231020);      
      else
         return ((AppCompatActivity) this.host).getResources().getDrawable(2131231021);      
   }

   @Override
   public void onLiveViewStateChanged(int value)
   {
   }

   @Override
   public void onZoomChanged(int oldZoom, int newZoom)
   {
   }

   @Override
   public void moveFocus(int position, TypedWrapper item)
   {
   }

   @Override
   public String formatValue(int value, short property)
   {
      if (property == 7)
      {
         // EV values are shown in halves or thirds depending on property 8
         int divider = ((CameraDownloadController) this.camera).getPropertyValue((short) 8) == 2? 2 : 3;
         // Only exact multiples are shown: with divider 3, value 6 gives "2", -3 gives "-1" and 4
         // gives ".".
         return (value % divider == 0) ? (value / divider)+"" : ".";
      }
      if (property == 10)
         return com.google.android.gms.internal.wearable.k0_2.m(value, "");

      // Other properties show the option string at the index, or "" for a missing list or an
      // out-of-range index.
      ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions(property);
      if (options == null)
         return "";

      return (value >= 0 && value < options.size())? (String) options.get(value) : "";
   }

   @Override
   public Drawable getValueIcon(int value, short property)
   {
      if (property == 9)
      {
         // For properties 9, 4, 13, 14 and 16, a missing list or an out-of-range index returns the
         // same fallback drawable used at the end. White balance names that match none of the
         // cases also reach that fallback.
         ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 9);
         if (options == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         if (value < 0 || value >= options.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         String option = (String) options.get(value);
         if ("Auto WB".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231488);
         else if ("Daylight".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231499);
         else if ("Shade".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231498);
         else if ("Cloudy".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231490);
         else if ("Incandescent".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231493);
         else if (option != null && option.startsWith("Fluorescent"))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231494);
         else if ("Flash".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231492);
         else if ("Color Temperature".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231495);
         else if (option != null && option.startsWith("Custom"))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231491);
      }
      else if (property == 4)
      {
         ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 4);
         if (options == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         if (value < 0 || value >= options.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         String option = (String) options.get(value);
         // Unlike the other properties, an unmatched mode name here gets its own drawable instead
         // of the fallback.
         if ("Manual".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231216);
         else if ("Aperture".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231202);
         else if ("Shutter".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231223);
         else if ("Intelligent Auto".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231205);
         else
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231221);
      }
      else if (property == 13)
      {
         // Drive mode icons
         ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 13);
         if (options == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);         
         
         if (value < 0 || value >= options.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
         
         String option = (String) options.get(value);
         if (option == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
         else if ("Single".equals(option))
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231073);
         else if (option.startsWith("Continuous"))
         {
            // A "Continuous" option without a Hi, Mid or Low suffix falls through to the fallback
            // drawable.
            if (option.endsWith("Hi"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231060);
            else if (option.endsWith("Mid"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231062);
            else if (option.endsWith("Low"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231061);
         }
         else if (option.startsWith("Selftimer"))
         {
            // Suffixes are tested in the order 2, 5, 10, so an option ending in "2" takes the
            // first icon even when it has more digits. A self-timer with any other suffix gets a
            // fourth icon.
            if (option.endsWith("2"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231077);
            else if (option.endsWith("5"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231078);
            else if (option.endsWith("10"))
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231076);
            else
               return ((AppCompatActivity) this.host).getResources().getDrawable(2131231075);
         }
      }
      else if (property == 14)
      {
         ArrayList options = ((CameraDownloadController) this.camera).getPropertyOptions((short) 14);
         if (options == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         if (value < 0 || value >= options.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         String option = (String) options.get(value);
         if (option == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
         // Metering options are drawn as their text instead of a fixed icon.
         return createLabelDrawable(option);
      }
      else if (property == 16)
      {
         // Two labels: option of property 16 on top, option of property 17 below
         ArrayList shutters = ((CameraDownloadController) this.camera).getPropertyOptions((short) 16);
         if (shutters == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         if (value < 0 || value >= shutters.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         String shutter = (String) shutters.get(value);
         if (shutter == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         ArrayList isos = ((CameraDownloadController) this.camera).getPropertyOptions((short) 17);
         if (isos == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         // Both lists are read at the same index, and only the upper bound is checked because
         // value was already known to be non-negative.
         if (value >= isos.size())
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
         
         String iso = (String) isos.get(value);
         if (iso == null)
            return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);

         // The bitmap is 45 by 40 dp with 12 sp white text. Each label is centred by its measured
         // width, with baselines at 45% and 80% of the height.
         int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, ((AppCompatActivity) this.host).getResources().getDisplayMetrics());
         int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, ((AppCompatActivity) this.host).getResources().getDisplayMetrics());
         Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);

         Paint paint = new Paint();
         paint.setColor(Color.WHITE);
         paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, ((AppCompatActivity) this.host).getResources().getDisplayMetrics()));
         float shutterWidth = paint.measureText(shutter);
         canvas.drawText(shutter, size/2.0f - shutterWidth/2.0f, height*0.45f, paint);

         float isoWidth = paint.measureText(iso);
         canvas.drawText(iso, size/2.0f - isoWidth/2.0f, height*0.8f, paint);

         return new BitmapDrawable(((AppCompatActivity) this.host).getResources(), bitmap);
      }
      return ((AppCompatActivity) this.host).getResources().getDrawable(2131231478);
   }

   /**
    * Releasing sends request 7, the same request that onTouchShutter and startBulb send;
    * pressShutter sends 6.
    */
   @Override
   public void onReleaseCapture()
   {
      ((CameraDownloadController) this.camera).sendRequest((short) 7, null, false);
   }    

   @Override
   public void pressShutter()
   {
      ((CameraDownloadController) this.camera).sendRequest((short) 6, null, false);
   }    

   @Override
   public void startVideo()
   {
      // Setting movieTransition lets onPropertyChanged pick up the recording state change that
      // follows request 17, or request 18 for stop.
      this.movieTransition = true;
      ((CameraDownloadController) this.camera).sendRequest((short) 17, null, true);
   }    

   @Override
   public void stopVideo()
   {
      this.movieTransition = true;
      ((CameraDownloadController) this.camera).sendRequest((short) 18, null, true);
   }   

   @Override
   public void queueCapture(Runnable runnable)
   {
      // bulbPending is set before startBulb runs, so it stays true even when the shutter is not
      // BULB and only request 3 is sent.
      this.bulbPending = true;
      startBulb(); // the shot (or the bulb) the first commit's onShutterPressed starts
      ((CameraDownloadController) this.camera).postToDispatcher(new TaskDispatcher(this, 4, runnable));
   }

   @Override
   public ButtonAdapter createShutterModel()
   {
      CameraDownloadController device = (CameraDownloadController) this.camera;
      // The adapter is bound to property 15 and its value lists, and createIsoModel binds property
      // 16 in the same way.
      return new ButtonAdapter((AppCompatActivity) this.host, this, (CameraView) this.sink, device, (short) 15, device.getPropertyLists((short) 15), false);
   }

   @Override
   public ButtonAdapter createIsoModel()
   {
      CameraDownloadController device = (CameraDownloadController) this.camera;
      return new ButtonAdapter((AppCompatActivity) this.host, this, (CameraView) this.sink, device, (short) 16, device.getPropertyLists((short) 16), false);
   }
   
   @Override
   public void release()
   {
      // Clearing these first means a later IDLE event finds no callback to run, and
      // updateFormatIcon returns false.
      this.pendingCallback = null;
      this.previewButton = null;
      super.release();
   }
   
@Override
public void startTimerCapture(final int duration, final Callback callback)
{
    final CameraDownloadController cam = (CameraDownloadController) this.camera;
    // Nothing happens unless a camera is set and reports connected.
    if (cam != null && cam.connected) 
    {
        // Save current shutter setting to restore it later
        this.savedMode = cam.getPropertyValue((short) 3);
        
        // Switch to BULB
        ArrayList options = cam.getPropertyOptions((short) 3);
 
       if (options != null)
       {
           // If the camera offers no "BULB" option, no request is sent, but savedMode has already
           // been overwritten.
           int bulbIndex = options.indexOf("BULB");
           if (bulbIndex != -1) 
           {
               // The BULB value is requested before request 15 is sent, and the timing callback
               // and duration go to the CallbackAdapter passed with that request.
               cam.requestPropertyValue((short) 3, bulbIndex, null);

              // Trigger the shutter; the adapter receives the callback and duration
              cam.sendRequest((short) 15, new CallbackAdapter(this, callback, duration, 1), true);
           }
       }
   }
}    
}
