/*
 * Sets up the process-wide Application: lifts StrictMode thread checks, registers in-app defaults
 * for three force-update Remote Config keys, then starts an asynchronous fetch. Readers of these
 * keys get the defaults until a fetch succeeds and is activated; a failed fetch is ignored and the
 * defaults stay in place.
 */
package com.torbelor.priyaretailandroid.Activities.AutoUpdateApp;

import android.app.Application;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Lifts StrictMode thread checks for the process, as Signup does: the product, bag and
        // payment screens post to the shop's scripts on the main thread, whichever screen starts it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String,Object> defaults = new HashMap<>();
        defaults.put("force_update_required",false);
        defaults.put("force_update_current_version", "2.3");
        defaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.torbelor.torbelor");


        // Registered before the fetch so that any key the server does not supply still resolves to
        // a value.
        firebaseRemoteConfig.setDefaults(defaults);


        // The 60 is a cache expiration in seconds, so a cached result younger than that is reused;
        // onCreate returns before this completes.
        firebaseRemoteConfig.fetch(60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        if(task.isSuccessful()){

                            Log.d(TAG,"remote config is fetched.");
                            // Fetched values stay inactive until this call, so they change what
                            // readers see only after a successful fetch.
                            firebaseRemoteConfig.activateFetched();

                        }

                    }
                });




    }
}
