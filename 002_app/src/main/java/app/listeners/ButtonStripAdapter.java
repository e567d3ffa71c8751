/*
 * Shows one image button per drawable in a RecyclerView and disables the button at selectedIndex,
 * so it reads as the current choice. onCreateViewHolder builds each button in code with a fixed dp
 * size and margin. onBindViewHolder sets the image, the background, the enabled state and a new
 * LiveViewControlListener. Each listener gets this adapter and the holder, which gives it access
 * to selectedIndex and selectedButton.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.camera.LiveViewControlListener;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ButtonStripAdapter extends Adapter {

    public final LiveViewActivity activity;
    public final ArrayList<Drawable> drawables;

    /**
     * The last button bound at selectedIndex; onBindViewHolder only assigns it and never clears
     * it, so it can still point at a button that was later recycled.
     */
    public ImageButton selectedButton;
    public int selectedIndex;

    public ButtonStripAdapter( LiveViewActivity activity, ArrayList<Drawable> drawables, int selected )
    {
        this.activity = activity;
        this.drawables = drawables;
        selectedIndex = selected;
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int index ) {

        ButtonHolder holder = (ButtonHolder) viewHolder;
        ImageButton b = holder.button;
        // Both branches set the enabled state, so a recycled button that was once the selected one
        // comes back enabled at any other position.
        if( index == this.selectedIndex ) {
            b.setEnabled( false );
            selectedButton = b;
        }
        else {
            b.setEnabled( true );
        }
        b.setImageDrawable( (Drawable) this.drawables.get( index ) );
        b.setBackgroundDrawable( activity.getResources().getDrawable( R.drawable.button_layoutlist ) );
        // A new listener is created on every bind and replaces the one set on the previous bind of
        // this recycled button.
        b.setOnClickListener( new LiveViewControlListener( this, 2, holder ) );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageButton b = new ImageButton(parent.getContext());
        b.setPadding( 0, 0, 0, 0 );
        // TypedValue unit 1 is dip, so each button is 58 by 40 dp (116 by 80 pixels at density 2),
        // with a 2 dp margin on each side.
        LayoutParams params = new LayoutParams(
                (int)TypedValue.applyDimension( 1, 58.0F, this.activity.getResources().getDisplayMetrics() ),
                (int)TypedValue.applyDimension( 1, 40.0F, this.activity.getResources().getDisplayMetrics() ) );
        int margin = (int)TypedValue.applyDimension( 1, 2.0F, this.activity.getResources().getDisplayMetrics() );
        params.setMargins( margin, margin, margin, margin );
        b.setLayoutParams( params );
        ButtonHolder holder = new ButtonHolder( b );
        holder.button = b;
        return holder;
    }

    @Override
    public int getItemCount() {

        // A null drawable list gives an empty strip instead of a failure.
        return this.drawables == null ? 0 : this.drawables.size();
    }
}
