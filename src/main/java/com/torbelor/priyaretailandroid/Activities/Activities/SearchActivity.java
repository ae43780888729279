/*
 * Loads a product list from a remote service when the activity is created, fills an auto-complete
 * search box with it, and opens a product detail fragment when a suggestion is picked. The success
 * callback copies each JSON entry into a SearchObject, appends it to the shared searchObject list
 * and hands that list to a SearchAdapter. Picking an item stores its product id through Util and
 * swaps in a SliderFragment. The cancel icon only clears the typed text.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.SearchAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SearchObject;
import com.torbelor.priyaretailandroid.Activities.Fragments.SliderFragment;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private Util mUtil;
    SearchAdapter adapter;
    /**
     * Filled by the success callback and read by the item click listener, which indexes it by the
     * clicked position.
     */
    List<SearchObject> searchObject;

    EditText searchText;
    AutoCompleteTextView txtSearch;
    ImageView searchCancel;

    private FragmentTransaction ft;
    String productImage,productName,productId,productPrice,productDiscription,productimage,productname,productdiscription,productprice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mUtil=new Util();
        // Runs before the loader and the click handlers, so every later mUtil preference read or
        // write happens after it.
        Util.getSharedpreferences(getApplicationContext());
        searchObject=new ArrayList<SearchObject>();
        // Starts the request before the views below are looked up; the Retrofit callback runs
        // later, by which time txtSearch has been bound.
        displayingcategeriesdata();

        searchText=(EditText)findViewById(R.id.et_search_text);
        txtSearch=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);
        searchCancel=(ImageView) findViewById(R.id.search_cancle);
        searchCancel.setOnClickListener(this);

    }
    private void displayingcategeriesdata() {
        // Offline, no request is made and the list stays empty, so the search box gets no adapter
        // and shows no suggestions.
        if (Util.isNetworkAvailable(getApplicationContext())) {
            mUtil.showProgressDialog(this);

            final String tempid = "temp2/temp";

            Callback<JsonArray> callback = new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {

                    mUtil.dismissDialog();

                    // Each element must be a JSON object holding all five keys; Gson returns null
                    // for a missing key, and the getAsString call on it throws.
                    for(int i=0;i<jsonArray.size();i++){
                        SearchObject searchObject1=new SearchObject();

                        JsonObject myObject = jsonArray.get(i).getAsJsonObject();
                        productImage = myObject.get("pro_image").getAsString();
                        searchObject1.setImage(productImage);
                        productName = myObject.get("pro_name").getAsString();
                        searchObject1.setName(productName);
                        productId = myObject.get("pro_id").getAsString();
                        searchObject1.setProductId(productId);
                        productPrice = myObject.get("pro_price").getAsString();
                        searchObject1.setProductPrice(productPrice);
                        productDiscription = myObject.get("pro_desc").getAsString();
                        searchObject1.setProductDiscription(productDiscription);
                        Log.d("searchlog1234",myObject.toString());
                       searchObject.add(searchObject1);


                    }

                    // Built only after the loop, so suggestions appear once every entry has been
                    // parsed, not one by one.
                    adapter=new SearchAdapter(getApplicationContext(),R.layout.activity_main,R.id.lbl_name,searchObject);

                    txtSearch.setAdapter(adapter);
                    txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String menuid = "";
                            // An empty menu id is stored before the product id, so both values are
                            // written together on each pick.
                            mUtil.setString("menuid", menuid);

                            // The position indexes searchObject directly; for example, position 2
                            // gives the third parsed entry's pro_id.
                            final String VarId=  (searchObject.get(position)).getProductId();
                            Log.d("xyzxyc",VarId);
                            mUtil.setString("VARID", VarId);
                            SliderFragment sliderFragment = new SliderFragment();
                            // Replaces the content of main_fram_one and records the change under
                            // "back", so pressing back returns to the search screen.
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.main_fram_one, sliderFragment);
                            ft.addToBackStack("back");
                            ft.commit();

                        }
                    });

                }

                @Override
                public void failure(RetrofitError error) {

                    // The error is reported before the progress dialog is dismissed; the list
                    // stays empty and no adapter is set.
                    mUtil.serviceCallFailermsg(error, SearchActivity.this);
                    mUtil.dismissDialog();

                }
            };

            mUtil.getBaseClassService(getApplicationContext(), tempid).searcTextApi(callback);
        } else {
            // Offline, the user gets both an alert dialog and a long toast.
            mUtil.singelButtonAlertDialog(getApplicationContext(), getResources().getString(R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_cancle:
                // Only clears the typed text; the loaded list and adapter stay as they are.
                txtSearch.getText().clear();


        }
    }
}
