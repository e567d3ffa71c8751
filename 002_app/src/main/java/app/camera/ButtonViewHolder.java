package app.camera;

import android.view.View;
import android.widget.ImageButton;

import c2.d1_2;

public final class ButtonViewHolder extends d1_2 {

    public ImageButton button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }
}
