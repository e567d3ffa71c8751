/*
 * Shows one image button for each integer value in a list, using the icon that the image provider
 * returns for that value and the adapter's command code. The button whose value equals
 * selectedIndex is drawn disabled and kept in selectedButton, and setSelectedIndex moves that mark
 * by rebinding every row. Buttons that have an icon get a click listener carrying their value, and
 * so does the optional -1 entry added at construction. All other buttons get no listeners.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.camera2.CameraDownloadController;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.ralrovik.cameraconnectcast.R;

import java.util.ArrayList;

public final class ButtonAdapter extends Adapter {
    public final CameraDownloadController camera;
    public ImageButton selectedButton;
    public final CameraView callback;
    public final RemoteCameraController imageProvider;
    /**
     * This is the caller's own list, not a copy, and the constructor may insert -1 at its head.
     */
    public ArrayList<Integer> values;
    public final Activity activity;
    public final short command;
    /**
     * This holds an item value, not a position: the row whose value equals it is disabled. It is 0
     * until setSelectedIndex is called.
     */
    public int selectedIndex;

    public ButtonAdapter(AppCompatActivity baseActivity, RemoteCameraController imageProvider, CameraView cameraView,
                         CameraDownloadController camera, short command, ArrayList<Integer> values, boolean showNull) {
        this.activity = baseActivity;
        this.imageProvider = imageProvider;
        this.callback = cameraView;
        this.camera = camera;
        this.command = command;
        this.values = values;
        // Prepends -1 to the caller's list and shifts the other values one place right, e.g. [5,
        // 7] becomes [-1, 5, 7].
        if (showNull) {
            values.add(0, -1);
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList<Integer> arrayList = this.values;
        // A null list shows no rows instead of failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        ImageButton imageButton = ((ButtonViewHolder) viewHolder).button;
        Integer num = this.values.get(i);
        if (num != null) {
            int intValue = num;
            boolean z = false;
            boolean z2 = false;
            Drawable V = this.imageProvider.getValueIcon(intValue, this.command);
            if (num.intValue() == this.selectedIndex) {
                z = true;
            }
            // Recycled buttons keep their old state, so enabled is set in both branches.
            if (z) {
                imageButton.setEnabled(false);
                this.selectedButton = imageButton;
            } else {
                imageButton.setEnabled(true);
            }
            imageButton.setImageDrawable(V);
            imageButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_background));
            // A value with no icon can't be chosen, but -1 stays clickable even without an icon.
            if (V != null || num.intValue() == -1) {
                z2 = true;
            }
            if (z2) {
                imageButton.setOnClickListener(new LiveViewControlListener(this, 0, num));
                imageButton.setOnLongClickListener(new ConsumingLongClickListener());
                return;
            }
            // Listeners are cleared explicitly because a recycled button may still hold them from
            // an earlier row.
            imageButton.setOnClickListener((View.OnClickListener) null);
            imageButton.setOnLongClickListener((View.OnLongClickListener) null);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageButton imageButton = new ImageButton(viewGroup.getContext());
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each button is 45 by 40 dp converted to
        // pixels, with a 3 dp margin on every side.
        LayoutParams lpFactory = new LayoutParams(
                (int) TypedValue.applyDimension(1, 45.0f, this.activity.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(1, 40.0f, this.activity.getResources().getDisplayMetrics()));
        int applyDimension = (int) TypedValue.applyDimension(1, 3.0f, this.activity.getResources().getDisplayMetrics());
        lpFactory.setMargins(applyDimension, applyDimension, applyDimension, applyDimension);
        imageButton.setLayoutParams(lpFactory);
        ButtonViewHolder buttonViewHolder = new ButtonViewHolder(imageButton);
        buttonViewHolder.button = imageButton;
        return buttonViewHolder;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old selected button is enabled again and the
     * new one is disabled.
     */
    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }
}
