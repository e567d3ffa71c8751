package app.listeners;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.camera.RemoteCameraController;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

// Strip of the values of one camera setting (mode = the setting's property code); each item shows
// its label and a long press shows it in a tooltip.
public final class ControlListAdapter extends Adapter {

    public final LiveViewActivity activity;
    public final short mode;
    public final ArrayList<Integer> values;

    public ControlListAdapter( LiveViewActivity activity, short mode, ArrayList<Integer> values )
    {
        this.activity = activity;
        this.mode = mode;
        this.values = values;
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int index ) {

        ControlViewHolder holder = (ControlViewHolder) viewHolder;
        Integer value = values.get( index );
        RemoteCameraController controller = activity.cameraController;
        holder.label.setText( controller != null ? controller.formatValue( value, mode ) : String.valueOf( value ) );
        holder.anchorView.setOnLongClickListener( new TooltipLongClickListener( this, value, holder ) );
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

        TextView t = new TextView( parent.getContext() );
        int pad = (int)TypedValue.applyDimension( 1, 6.0F, activity.getResources().getDisplayMetrics() );
        t.setPadding( pad, pad, pad, pad );
        t.setSingleLine( true );
        t.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
        return new ControlViewHolder( t );
    }

    @Override
    public int getItemCount() {

        return values == null ? 0 : values.size();
    }
}
