// Stand-in for the Baidu map SDK's BaiduMap: keeps the settings, markers, info window and centre; draws nothing.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, myLocationEnabled;
    private float maxZoom = 21, minZoom = 3;
    private InfoWindow infoWindow;
    private LatLng center;

    BaiduMap(MapView mapView) { this.mapView = mapView; }

    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean b) { trafficEnabled = b; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setMaxAndMinZoomLevel(float max, float min) { maxZoom = max; minZoom = min; }
    public float getMaxZoomLevel() { return maxZoom; }
    public float getMinZoomLevel() { return minZoom; }
    public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public List<Marker> getMarkers() { return markers; }
    public InfoWindow getInfoWindow() { return infoWindow; }
    public LatLng getCenter() { return center; }

    public Overlay addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) return new Overlay();
        MarkerOptions o = (MarkerOptions) options;
        Marker m = new Marker(o.position, o.icon);
        markers.add(m);
        return m;
    }

    /**
     * Puts the window's view in the middle of the MapView, whereas Baidu's map anchors it at the
     * window's map position.
     */
    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null && infoWindow.getView() != null) mapView.removeView(infoWindow.getView());
        infoWindow = window;
        View v = window.getView();
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        mapView.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Sets the centre at once, whereas Baidu's map animates to the new status.
     */
    public void animateMapStatus(MapStatusUpdate update) { center = update.getTarget(); }
}
