/*
 * Shows a photo's GPS position once the map is ready. The map is stored on the activity. If the
 * fragment has a view, that view replaces infoView, is centred on the photo's latitude and
 * longitude and gets one marker there.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.exif.PhotoMetadata;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class MapReadyListener implements OnMapReadyCallback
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
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is stored even when the fragment has no view; in that case nothing else changes.
        activity.mapHelper = googleMap;
        if(mapFragment.getView() != null)
        {
            mapFragment.getView().setVisibility(View.VISIBLE);
            // The map view is registered with the sliding panel as a view that must not start a
            // panel drag.
            activity.slidingPanel.setViewToPreventDrag(mapFragment.getView());
            infoView.setVisibility(View.GONE);

            LatLng gpsCoords = new LatLng(photoInfo.gpsLatitude, photoInfo.gpsLongitude);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(gpsCoords));
            // Clearing first means repeated callbacks leave only one marker on the map.
            googleMap.clear();
            MarkerOptions gpsmarkerOpts = new MarkerOptions();
            gpsmarkerOpts.position(gpsCoords);
            googleMap.addMarker(gpsmarkerOpts);
       }
    }
}
