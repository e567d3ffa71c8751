/*
 * Pushes the connect screen's toolbar and navigation view below the top window inset by using the
 * inset as their top padding.
 */
package app.listeners;

import androidx.core.view.OnApplyWindowInsetsListener;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class InsetsListener implements OnApplyWindowInsetsListener
{
    public final ConnectActivity activity;

    public InsetsListener(ConnectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets)
    {
        // Only the top edge of the insets for type mask 1 is used. The other padding sides are
        // kept, so repeated inset passes replace the top value instead of adding to it.
        int top = windowInsets.getInsets(1).top;
        if(activity.toolbar != null)
        {
            activity.toolbar.setPadding(activity.toolbar.getPaddingLeft(), top, activity.toolbar.getPaddingRight(), activity.toolbar.getPaddingBottom());
        }
        if(activity.navigationView != null)
        {
            activity.navigationView.setPadding(activity.navigationView.getPaddingLeft(), top, activity.navigationView.getPaddingRight(), activity.navigationView.getPaddingBottom());
        }

        // The insets are returned unchanged, without being consumed.
        return windowInsets;
    }
}
