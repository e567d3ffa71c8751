package listeners;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ButtonViewHolder;
import app.camera.LiveViewControlListener;

import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

// A camera setting list of the live view screen (drive mode, metering, white balance, picture style, AF area): a
// button per value the camera allows, by its icon; a tap sets the property (LiveViewControlListener 3), its name for the log.
public final class PropertyControl extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LiveViewActivity activity;
    public final short propCode;
    public final String propertyName;

    public PropertyControl(LiveViewActivity activity, short propCode, String propertyName) {
        this.activity = activity;
        this.propCode = propCode;
        this.propertyName = propertyName;
    }

    /** The values the camera allows now. */
    public ArrayList values() {
        ArrayList values = activity.camera.getPropertyLists(propCode);
        return values != null ? values : new ArrayList();
    }

    @Override
    public int getItemCount() {
        return values().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageButton button = new ImageButton(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(dp(45), dp(40));
        params.setMargins(dp(3), dp(3), dp(3), dp(3));
        button.setLayoutParams(params);
        ButtonViewHolder holder = new ButtonViewHolder(button);
        holder.button = button;
        return holder;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageButton button = ((ButtonViewHolder) holder).button;
        int value = (Integer) values().get(position);
        button.setImageDrawable(activity.cameraController.getValueIcon(value, propCode));
        button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_background));
        button.setEnabled(value != activity.camera.getPropertyValue(propCode)); // the camera's current value
        button.setOnClickListener(new LiveViewControlListener(this, 3, value));
    }
}
