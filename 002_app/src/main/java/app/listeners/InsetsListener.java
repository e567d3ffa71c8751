package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class InsetsListener implements o0.s_2
{
    public final ConnectActivity activity;

    public InsetsListener(ConnectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public o0.s1_2 g(View v, o0.s1_2 windowInsets)
    {
        int top = windowInsets.a.f(1).b;
        if(activity.toolbar != null)
        {
            activity.toolbar.setPadding(activity.toolbar.getPaddingLeft(), top, activity.toolbar.getPaddingRight(), activity.toolbar.getPaddingBottom());
        }
        if(activity.navigationView != null)
        {
            activity.navigationView.setPadding(activity.navigationView.getPaddingLeft(), top, activity.navigationView.getPaddingRight(), activity.navigationView.getPaddingBottom());
        }

        return windowInsets;
    }
}
