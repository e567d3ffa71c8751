package com.google.android.material.datepicker;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Not Material's: the app's button click listeners R8 put under this name, picked by kind; b is the owner.
 * 3: "Download" of the grid's selection bar: the user picks the folder the selected pictures go to (the
 *    system folder picker; its answer, request 6030, starts the download).
 * 4: the photo booth's back button: as the system back key.
 */
public final class m_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public m_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 3: {
                GridActivity activity = (GridActivity) this.b;
                if (activity.camera == null || !activity.camera.connected || activity.selectedHandles == null
                        || activity.selectedHandles.isEmpty()) {
                    return;
                }
                activity.selectedHandleList = new ArrayList<>(activity.selectedHandles);
                // kept registered while the picker is open, so the session stays in use
                activity.camera.addListener(GridActivity.emptyListener);
                try {
                    activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 6030);
                    activity.showToastRes(R.string.select_location);
                } catch (RuntimeException e) {
                    activity.camera.removeListener(GridActivity.emptyListener);
                }
                return;
            }
            default: {
                // 4
                ((PhotoBoothActivity) this.b).onBackPressed();
                return;
            }
        }
    }
}
