/*
 * Shows the sharing layout, then logs the data URI carried by the intent that opened it; that
 * intent must carry a data URI, since it is converted to a string without a check.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.torbelor.torbelor.R;

public class WhatsAppGiftSharing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_gift_sharing);

        Intent intent = this.getIntent();
        String action = intent.getAction();

        Uri data = intent.getData();


        Log.d("hjhkj",data.toString());

    }
}
