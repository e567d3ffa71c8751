/*
 * Holds the image button for one row; ButtonAdapter fills button right after constructing the
 * holder.
 */
package app.camera;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ButtonViewHolder extends ViewHolder {

    public ImageButton button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }
}
