/*
 * Shows the delivery stage of one order as a row of five status images. onCreate binds the images,
 * reads the order id from the launching intent and the stored email, then asks the tracking
 * service about that order. The success callback highlights at most one image based on the
 * returned code, while the failure callback only closes any progress dialog.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrackDetailsActivity extends AppCompatActivity {
private Util mUtil;
     String mobileNumber;
    /**
     * The five images are in stage order, from booked to out for delivery, and map to codes 1 to 5
     * in the success callback.
     */
    ImageView imgorderbooked,imgorderconfirmed,imgorderpacked,imgordershipped,imgoutfordelivery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_details);

        mUtil = new Util();
        // Runs before the getString calls below, which read the stored mobile number and email
        // through mUtil.
        mUtil.getSharedpreferences(getApplicationContext());
        imgorderbooked=(ImageView) findViewById(R.id.order_status1);
        imgorderconfirmed=(ImageView) findViewById(R.id.order_status2);
        imgorderpacked=(ImageView) findViewById(R.id.order_status3);
        imgordershipped=(ImageView) findViewById(R.id.order_status4);
        imgoutfordelivery=(ImageView) findViewById(R.id.order_status5);
        // When the extra is missing this yields 0, and 0 is still sent to the service as the order
        // id.
        int order=getIntent().getIntExtra("orderid",0);
        mobileNumber= mUtil.getString("mobilenumber");
        String email= mUtil.getString("EmailID");
        // The call is asynchronous, so onCreate returns before any response arrives. Retrofit 1 on
        // Android runs callbacks on the main thread, which lets them change the views directly.
        mUtil.getBaseClassService(getApplicationContext(), "temp2/temp").track(email, order, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                // Only codes 1 to 5 change an image, and only the matching one. Earlier stages are
                // not marked, and any other code, or none, leaves all five as they were.
                switch (Integer.parseInt(jsonObject.get("code") != null && jsonObject.get("code") != JsonNull.INSTANCE ?
                        jsonObject.get("code").getAsString() : "0"))
                {
                    case 1:imgorderbooked.setBackgroundResource(R.drawable.ic_status_selected);
                            break;
                    case 2: imgorderconfirmed.setBackgroundResource(R.drawable.ic_status_selected);
                            break;
                    case 3: imgorderpacked.setBackgroundResource(R.drawable.ic_status_selected);
                            break;
                    case 4: imgordershipped.setBackgroundResource(R.drawable.ic_status_selected);
                            break;
                    case 5: imgoutfordelivery.setBackgroundResource(R.drawable.ic_status_selected);
                            break;

                }

            }

            @Override
            public void failure(RetrofitError error) {
                mUtil.dismissDialog();
            }
        });
    }
}
