// Stand-in for the Baidu location SDK: reports a fix taken from the system properties xhsq.location.* (lat, lon, province, city, district), or a failure when they are not set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROP_LAT = "xhsq.location.lat";
    public static final String PROP_LON = "xhsq.location.lon";
    public static final String PROP_PROVINCE = "xhsq.location.province";
    public static final String PROP_CITY = "xhsq.location.city";
    public static final String PROP_DISTRICT = "xhsq.location.district";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private boolean reportPending;

    public LocationClient(Context context) {
        this.context = context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stored only. Each start or request gives one result whatever scanSpan says, where the Baidu
     * client repeats fixes every scanSpan milliseconds once it is 1000 or more.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Starts the client and reports one result to the listeners on the main thread. */
    public synchronized void start() {
        started = true;
        scheduleReport();
    }

    /** Stops the client: requests go unanswered until it is started again. */
    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Asks for a result; returns 0 when one will be reported, 1 when the client is not started.
     * A request made while a result is still waiting to be reported joins that result.
     */
    public synchronized int requestLocation() {
        if (!started) {
            return 1;
        }
        scheduleReport();
        return 0;
    }

    private void scheduleReport() {
        if (reportPending) {
            return;
        }
        reportPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    private void report() {
        List<BDLocationListener> targets;
        synchronized (this) {
            reportPending = false;
            targets = new ArrayList<>(listeners);
        }
        BDLocation location = readLocation();
        for (BDLocationListener listener : targets) {
            listener.onReceiveLocation(location);
        }
    }

    /** The fix from the system properties, or a failed result when lat/lon are missing or not numbers. */
    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty(PROP_LAT);
        String lon = System.getProperty(PROP_LON);
        if (lat == null || lon == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lon.trim()));
        } catch (NumberFormatException e) {
            location.setLatitude(0);
            location.setLongitude(0);
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setProvince(System.getProperty(PROP_PROVINCE));
        location.setCity(System.getProperty(PROP_CITY));
        location.setDistrict(System.getProperty(PROP_DISTRICT));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        return location;
    }
}
