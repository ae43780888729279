/*
 * Shows the products of one package, grouped by category in an expandable list, and lets the user
 * submit that package. onCreate reads the package id from the starting intent, loads its products
 * through getresponcedata and wires the submit button. Submitting calls packagesubmit and branches
 * on the reply's code. Code 1 asks for confirmation and, on Yes, calls packageorders before
 * opening the shipping-address screen. Code 2 only shows the reply text, and code 3 shows the text
 * and then opens the shipping-address screen with the package id and amount. Each of the three
 * calls first checks the network and shows a progress dialog that both its callbacks dismiss.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.MyListAdapter;
import com.torbelor.priyaretailandroid.Activities.Adapters.PaidProductAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.DetailInfo;
import com.torbelor.priyaretailandroid.Activities.DataObjects.HeaderInfo;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PaidProductObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the view references, the package id and the grouping state that getresponcedata rebuilds
 * on each call.
 */
public class PaiedProducts extends AppCompatActivity {
    ListView listView,subListview;
    ImageView backImage;
    ArrayList<PaidProductObject> paidProductObjects;
    PaidProductAdapter paidProductAdapter;
    Button submit;
    AlertDialog.Builder builder;

    /**
     * packageId comes from the "package_id" intent extra and is null if that extra is absent; it
     * is sent unchanged to packageproducts, packagesubmit and packageorders.
     */
    String userId,packageId;
    private Util mUtil;
    private ExpandableListView expandableListView;
    private MyListAdapter listAdapter;
    /**
     * Maps each category name to its header, so products of the same category share one group.
     */
    private LinkedHashMap<String, HeaderInfo> mySection= new LinkedHashMap<>();
    /**
     * Headers in the order their category first appeared in the reply; this is the list handed to
     * MyListAdapter.
     */
    private ArrayList<HeaderInfo> SectionList = new ArrayList<HeaderInfo>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_packages);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Products");
        listView = (ListView) findViewById(R.id.products_list);
        subListview = (ListView) findViewById(R.id.products_sub_list);
        expandableListView = (ExpandableListView) findViewById(R.id.myList);
        submit = (Button) findViewById(R.id.btn_submit);
        builder = new AlertDialog.Builder(this);
        mUtil = new Util();
        // Runs before the submit handler and getresponcedata, both of which read the "EmailID"
        // value through mUtil.getString.
        mUtil.getSharedpreferences(getApplicationContext());


        // Screen width in pixels, used to place the group expand indicator near the right edge.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Below API 18 the absolute setter is used; from API 18 on, the relative one that follows
        // layout direction. The indicator spans from 50 dp to 10 dp before the edge: on a 1080 px
        // screen at density 3 that is 150 and 30 px, so 930 to 1050.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableListView.setIndicatorBounds(width - GetPixelFromDips(50), width
                    - GetPixelFromDips(10));
            expandableListView.setIndicatorBounds(width - GetPixelFromDips(50), width
                    - GetPixelFromDips(10));
        } else {
            expandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width
                    - GetPixelFromDips(10));
            expandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width
                    - GetPixelFromDips(10));
        }


        // Created before getresponcedata runs, since that method clears this list first.
        paidProductObjects = new ArrayList<>();
        packageId = getIntent().getStringExtra("package_id");
        // Loads the product groups asynchronously; the list shows nothing until the reply arrives.
        getresponcedata(packageId);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUtil.isNetworkAvailable(PaiedProducts.this))
                {
                    mUtil.showProgressDialog(PaiedProducts.this);
                    // Builds the service for the "temp2/temp" path, the same path used by all
                    // three calls in this class.
                    ServiceOperations servicecall = mUtil.getBaseClassService(PaiedProducts.this,"temp2/temp");
                    // Sends the package id with the stored email; the integer "code" in the reply
                    // picks which dialog follows.
                    servicecall.packagesubmit(packageId, mUtil.getString("EmailID"), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            // A new builder a reply, so no button of an earlier reply's dialog stays.
                            builder = new AlertDialog.Builder(PaiedProducts.this);


                            // Code 1 asks the user to confirm with Yes or No. A code other than 1,
                            // 2 or 3 shows no dialog at all, only the progress dialog is
                            // dismissed.
                            if (jsonObject.get("code").getAsInt() == 1)
                            {
                                String name = jsonObject.get("text").getAsString();
                                // Not cancelable, so back or an outside tap cannot close it
                                // without picking a button.
                                builder.setMessage(name)
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            // dialog is final so the asynchronous success callback
                                            // can still dismiss this confirmation after
                                            // packageorders returns.
                                            public void onClick(final DialogInterface dialog, int id) {
                                                if(mUtil.isNetworkAvailable(PaiedProducts.this))
                                                {
                                                    mUtil.showProgressDialog(PaiedProducts.this);
                                                    ServiceOperations servicecall = mUtil.getBaseClassService(PaiedProducts.this,"temp2/temp");
                                                    // Passes "Yes" as the answer; the returned array is
                                                    // not read, only reaching success decides whether to
                                                    // move on.
                                                    servicecall.packageorders(packageId, mUtil.getString("EmailID"), "Yes", new Callback<JsonArray>() {
                                                        @Override
                                                        public void success(JsonArray jsonArray, Response response) {
                                                            mUtil.dismissDialog();
                                                            dialog.dismiss();

                                                            // Opened without extras on this path, unlike the
                                                            // code 3 path below.
                                                            Intent intent = new Intent(getApplicationContext(),PaidProductsShippingAddress.class);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            mUtil.serviceCallFailermsg(error, PaiedProducts.this);
                                                            mUtil.dismissDialog();

                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    // Offline, both a one-button dialog and a long toast
                                                    // are shown and no request is made.
                                                    mUtil.singelButtonAlertDialog(PaiedProducts.this,getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
                                                    Toast.makeText(PaiedProducts.this,"Connect Your Internet", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.create().show();

                            }

                            else if (jsonObject.get("code").getAsInt() == 2) {
                                String name = jsonObject.get("text").getAsString();
                                builder.setMessage(name)
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.create().show();
                            }
                            else if (jsonObject.get("code").getAsInt() == 3) {

                                // Read before the dialog is built so the OK handler can capture it
                                // as a final local.
                                final String amount = jsonObject.get("amount").getAsString();

                                String name = jsonObject.get("text").getAsString();
                                builder.setMessage(name)
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                                // Here the shipping screen receives the package id
                                                // as "packageId" and the amount from the reply as
                                                // "amount".
                                                Intent intent = new Intent(getApplicationContext(),PaidProductsShippingAddress.class);
                                                intent.putExtra("packageId", packageId);
                                                intent.putExtra("amount", amount);
                                                startActivity(intent);


                                            }
                                        });
                                builder.create().show();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed submit shows the error message and dismisses the progress
                            // dialog; no code-based dialog follows.
                            mUtil.serviceCallFailermsg(error, PaiedProducts.this);
                            mUtil.dismissDialog();
                        }
                    });
                }
                else
                {
                    mUtil.singelButtonAlertDialog(PaiedProducts.this,getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
                    Toast.makeText(PaiedProducts.this,"Connect Your Internet", Toast.LENGTH_LONG).show();
                }

            }
        });


    }
    /**
     * Converts dp to px, rounded to the nearest pixel. 50 dp at density 1.5 is 75 + 0.5 = 75.5,
     * truncated to 75; at density 2 it is 100.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }
    /**
     * Rebuilds the grouped product list from scratch: clears the shared map and lists, then
     * fetches the products for packageId and the stored email.
     */
    private void getresponcedata(String packageId) {
        // Clearing first means a repeated call doesn't append duplicate headers or products.
        mySection.clear();
        SectionList.clear();
        paidProductObjects.clear();


        if (mUtil.isNetworkAvailable(PaiedProducts.this)) {
            mUtil.showProgressDialog(this);
            ServiceOperations servicecall = mUtil.getBaseClassService(PaiedProducts.this,"temp2/temp");
            servicecall.packageproducts(packageId, mUtil.getString("EmailID"), new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    mUtil.dismissDialog();


                    // Each element must be an object with the five string fields read below.
                    // Example: categories A, B, A in that order give two headers, A holding two
                    // products and B one.
                    for (int i=0;i<jsonArray.size();i++){


                        DetailInfo detailInfo = new DetailInfo();
                        JsonObject obj = jsonArray.get(i).getAsJsonObject();
                        Log.d("dfghjk",obj.toString());

                        String catName = obj.get("Product_must").getAsString();
                        String productName = obj.get("product_name").getAsString();
                        String productImage = obj.get("product_image").getAsString();
                        String productId = obj.get("product_id").getAsString();
                        String quantity = obj.get("quantity").getAsString();

                        // group products under one header per category name
                        HeaderInfo headerInfo = mySection.get(catName);
                        // The first product of a category creates its header and adds it to both
                        // the map and SectionList; later products of that category reuse it.
                        if (headerInfo == null) {
                            headerInfo = new HeaderInfo();
                            headerInfo.setName(catName);
                            mySection.put(catName, headerInfo);
                            SectionList.add(headerInfo);
                        }

                        ArrayList<DetailInfo> productList = headerInfo.getProductList();
                        detailInfo.setImage(productImage);
                        detailInfo.setName(productName);
                        detailInfo.setProductId(productId);
                        // The detail also carries its category name as its package name.
                        detailInfo.setPackageName(catName);
                        detailInfo.setQuantity(quantity);
                        // The list is set on the header and then the detail is appended to that
                        // same list.
                        headerInfo.setProductList(productList);
                        productList.add(detailInfo);
                    }




                    // A new adapter is built after the loop on each successful reply; an empty
                    // array gives a list with no groups.
                    listAdapter = new MyListAdapter(PaiedProducts.this, SectionList);
                    expandableListView.setAdapter(listAdapter);

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure no new adapter is set; only the error message and the progress
                    // dialog are handled.
                    mUtil.serviceCallFailermsg(error, PaiedProducts.this);
                    mUtil.dismissDialog();
                }
            });

        }
        else
        {
            // Offline, the dialog and toast are shown and the cleared lists stay empty.
            mUtil.singelButtonAlertDialog(PaiedProducts.this,getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(PaiedProducts.this,"Connect Your Internet", Toast.LENGTH_LONG).show();
        }


    }


}
