/*
 * Shows a RecyclerView row of mode buttons, one per ModeItem in modes, with the button at
 * selectedIndex disabled to mark the current mode. Each bound button gets a ModeClickListener of
 * kind 0, which moves the selection, runs the item's action and reports it through host.
 */
package app.focus.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.RemoteCameraController;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ModeAdapter extends Adapter {
   /**
    * Starts at 0, so the first mode shows as selected before any click.
    */
   public int selectedIndex;
   /**
    * The button currently disabled as selected; ModeClickListener re-enables it when another
    * button is clicked.
    */
   public ImageButton selectedThumb;
   public final RemoteCameraController host;
   public final Context context;
   public final ArrayList modes;

   public ModeAdapter(Context context, RemoteCameraController host, ArrayList modes) {
      this.context = context;
      this.host = host;
      this.modes = modes;
      this.selectedIndex = 0;
   }

   @Override
   public final int getItemCount() {
      // A null list shows no buttons.
      return this.modes == null?0:this.modes.size();
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      ThumbnailHolder h = (ThumbnailHolder)holder;
      ImageButton thumb = h.thumb;
      // A recycled button may carry another row's state, so enabled is set on both branches.
      if(position == this.selectedIndex) {
         thumb.setEnabled(false);
         this.selectedThumb = thumb;
      } else {
         thumb.setEnabled(true);
      }

      thumb.setImageDrawable(((ModeItem)this.modes.get(position)).icon);
      thumb.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.button_background));
      thumb.setOnClickListener(new ModeClickListener(this, position, 0));
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ImageButton view = new ImageButton(parent.getContext());
      // Unit 1 is dp: each button is 45 by 40 dp, with a 3 dp margin on every side.
      int btnWidth = (int)TypedValue.applyDimension(1, 45.0F, this.context.getResources().getDisplayMetrics());
      int btnHeight = (int)TypedValue.applyDimension(1, 40.0F, this.context.getResources().getDisplayMetrics());
      int margin = (int)TypedValue.applyDimension(1, 3.0F, this.context.getResources().getDisplayMetrics());
      ViewGroup.MarginLayoutParams params = new LayoutParams(btnWidth, btnHeight);
      params.setMargins(margin, margin, margin, margin);
      view.setLayoutParams(params);
      ThumbnailHolder h = new ThumbnailHolder(view);
      h.thumb = view;
      return h;
   }
}
