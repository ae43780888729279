/*
 * Fetches the package orders for the stored email from showorders once, when the screen is
 * created, and shows them in a ListView. The success callback copies order_id, total, date and
 * no_of_orders from each array element into an OrdersObject and collects them in ordersObjects.
 * Only then does it bind a PackagesOrdersAdapter over the finished list. Without network, or when
 * the call fails, no adapter is set and the list shows nothing.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.PackagesOrdersAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrdersObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the package orders returned by the showorders endpoint for the email stored at sign-in.
 */
public class PackagesOrders extends AppCompatActivity {
    ListView packagesOrderList;
    /**
     * Created in onCreate before the request, so the callback always has a list to append to; rows
     * keep the order of the returned array.
     */
    ArrayList<OrdersObject> ordersObjects;
    PackagesOrdersAdapter mAdapter;
    private Util mUtil;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_orders);
        setTitle("Package Orders");
        packagesOrderList = (ListView) findViewById(R.id.packages_order_list);
        mUtil = new Util();
        ordersObjects = new ArrayList<>();
        // Preferences are loaded before "EmailID" is read on the next line.
        mUtil.getSharedpreferences(getApplicationContext());
        userid = mUtil.getString("EmailID");
        getpackageorders(userid);
    }

    /**
     * Each element must be an object with order_id, total, date and no_of_orders readable as
     * strings, the fields the rows show.
     */
    private void getpackageorders(String userid) {
        // With no network the request is skipped and only the alert and toast show.
        if (Util.isNetworkAvailable(PackagesOrders.this)) {
            mUtil.showProgressDialog(PackagesOrders.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(PackagesOrders.this, "temp2/temp");
            mHomeApi.showorders(userid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray type1body, Response response) {
                    mUtil.dismissDialog();
                    // An empty array adds no rows, and the adapter is still set over the empty
                    // list.
                    for (int i = 0; i < type1body.size(); i++) {
                        OrdersObject order = new OrdersObject();
                        JsonObject jsonObject = type1body.get(i).getAsJsonObject();
                        order.setOrderId(jsonObject.get("order_id").getAsString());
                        order.setTotalamount(jsonObject.get("total").getAsString());
                        order.setDate(jsonObject.get("date").getAsString());
                        order.setNo_of_orders(jsonObject.get("no_of_orders").getAsString());
                        ordersObjects.add(order);
                    }
                    // Bound once after the loop, so the ListView sees the complete list rather
                    // than a partly filled one.
                    mAdapter = new PackagesOrdersAdapter(ordersObjects, PackagesOrders.this);
                    packagesOrderList.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the error text is shown and no adapter is attached.
                    mUtil.serviceCallFailermsgerror(error.toString(), PackagesOrders.this);
                    mUtil.dismissDialog();
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(PackagesOrders.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
