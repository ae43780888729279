/*
 * Loads the gift catalogue from the service and shows it in a two-column grid. onCreate sets up
 * the RecyclerView with a GridLayoutManager and starts getBirthdayGifts, which calls birthdaygifts
 * through Util's service when the network is up. Each JSON element becomes a ReturnGiftObject with
 * id, name, price, partitions, description and image stored as strings. Once all elements are
 * parsed, a ReturnGiftAdaptor is attached over the whole list.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsAdaptors.ReturnGiftAdaptor;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects.ReturnGiftObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReturnGiftsActivity extends AppCompatActivity {

    private Util mUtil;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Filled by the success callback and handed to the adapter.
     */
    List<ReturnGiftObject> returnGiftObjects;
    ReturnGiftAdaptor mAdapter;
    int spanCount=2;
    int spacing = 10;
    boolean includeEdge = false;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_gifts);

        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView=(RecyclerView)findViewById(R.id.retun_gifts_recycle_view);

        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());
        returnGiftObjects = new ArrayList<>();
        // Tells RecyclerView that changes in adapter content do not change its own size.
        recyclerView.setHasFixedSize(true);
        // The column count is given here as a literal 2.
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(lLayout);





        getBirthdayGifts();
    }


    private  void getBirthdayGifts(){
        // Without a network no request is made; an alert and a toast are shown instead.
        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);

            mUtil.getBaseClassService(this, "temp2/temp").birthdaygifts(new Callback<JsonArray>() {

                @Override
                public void success(JsonArray jsonarray, Response response) {
                    mUtil.dismissDialog();
                    // Every object needs all six keys, since each value is read with getAsString.
                    for (int i = 0; i < jsonarray.size(); i++) {
                        JsonObject object = jsonarray.get(i).getAsJsonObject();
                        ReturnGiftObject returnGiftObject = new ReturnGiftObject();

                        Log.d("sdfxcgvhb", object.toString());

                        String giftId =object.get("gift_id").getAsString();
                        String gift_name = object.get("gift_name").getAsString();
                        String gift_price =object.get("gift_price").getAsString();
                        String gift_partitions = object.get("gift_partitions").getAsString();
                        String gift_description = object.get("gift_description").getAsString();
                        String gift_image = object.get("gift_image").getAsString();

                        returnGiftObject.setGift_id(giftId);
                        returnGiftObject.setGift_name(gift_name);
                        returnGiftObject.setGift_price(gift_price);
                        returnGiftObject.setGift_partitions(gift_partitions);
                        returnGiftObject.setGift_description(gift_description);
                        returnGiftObject.setGift_image(gift_image);

                        returnGiftObjects.add(returnGiftObject);
                    }
                    // Created after the loop, so the grid is filled with the complete list at
                    // once.
                    mAdapter = new ReturnGiftAdaptor(getApplicationContext(),returnGiftObjects);
                    recyclerView.setAdapter(mAdapter);

                }

                @Override
                public void failure(RetrofitError error) {
                    // Shows the error text through Util, then dismisses the progress dialog.
                    mUtil.serviceCallFailermsgerror(error.toString(), ReturnGiftsActivity.this);
                    mUtil.dismissDialog();

                }
            });
        } else {

            mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
