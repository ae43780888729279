/*
 * Shows the items of one order and marks its current delivery step. The order id comes in as the
 * "orderid" int extra and, together with the stored email, drives two separate requests.
 * getOrdersdata loads the item rows into a vertical RecyclerView, and a track call highlights one
 * of five status icons. Neither request waits for the other, so their replies may arrive in either
 * order. The back key is consumed on this screen.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.OrderDetailsAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrderDetailObjects;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailsActivity extends AppCompatActivity {
    RecyclerView orderList;
    OrderDetailsAdapter mAdapter;
    List<OrderDetailObjects> orderDetailObjects;
    private Util mUtil;
    String userid,mobileNumber;
    ImageView imgorderbooked,imgorderconfirmed,imgorderpacked,imgordershipped,imgoutfordelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Order Details");
        mUtil=new Util();
        orderDetailObjects=new ArrayList<>();
        orderList=(RecyclerView)findViewById(R.id.orderdetail_list);
        mUtil.getSharedpreferences(getApplicationContext());
        userid=mUtil.getString("EmailID");
        // Defaults to 0 when the extra is absent, and that 0 is then sent with both requests.
        int ordrid=getIntent().getIntExtra("orderid",0);
          getOrdersdata(userid,ordrid);
        imgorderbooked=(ImageView)findViewById(R.id.order_status1);
        imgorderconfirmed=(ImageView)findViewById(R.id.order_status2);
        imgorderpacked=(ImageView)findViewById(R.id.order_status3);
        imgordershipped=(ImageView)findViewById(R.id.order_status4);
        imgoutfordelivery=(ImageView)findViewById(R.id.order_status5);
        mobileNumber = mUtil.getString("mobilenumber");
        String emailid = mUtil.getString("EmailID");
        // Unlike getOrdersdata, this request runs without a network check or a progress dialog of
        // its own.
        mUtil.getBaseClassService(getApplicationContext(), "temp2/temp").track(emailid, ordrid, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                JsonElement codeElement = jsonObject.get("code");
                String statusCode;
                // A missing or JSON null "code" counts as 0, so no step is highlighted.
                if (codeElement == null || codeElement == JsonNull.INSTANCE) {
                    statusCode = "0";
                } else {
                    statusCode = jsonObject.get("code").getAsString();
                }
                // Highlight the tracking step matching the status code
                switch (Integer.parseInt(statusCode)){
                    // Exactly one icon is switched to the selected drawable. For example, code 3
                    // marks only the packed step and leaves the booked and confirmed icons as the
                    // layout sets them. A code of 0, or any value outside 1 to 5, changes none.
                    case 1:{
                        imgorderbooked.setImageResource(R.drawable.ic_status_selected);
                        break;
                    }
                    case 2:{
                        imgorderconfirmed.setImageResource(R.drawable.ic_status_selected);
                        break;
                    }
                    case 3:{
                        imgorderpacked.setImageResource(R.drawable.ic_status_selected);
                        break;
                    }
                    case 4:{
                        imgordershipped.setImageResource(R.drawable.ic_status_selected);
                        break;
                    }
                    case 5:{
                        imgoutfordelivery.setImageResource(R.drawable.ic_status_selected);
                        break;
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is dismissed. The status icons stay as laid out and
                // no message is shown.
                mUtil.dismissDialog();
            }
        });
    }

    /**
     * Overridden without calling super, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed(){


    }

    /**
     * Fetches the order's line items and builds the list adapter once every row has been parsed.
     */
    private void getOrdersdata(String userid, int ordrid) {
        if(Util.isNetworkAvailable(OrderDetailsActivity.this)) {
            mUtil.showProgressDialog(OrderDetailsActivity.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(OrderDetailsActivity.this, "temp2/temp");
            mHomeApi.orderdetails(userid,ordrid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray type1body, Response response) {
                    mUtil.dismissDialog();
                    for(int i=0;i<type1body.size();i++){
                        OrderDetailObjects order=new OrderDetailObjects();
                        // Each array element is taken as an object, and its fields are copied as
                        // strings.
                        JsonObject jsonObject=type1body.get(i).getAsJsonObject();
                        Log.d("zfg,jbz",jsonObject.toString());
                        order.setQuantity(jsonObject.get("quantity").getAsString());
                        order.setDate(jsonObject.get("date").getAsString());
                        order.setPname(jsonObject.get("pname").getAsString());
                        order.setPimg(jsonObject.get("pimg").getAsString());
                        order.setStatus(jsonObject.get("status").getAsString());
                        order.setPrice(jsonObject.get("price").getAsString());
                        // The adapter receives the "cat_id" value as the delivery field.
                        order.setDelivery(jsonObject.get("cat_id").getAsString());
                        orderDetailObjects.add(order);
                    }
                    // The adapter is created only after the loop, holding every row from this
                    // reply. An empty array gives an empty list.
                    mAdapter=new OrderDetailsAdapter(OrderDetailsActivity.this,orderDetailObjects);
                    orderList.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderDetailsActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    orderList.setLayoutManager(linearLayoutManager);
                    orderList.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsgerror(error.toString(), OrderDetailsActivity.this);
                    mUtil.dismissDialog();
                }
            });
        }
        else
        {
            mUtil.singelButtonAlertDialog(OrderDetailsActivity.this, getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
