// Stand-in for the Baidu location SDK's LocationClient: takes the last known fix from Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Options are dropped here; Baidu's client applies them, such as the scan interval.
     */
    public void setLocOption(LocationClientOption option) { }

    public void registerLocationListener(BDLocationListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }

    public boolean isStarted() { return started; }

    public void stop() { started = false; }

    /**
     * Reports one result, taken at once from the last known fix and delivered on the main looper.
     * Baidu's client obtains a new location and repeats it at the scan interval when one is set.
     */
    public void start() {
        started = true;
        final BDLocation result = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation r = new BDLocation();
        Location fix = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        for (int i = 0; lm != null && fix == null && i < providers.length; i++) {
            try {
                fix = lm.getLastKnownLocation(providers[i]);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (fix == null) {
            r.setLocType(62);
            return r;
        }
        r.setLocType(61);
        r.setLatitude(fix.getLatitude());
        r.setLongitude(fix.getLongitude());
        try {
            List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                r.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
                r.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            }
        } catch (IOException | IllegalArgumentException e) {
            // no address: city and address stay null
        }
        return r;
    }
}
