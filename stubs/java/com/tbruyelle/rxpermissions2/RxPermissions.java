// Stand-in for the RxPermissions library: request(...) asks Android for the missing runtime permissions through a headless fragment and emits whether all are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * {@code new RxPermissions(activity).request(perms...).subscribe(granted -> ...)}: on subscription,
 * emits true at once when every permission is already granted; otherwise requests the missing ones
 * (through {@link RxPermissionsFragment}, which receives onRequestPermissionsResult) and emits true
 * if all of them were granted, false otherwise; then completes. Subscribe on the main thread.
 */
public class RxPermissions {

    /** Tag of the headless fragment in the activity's (framework) FragmentManager. */
    public static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            final String[] missing = missing(permissions);
            if (missing.length == 0) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6 permissions are granted at install time: a missing one stays missing.
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            fragment().request(missing, allGranted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(allGranted);
                    emitter.onComplete();
                }
            });
        });
    }

    /** True when the permission is granted now. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private String[] missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        return missing.toArray(new String[0]);
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }
}
