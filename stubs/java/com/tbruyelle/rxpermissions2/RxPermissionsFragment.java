// Stand-in for the RxPermissions library's headless fragment: issues requestPermissions and hands each onRequestPermissionsResult to the waiting request.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Added by {@link RxPermissions} to the activity under {@link RxPermissions#FRAGMENT_TAG}. A test
 * can answer a pending request itself: {@code fragment.onRequestPermissionsResult(code,
 * fragment.getPendingRequests().get(code), grantResults)}.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    private static final int FIRST_CODE = 42;

    private final Map<Integer, String[]> pendingPermissions = new LinkedHashMap<>();
    private final Map<Integer, ResultListener> pendingListeners = new LinkedHashMap<>();
    private int nextCode = FIRST_CODE;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void request(String[] permissions, ResultListener listener) {
        int code = nextCode;
        nextCode = nextCode >= 0xff ? FIRST_CODE : nextCode + 1;
        pendingPermissions.put(code, permissions);
        pendingListeners.put(code, listener);
        requestPermissions(permissions, code);
    }

    /** Request code → permissions asked, for the requests not answered yet. */
    public Map<Integer, String[]> getPendingRequests() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(pendingPermissions));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pendingPermissions.remove(requestCode);
        ResultListener listener = pendingListeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        // An interrupted request answers with empty arrays: not granted.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        listener.onResult(allGranted);
    }
}
