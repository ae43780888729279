/*
 * Shows the details of one package in a ListView. The package id comes from the "package_id"
 * string extra and is sent to packagedetails together with the stored email. Each object in the
 * reply becomes a PackageDetailsObject holding its id, name, details text and amount. The adapter
 * is attached only after the whole reply has been parsed. With no network, an alert and a toast
 * replace the request.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.PackageDetailsAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PackageDetails extends AppCompatActivity {
    ListView packageDetailsListView;
    /**
     * Created at declaration so it exists before onCreate runs. The request callback fills it.
     */
    ArrayList<PackageDetailsObject>packageDetailsObjects=new ArrayList<>();
    private Util mUtil;
    PackageDetailsAdapter packageDetailsAdapter;
    String packageId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Package Details");
        packageDetailsListView=(ListView)findViewById(R.id.package_details);
        mUtil=new Util();
        mUtil.getSharedpreferences(getApplicationContext());
        // Null if the extra was not supplied. It is passed on to the request unchanged.
        packageId=getIntent().getStringExtra("package_id");
        getAllPackages(packageId);
    }

    private void getAllPackages(String packageId) {
        if(Util.isNetworkAvailable(PackageDetails.this)) {
            mUtil.showProgressDialog(PackageDetails.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(PackageDetails.this, "temp2/temp");
            mHomeApi.packagedetails(mUtil.getString("EmailID"),packageId, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray type1body, Response response) {
                    mUtil.dismissDialog();
                    for (int i = 0; i < type1body.size(); i++) {
                        JsonObject jsonObject1 = type1body.get(i).getAsJsonObject();
                        Log.d("gfnh0", jsonObject1.toString());
                        PackageDetailsObject packageDetailsObject = new PackageDetailsObject();
                        // All four values are read as strings, including amount, so the adapter
                        // receives them exactly as the server sent them.
                        packageDetailsObject.setPackageId(jsonObject1.get("package_id").getAsString());
                        packageDetailsObject.setPackageName(jsonObject1.get("package_name").getAsString());
                        packageDetailsObject.setPackagD_details(jsonObject1.get("package_details").getAsString());
                        packageDetailsObject.setPackageAmount(jsonObject1.get("amount").getAsString());
                        packageDetailsObjects.add(packageDetailsObject);
                    }
                        // Runs after the loop, so an empty array gives an empty list. The adapter
                        // is given the application context rather than this activity.
                        packageDetailsAdapter=new PackageDetailsAdapter(packageDetailsObjects,getApplicationContext());
                        packageDetailsListView.setAdapter(packageDetailsAdapter);
                }


                @Override
                public void failure(RetrofitError error) {
                    // A failed request shows the error text and leaves the list without an
                    // adapter.
                    mUtil.serviceCallFailermsgerror(error.toString(), PackageDetails.this);
                    mUtil.dismissDialog();
                }


            });
        }
        else
        {
            mUtil.singelButtonAlertDialog(PackageDetails.this, getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
