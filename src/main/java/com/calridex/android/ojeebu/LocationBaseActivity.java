/*
 * Runs a location detection as a chain of steps. requestLocation checks the permission and asks
 * for it when it is missing; otherwise it goes straight to findLocation, and the permission reply
 * later resumes the chain or ends it. findLocation takes the newest cached fix from the enabled
 * providers, or waits for a single update from the network or GPS provider. lookUpAddress
 * reverse-geocodes on a worker thread and hands the result back to the main thread, where report
 * passes it to the callback. The userRequest field, set at each start, decides whether messages
 * are shown.
 */
package com.calridex.android.ojeebu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import java.util.List;
import java.util.Locale;

/**
 * Base of the screens that detect the device location: asks for the location permission, takes
 * a fix from LocationManager, looks up city and country with Geocoder, stores the result as the
 * last location, re-plans the prayer alarms and reports to the callback.
 */
public class LocationBaseActivity extends BaseActivity {

    /**
     * Told of each detection. type 1: a fix with its "City, Country" address; 2: a fix without
     * an address (address null); 0: no fix.
     */
    public interface LocationCallback {
        void onLocationResult(String address, int type);
    }

    /**
     * Request code matched in onRequestPermissionsResult, so replies to other permission requests
     * are passed over.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 141;

    /** Set before super.onCreate to detect without a tap. */
    protected boolean autoDetect;
    /** The view that carries the messages of the detection. */
    protected int rootViewId;
    /** Set after super.onCreate; results are delivered later, on the main thread. */
    protected LocationCallback callback;

    /**
     * Kept across the asynchronous permission request, because the failure paths read it later;
     * each new requestLocation overwrites it.
     */
    private boolean userRequest;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (autoDetect) {
            // Posted rather than called, so it runs after the subclass's onCreate returns, by
            // which time callback and rootViewId are set; WizardLocationActivity assigns both
            // after super.onCreate.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestLocation(false);
                }
            });
        }
    }

    /**
     * Starts a detection; userRequest is true when the user asked for it, so refusals and
     * failures are shown.
     */
    protected void requestLocation(boolean userRequest) {
        this.userRequest = userRequest;
        // The request is made only when neither permission is held; holding either one alone lets
        // findLocation proceed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        findLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }
        // One granted entry is enough. An empty grantResults, as when the dialog is dismissed,
        // skips the loop and ends as a refusal with type 0.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                findLocation();
                return;
            }
        }
        if (userRequest) {
            showMessage(R.string.location_permission_needed);
        }
        report(null, 0);
    }

    @SuppressWarnings("MissingPermission")
    private void findLocation() {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            failed();
            return;
        }
        android.location.Location best = null;
        // getProviders(true) lists only enabled providers, and of their cached fixes the one with
        // the latest time wins: a network fix at time 5000 beats a GPS fix at 3000. A cached fix
        // is used without waiting for a new one.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            lookUpAddress(best);
            return;
        }
        // With no cached fix, the network provider is preferred over GPS; if neither is enabled,
        // the detection fails with type 0.
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            failed();
            return;
        }
        if (userRequest) {
            showMessage(R.string.detecting_location);
        }
        // Delivers one fix on the main looper; the other listener methods stay empty, because only
        // the fix is used.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location fix) {
                lookUpAddress(fix);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    /**
     * Geocoder may block, so the address is looked up on a worker thread and the result stored
     * and reported on the main thread.
     */
    private void lookUpAddress(final android.location.Location fix) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                String country = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            // Locality is preferred; when the address has none, the administrative
                            // area stands in as the city.
                            city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                            country = address.getCountryName();
                        }
                    }
                } catch (Exception e) {
                    // Any geocoder failure leaves city and country null; the coordinates are still
                    // stored, and the result is reported as type 2.
                    e.printStackTrace();
                }
                final Location location = new Location();
                location.setLatitude(fix.getLatitude());
                location.setLongitude(fix.getLongitude());
                location.setCityName(city);
                location.setCountryName(country);
                // Type 1 needs both names; a city without a country counts as no address.
                final boolean hasAddress = city != null && country != null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The order is: save the location, then update the prayer alarms, then
                        // report. The coordinates are saved even when no address was found.
                        PreferenceUtil.setLastLocation(location);
                        PrayerTimeUtils.updatePrayerAlarms(true);
                        if (hasAddress) {
                            report(location.getCityName() + ", " + location.getCountryName(), 1);
                        } else {
                            report(null, 2);
                        }
                    }
                });
            }
        }).start();
    }

    private void failed() {
        if (userRequest) {
            showMessage(R.string.location_not_available);
        }
        report(null, 0);
    }

    private void report(String address, int type) {
        if (callback != null) {
            callback.onLocationResult(address, type);
        }
    }

    private void showMessage(int message) {
        // A rootViewId of 0, or an id not found in the layout, falls back to a Toast, since a
        // Snackbar needs a view to attach to.
        View root = rootViewId != 0 ? findViewById(rootViewId) : null;
        if (root != null) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
