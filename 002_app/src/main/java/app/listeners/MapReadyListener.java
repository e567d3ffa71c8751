package app.listeners;

import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import app.exif.PhotoMetadata;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class MapReadyListener implements i4.c_2
{
    public final ImageViewerActivity activity;
    public final SupportMapFragment mapFragment;
    public final TextView infoView;
    public final PhotoMetadata photoInfo;

    public MapReadyListener(ImageViewerActivity activity, SupportMapFragment mapFragment, TextView infoView, PhotoMetadata photoInfo)
    {
        this.activity = activity;
        this.mapFragment = mapFragment;
        this.infoView = infoView;
        this.photoInfo = photoInfo;
    }

    @Override
    public void a(e8.c_2 googleMap)
    {
        activity.mapHelper = googleMap;
        if(mapFragment.T != null)
        {
            mapFragment.T.setVisibility(View.VISIBLE);
            activity.slidingPanel.setViewToPreventDrag(mapFragment.T);
            infoView.setVisibility(View.GONE);

            LatLng gpsCoords = new LatLng(photoInfo.gpsLatitude, photoInfo.gpsLongitude);
            googleMap.r(f3.b_2.q(gpsCoords));
            try{
                // direct call on the map delegate with the value 14
                b4.a_2 delegate = (j4.d_2) googleMap.q;
                delegate.f1(delegate.d1(), 14);
            } catch(RemoteException e)
            {
                throw new androidx.fragment.app.r_2(e);
            }
            MarkerOptions gpsmarkerOpts = new MarkerOptions();
            gpsmarkerOpts.p = gpsCoords;
            googleMap.l(gpsmarkerOpts);
       }
    }
}
