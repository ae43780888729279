/*
 * Fetches the gift requests tied to the stored EmailID and shows them in a list. onCreate prepares
 * an empty requestgiftObject list and starts getReturnRequestList, which sends the lookup through
 * Util's service. The success callback turns each JSON element into a RequestgiftObjects holding
 * seven string fields. Only after the loop does it build the adapter and attach it, so the whole
 * list appears in one step.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsAdaptors.RequestgiftAdaptor;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects.RequestgiftObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Requestgift extends AppCompatActivity {

    private Util mUtil;
    ListView returnRequestlistview;
    /**
     * Accumulates parsed rows and is never cleared, so each successful response appends to what is
     * already there.
     */
    ArrayList<RequestgiftObjects> requestgiftObject;
    RequestgiftAdaptor requestgiftAdaptor;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestgift);

        returnRequestlistview=(ListView) findViewById(R.id.retunr_request);
        getSupportActionBar().setHomeButtonEnabled(true);
        mUtil = new Util();

        // Runs before getReturnRequestList reads EmailID through Util.getString.
        Util.getSharedpreferences(getApplicationContext());
        requestgiftObject = new ArrayList<>();

        getReturnRequestList();
    }

    private void getReturnRequestList(){

        // Without a network no request is made; the user sees an alert and a toast instead.
        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);

            mUtil.getBaseClassService(this, "temp2/temp").requestShare(Util.getString("EmailID"), new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    mUtil.dismissDialog();
                    // Each element must be an object carrying all seven keys, since every value is
                    // read with getAsString.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject object = jsonArray.get(i).getAsJsonObject();

                        Log.d("xvbnmhnm",object.toString());
                        RequestgiftObjects requestgiftObjects=new RequestgiftObjects();

                        String request_for=object.get("request_for").getAsString();
                        String sender_name=object.get("sender_name").getAsString();
                        String gift_name=object.get("gift_name").getAsString();
                        String relation= object.get("relation").getAsString();
                        String heldon=object.get("heldon").getAsString();
                        String request_id=object.get("request_id").getAsString();
                        String request_raised_by=object.get("request_raised_by").getAsString();

                        requestgiftObjects.setRequest_for(request_for);
                        requestgiftObjects.setSender_name(sender_name);
                        requestgiftObjects.setGift_name(gift_name);
                        requestgiftObjects.setRelation(relation);
                        requestgiftObjects.setHeldon(heldon);
                        requestgiftObjects.setRequest_id(request_id);
                        requestgiftObjects.setRequest_raised_by(request_raised_by);

                        requestgiftObject.add(requestgiftObjects);


                    }
                    // Built once after parsing, over the same list object filled above.
                    requestgiftAdaptor=new RequestgiftAdaptor(requestgiftObject,getApplicationContext());
                    returnRequestlistview.setAdapter(requestgiftAdaptor);


                }

                @Override
                public void failure(RetrofitError error) {
                    // Shows the error, then dismisses the progress dialog; success dismisses it
                    // first.
                    mUtil.serviceCallFailermsg(error, Requestgift.this);
                    mUtil.dismissDialog();

                }
            });
        } else {

            mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(this, "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }


}
