// Play services stand-in: records what the app draws on the map; no renderer.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.a.cu;
import com.google.android.gms.maps.a.h;
import com.google.android.gms.maps.a.i;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private CameraUpdate camera;
    private boolean cameraAnimated;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private i locationDelegate;
    private Location myLocation;
    private final cu myLocationListener = new cu() {
        @Override
        public void a(Location location) {
            myLocation = location;
        }
    };

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * The real call returns a Polyline; here only the options are kept.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        cameraAnimated = false;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        cameraAnimated = true;
    }

    /**
     * The real map animates, then calls onFinish or onCancel later; this stub calls onFinish at
     * once and never onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update;
        cameraAnimated = true;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stored; the real call throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Stored only; unlike the real map, nothing here ever calls it.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setLocationSource(LocationSource source) {
        try {
            if (locationDelegate != null) {
                i previous = locationDelegate;
                locationDelegate = null;
                previous.a();
            }
            if (source == null) {
                return;
            }
            h delegate = new h() {
                @Override
                public void a(cu listener) {
                    source.activate(location -> listener.a(location));
                }

                @Override
                public void a() {
                    source.deactivate();
                }
            };
            locationDelegate = new i(delegate);
            locationDelegate.a(myLocationListener);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    /** Whether the last camera change was animated rather than a jump. */
    public boolean isCameraAnimated() {
        return cameraAnimated;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }


    public void clickInfoWindow(Marker m) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(m);
        }
    }
}
