/*
 * Handles clicks for two adapters, chosen by kind. Kind 0 treats owner as a ModeAdapter and
 * selects a mode. Any other kind treats owner as a ThumbRecyclerAdapter and opens the thumbnail at
 * index in the activity's full-image view.
 */
package app.focus.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import java.util.ArrayList;

import app.listeners.BitmapCallback;
import app.listeners.LiveViewListener;
import app.listeners.ThumbRecyclerAdapter;

import androidx.recyclerview.widget.RecyclerView.Adapter;

public final class ModeClickListener implements View.OnClickListener {
   public final int kind;
   /**
    * Its runtime type must match kind, or the cast in onClick throws.
    */
   public final Adapter owner;
   public final int index;

   public ModeClickListener(Adapter owner, int index, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      Bitmap b;
      switch(this.kind) {
      case 0:
         ModeAdapter adapter = (ModeAdapter)this.owner;
         ArrayList modes = adapter.modes;
         ImageButton btn = (ImageButton)view;
         btn.setEnabled(false);
         // This is null until the selected row has been bound.
         if(adapter.selectedThumb != null) {
            adapter.selectedThumb.setEnabled(true);
         }

         adapter.selectedThumb = btn;
         adapter.selectedIndex = this.index;
         ((ModeItem)modes.get(adapter.selectedIndex)).action.run();
         adapter.host.reportEventWithValue("set mode", ((ModeItem)modes.get(adapter.selectedIndex)).label);
         break;
      default:
         LiveViewActivity activity = ((ThumbRecyclerAdapter)this.owner).activity;
         if(!activity.fullImageShown && activity.camera != null && !activity.camera.isVideoItem(this.index)) {
            // The thumbnail is shown at once as a placeholder while the full image loads.
            b = activity.camera.getThumbnail(this.index);
            activity.shownImageIndex = this.index;
            activity.fullImageView.setImageBitmap(b);
            activity.fullImageView.fitImage(0);
            activity.fullImageShown = true;
            activity.showAnimator.start();
            // Cached data loads directly; otherwise the loading indicator is shown and the image
            // is queued from the camera.
            if(activity.camera.hasImageData(this.index)) {
               activity.camera.loadCachedImage(this.index, new LiveViewListener(activity, 11));
            } else {
               activity.loadingIndicator.setVisibility(View.VISIBLE);
               activity.camera.queueImage(this.index, new BitmapCallback(activity, 2), true);
            }
         }
      }

   }
}
