package app.listeners;

import com.ralrovik.cameraconnectcast.MyPreferenceFragment;

public final class PreferenceAction
{
    public final MyPreferenceFragment fragment;
    public final int actionId;

    public PreferenceAction(MyPreferenceFragment fragment, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
    }
}
