/*
 * A base activity that subclasses can extend for three helpers: asking for the runtime permissions
 * listed in PERMISSIONS, checking one permission, and showing a long toast. checkUserPermissions
 * passes each entry through hasPermissions and requests only the ones not yet granted.
 */
package com.torbelor.priyaretailandroid.Activities.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * These are the permissions that checkUserPermissions requests together in one system dialog;
     * any entry added here is checked and requested the same way.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public void closeActivity() {
        this.finish();
    }

    public void checkUserPermissions() {
        // Below API 23 the method does nothing, since permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();
            for (String Permission : PERMISSIONS) {
                if (!hasPermissions(this, Permission)) {
                    permissionsNeeded.add(Permission);
                }
            }
            if (permissionsNeeded.size() > 0) {
                // Nothing is requested when every permission is granted. Otherwise the user's
                // answer is delivered to onRequestPermissionsResult with request code 99.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 99);
            }
        }
    }

    public static boolean hasPermissions(Context context, String permissions) {
        // Returns true below API 23, and also when context or permission is null. It returns false
        // only when the check reports the permission as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            if (ActivityCompat.checkSelfPermission(context, permissions) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", permissions + " false");
                return false;
            }
        }
        Log.d("Permission", "status true");
        return true;
    }

    public void errorMassage(String massage) {
        Toast.makeText(getApplicationContext(), massage, Toast.LENGTH_LONG).show();
    }

}
