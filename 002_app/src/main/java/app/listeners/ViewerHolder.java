package app.listeners;

import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class ViewerHolder
{
    public final ImageViewerActivity activity;
    public final ImageView leftView;
    public final ImageView rightView;

    public ViewerHolder( ImageViewerActivity activity, ImageView leftView, ImageView rightView )
    {
        this.activity = activity;
        this.leftView = leftView;
        this.rightView = rightView;
    }
}
