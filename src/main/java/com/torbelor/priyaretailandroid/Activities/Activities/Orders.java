/*
 * Lists the signed-in user's orders, and NewPaymentActivity opens this screen after a successful
 * cash-on-delivery order. onCreate reads the email stored under "EmailID" and calls getcartdata,
 * which requests the orders through ordersapi. Each returned object becomes an OrdersObject, and
 * the list is shown in a vertical RecyclerView through RecyclerviewOrderAdapter. With no network,
 * an alert and a toast appear instead and the list stays empty.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.OrdersAdapter;
import com.torbelor.priyaretailandroid.Activities.Adapters.RecyclerviewOrderAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrdersObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Orders extends AppCompatActivity {
    ImageView backButton;
    String ptotal;
    Button placeOrder;
    RecyclerView orderList;
    List<OrdersObject> ordersObjects;
    OrdersAdapter ordersAdapter;


    String result = null;
    String line = null;
    InputStream is = null;
    int totalPrice = 0;
    ImageView backbutton;
    private Util mUtil;
    String userid;
    RecyclerviewOrderAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Orders");
        orderList=(RecyclerView)findViewById(R.id.order_list);
        mUtil=new Util();
        ordersObjects=new ArrayList<>();
        mUtil.getSharedpreferences(getApplicationContext());
        userid=mUtil.getString("EmailID");
        // Runs once per creation. Rows are appended to ordersObjects, which starts empty just
        // above.
        getcartdata(userid);
    }

    private void getcartdata(String userid) {
        if(Util.isNetworkAvailable(Orders.this)) {
            mUtil.showProgressDialog(Orders.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(Orders.this, "temp2/temp");
            mHomeApi.ordersapi(userid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray type1body, Response response) {
                    mUtil.dismissDialog();
                    for(int i=0;i<type1body.size();i++){
                        OrdersObject order=new OrdersObject();
                        // Each element is taken as an object. Its order id, total, date, image,
                        // status and product name are copied as strings.
                        JsonObject jsonObject=type1body.get(i).getAsJsonObject();
                        Log.d("zfg,jbz",jsonObject.toString());
                        order.setOrderId(jsonObject.get("order_id").getAsString());
                        order.setTotalamount(jsonObject.get("total").getAsString());
                        order.setDate(jsonObject.get("date").getAsString());
                        order.setImage(jsonObject.get("pimg").getAsString());
                        order.setStatus(jsonObject.get("status").getAsString());
                        order.setTotalamount(jsonObject.get("total").getAsString());
                        order.setPname(jsonObject.get("pname").getAsString());
                        ordersObjects.add(order);
                        Log.d("dat a",ordersObjects.toString());
                    }
                    // Built after every row is parsed, so the adapter sees the complete list.
                    // setHasFixedSize tells the RecyclerView that changes to its items won't alter
                    // its own size.
                    mAdapter=new RecyclerviewOrderAdapter(Orders.this,ordersObjects);
                    orderList.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Orders.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    orderList.setLayoutManager(linearLayoutManager);
                    orderList.setAdapter(mAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request shows the error text and never attaches the list.
                    mUtil.serviceCallFailermsgerror(error.toString(), Orders.this);
                    mUtil.dismissDialog();
                }
            });
        }
        else
        {
            mUtil.singelButtonAlertDialog(Orders.this, getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
