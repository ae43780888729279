package com.torbelor.priyaretailandroid.Activities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torbelor.priyaretailandroid.Activities.DataObjects.BadgeCount;
import com.torbelor.priyaretailandroid.Activities.ReceiverClass.ObservableObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started after the bag changes. It asks the server for the signed-in user's bag count, stores it
 * as "badgecount" and notifies ObservableObject, whose observers refresh their badge. It then
 * stops itself.
 */
public class CountNotificationService extends Service {
    private Util mUtil;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());

        mUtil.getBaseClassService(getApplicationContext(), "temp2/temp").count(Util.getString("EmailID"), new Callback<JsonArray>() {
            @Override
            public void success(JsonArray jsonArray, Response response) {
                // The last element's quantity is the count, as on the badge. An empty bag comes
                // back as null and is stored as "0"; an empty array leaves the stored count as it was.
                if (jsonArray != null && jsonArray.size() > 0) {
                    JsonElement quantity = jsonArray.get(jsonArray.size() - 1).getAsJsonObject().get("quantity");
                    BadgeCount badgeCount = new BadgeCount();
                    if (quantity == null || quantity.isJsonNull() || quantity.getAsString().equals("null")) {
                        badgeCount.setBadgeCount("0");
                    } else {
                        badgeCount.setBadgeCount(quantity.getAsString());
                    }
                    Util.setString("badgecount", badgeCount.getBadgeCount());
                    ObservableObject.getInstance().updateValue(badgeCount);
                } else {
                    ObservableObject.getInstance().updateValue(null);
                }
                stopSelf(startId);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("CountNotification", error.toString());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
