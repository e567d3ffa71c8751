/*
 * Gives a RecyclerView row a single ImageButton; ButtonStripAdapter builds the button in code and
 * stores it in the public field.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ButtonHolder extends ViewHolder {

    public ImageButton button;

    public ButtonHolder( View view )
    {
        super( view );
    }
}
