/*
 * Lists the user's saved addresses, which the caller passes in as a JSON string, and offers a
 * button for entering a new shipping address. onCreate reads the "totalamount" and "useraddress"
 * extras. getUserAddress then parses each array element into a UserAddress and gives that list,
 * together with a delivery-slot list, to the RecyclerView adapter. getDeliverySlots returns its
 * list at once and fills it only when the delivery-slot service answers, so the adapter receives
 * that list before it has any entries. The total amount is forwarded unchanged to ShippingAddress.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.UserAddressAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.Deliveryslots;
import com.torbelor.priyaretailandroid.Activities.DataObjects.UserAddress;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserAddressActivity extends AppCompatActivity {
    RecyclerView orderList;
    List<UserAddress> userAddresses;
    UserAddressAdapter mAdapter;
    private Util mUtil;
    String userarray;
    Button buttonShipping;
    String amount;
    /**
     * Reassigned by each getDeliverySlots call; the adapter is given this list, and the success
     * callback adds to it.
     */
    List<Deliveryslots> deliveryslotsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Addresses");
        // getExtras returns null when the intent carries no extras, so this screen expects a
        // bundle holding totalamount and useraddress.
        Bundle getBundle = getIntent().getExtras();
        mUtil = new Util();
        userAddresses=new ArrayList<>();
        amount=getBundle.getString("totalamount");
        buttonShipping=(Button) findViewById(R.id.btnshp);
        buttonShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only the total amount is forwarded; the parsed address list is not.
              Intent in=new Intent(UserAddressActivity.this,ShippingAddress.class);
                Bundle bu=new Bundle();
                bu.putString("totalamount",amount);
                in.putExtras(bu);
                startActivity(in);

            }
        });
        orderList = (RecyclerView) findViewById(R.id.order_list);
        userarray=getBundle.getString("useraddress");
        // A malformed useraddress string makes the JSONArray constructor throw JSONException,
        // which is caught below. In that case getUserAddress is skipped and the RecyclerView gets
        // no adapter.
        try {

            getUserAddress(new JSONArray(userarray));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one UserAddress per array element, in order, then sets up the list view. An element
     * that lacks any of the seven keys makes get throw, so it is logged and skipped before add,
     * and the list can end up shorter than the array. A JSON null value becomes the text "null".
     * The adapter is set even when the array is empty.
     */
    private void getUserAddress(JSONArray array) {
        for (int j = 0; j < array.length(); j++) {
            JSONObject userobj;
            UserAddress useraddress=new UserAddress();
            try {
                userobj = array.getJSONObject(j);
                Log.d("zfg,jbz", userobj.toString());
                useraddress.setFirstName(userobj.get("first_name").toString());
                useraddress.setLastName(userobj.get("last_name").toString());
                useraddress.setAddress(userobj.get("address").toString());
                useraddress.setCountry(userobj.get("country").toString());
                useraddress.setCity(userobj.get("city").toString());
                useraddress.setPincode(userobj.get("pincode").toString());
                useraddress.setMobile(userobj.get("mobile_no").toString());
                userAddresses.add(useraddress);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
          // getDeliverySlots is called here, so its network request starts only after all the
          // addresses have been parsed.
          mAdapter = new UserAddressAdapter(this,userAddresses, getDeliverySlots());
            orderList.setHasFixedSize(true);
            RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(manager);
        orderList.setAdapter(mAdapter);


    }
    // The returned list is filled asynchronously once the service responds.
    private List<Deliveryslots> getDeliverySlots() {
        // The callback adds to whatever list this field holds when the response arrives, because
        // it reads the field and not a local copy.
        deliveryslotsList=new ArrayList<>();
        // Without a network the list is returned empty and nothing ever fills it.
        if (mUtil.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);
            mUtil.getBaseClassService(this, "temp2/temp").deliverySlots(new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonObjectsArray, Response response) {
                    mUtil.dismissDialog();
                    // Each element is read as an object with delivery_time and delivery_cost. A
                    // missing key makes get return null, and getAsString then throws inside the
                    // callback.
                    for (int i=0;i<jsonObjectsArray.size();i++) {
                        final Deliveryslots deliveryslots = new Deliveryslots();
                        JsonObject jsonObjects = jsonObjectsArray.get(i).getAsJsonObject();
                        deliveryslots.setDeliverytime(jsonObjects.get("delivery_time").getAsString());
                        deliveryslots.setDeliverycost(jsonObjects.get("delivery_cost").getAsString());
                        deliveryslotsList.add(deliveryslots);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error,UserAddressActivity.this);
                    mUtil.dismissDialog();
                }
            });

        } else {
            mUtil.singelButtonAlertDialog(getApplicationContext(), getResources().getString(com.razorpay.R.string.app_name),
                    getApplicationContext().getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
return deliveryslotsList;
    }


}
