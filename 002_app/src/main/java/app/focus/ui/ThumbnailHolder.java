/*
 * Holds the ImageButton that ModeAdapter creates, assigned to thumb after construction.
 */
package app.focus.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ThumbnailHolder extends ViewHolder {
   public ImageButton thumb;

   public ThumbnailHolder(View view) {
      super(view);
   }
}
