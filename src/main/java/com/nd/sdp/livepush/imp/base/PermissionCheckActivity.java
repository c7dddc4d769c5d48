package com.nd.sdp.livepush.imp.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nd.sdp.live.impl.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that needs runtime permissions: those of registerPermission that are not granted yet are
 * asked for when it is made; onPermissionsResult hears (true, null) when all are granted, else
 * (false, the first one refused).
 */
public abstract class PermissionCheckActivity extends BaseFragmentActivity {
    private static final int REQUEST_PERMISSIONS = 0x70;

    public abstract String[] registerPermission();

    public abstract void onPermissionsResult(boolean isPermission, String info);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : registerPermission()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        } else {
            onPermissionsResult(true, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onPermissionsResult(false, permissions[i]);
                return;
            }
        }
        onPermissionsResult(true, null);
    }
}
