/*
 * Shows one product: an image slider, its name, price and description, and a horizontal list of
 * its variants, with buttons that buy it or add it to the bag. onCreateView picks the product id
 * and starts slideviewdata, whose reply fills the slider and then starts productDetails and
 * variableProducts. The retrofit callbacks fill list fields that outlive the view, so onCreateView
 * clears them first. Both buttons post form data with a blocking HTTP client inside onClick. They
 * send the product id plus the token and email read from preferences in onCreateView, then either
 * open the shipping screen or raise the stored bag count and show the bag.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Adapters.ProductDiscriptionAdapterRecycleView;
import com.torbelor.priyaretailandroid.Activities.Adapters.SliderViewPager;
import com.torbelor.priyaretailandroid.Activities.CountNotificationService;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ProductDiscriptionObject;
import com.torbelor.priyaretailandroid.Activities.utils.StringConstants;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields hold both the views and the loaded data, so an instance kept on the back stack keeps
 * its data and product id while its view is rebuilt.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {

    /**
     * Slider image URLs in reply order, up to three per row of the slider reply (image1 to
     * image3), so two complete rows give six pages.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> images2 = new ArrayList<>();
    private ArrayList<String> images3 = new ArrayList<>();
    ViewPager viewPager;
    RecyclerView recyclerView;
    TextView productprice,productname,productdiscription;
    AppCompatButton addToBag,buyNow;
    /**
     * Set in onCreateView, then read by the loaders and by both buttons as the pid form field.
     */
    String productid;
    /**
     * Filled by productDetails with one entry per reply row; name, price and description are later
     * joined into display text.
     */
    ArrayList<String> productFullName = new ArrayList<>();
    ArrayList<String> productFullPrice = new ArrayList<>();
    ArrayList<String> productFullDiscription = new ArrayList<>();
    ArrayList<String> productFullImage = new ArrayList<>();
    private Util mUtil;
    ProductDiscriptionAdapterRecycleView productDiscriptionAdapterRecycleView;
    /**
     * Variant rows for the recycler, replaced rather than appended on each variant reply.
     */
    private List<ProductDiscriptionObject> productDiscriptionObjects = new ArrayList<>();
    /**
     * Read from preferences in onCreateView; both buttons send it as session_id, and emailid as
     * user_id.
     */
    String accestoken;
    String emailid;
    /**
     * Joined price text from productDetails; it stays null until that reply arrives and is what
     * buy now passes on as totalamount.
     */
    String productPrice;
    String productIds;

    /**
     * Request state shared by both branches of onClick: the form pairs, the reply text, the last
     * line read and the reply stream.
     */
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    String result = null;
    String line = null;
    InputStream is = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_slider_fragment,container,false);
        viewPager =(ViewPager) view.findViewById(R.id.viewPagerSlider);
        productprice=(TextView) view.findViewById(R.id.product_price);
        productname=(TextView) view.findViewById(R.id.product_name);
        productdiscription =(TextView) view.findViewById(R.id.product_discription);
        addToBag=(AppCompatButton) view.findViewById(R.id.btn_add_to_cart);
        buyNow=(AppCompatButton) view.findViewById(R.id.btn_buy_now);


        buyNow.setOnClickListener(this);
        addToBag.setOnClickListener(this);

        LinearLayoutManager layoutManagerTop = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(layoutManagerTop);

        // These lists are fields, so a rebuilt view of the same instance would otherwise show
        // entries from its earlier replies next to the new ones.
        images.clear();
        productFullName.clear();
        productFullPrice.clear();
        productFullDiscription.clear();
        productFullImage.clear();
        mUtil=new Util();
        // Runs before this fragment's first Util.getString call.
        Util.getSharedpreferences(getContext());
        Bundle bundle =getArguments();
// Without arguments the product id comes from the stored "VARID" preference, so this screen can
// also open without a bundle. It is read only while this instance has no id yet: the field
// outlives the view, so Back to this screen shows its own product, not a variant stored since.
if(bundle==null)
{
    if (productid == null) productid= Util.getString("VARID") ;
    slideviewdata(productid);
}
else {
   // With arguments, productId from the bundle always replaces any id kept from before.
   productid= bundle.getString("productId");
    Log.d("sdfh",productid);

    slideviewdata(productid);
}
        // Only onClick reads these two values.
        accestoken=Util.getString("token");
        emailid=Util.getString("EmailID");



        // The root view must be focusable in touch mode and hold focus for the key listener below
        // to receive the Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                Log.i( "", "keyCode: " + keyCode );
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Acts once per press, on release. With an empty back stack the release goes on
                    // to the activity.
                    if( event.getAction() == KeyEvent.ACTION_UP )
                    {
                        Log.i( "", "onKey Back listener is working!!!" );
                        if (getFragmentManager().getBackStackEntryCount() != 0) {
                            getFragmentManager().popBackStack();
                            return true;
                        }
                    }
                }
                // Other keys and the Back key-down return false, so they are not consumed here.
                return false;
            }
        } );
        return view;
    }

    /**
     * Loads the slider images for the id and starts the detail and variant loads only after that
     * reply. Without a network it shows a dialog and a toast and loads nothing.
     */
    private void slideviewdata(String productid) {
        boolean status = mUtil.isNetworkAvailable(getContext());
        if (status) {
            // The dialog shown here is dismissed in the slider reply; productDetails opens another
            // for its own request.
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), "temp2/temp").dressslider(productid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonElements, Response response) {
                    Log.d("nkftf", "sdbvkybdv");
                    for (int i = 0; i < jsonElements.size(); i++) {
                        JsonObject jsonObject2 = jsonElements.get(i).getAsJsonObject();
                        Log.d("unsdukfh", jsonObject2.toString());
                        // Each image key has its own try, so a row lacking image2 still adds
                        // image1 and image3. A missing key makes get return null and getAsString
                        // throw.
                        try {
                            images.add(jsonObject2.get("image1").getAsString());
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                        try {
                            images.add(jsonObject2.get("image2").getAsString());
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                        try {
                            images.add(jsonObject2.get("image3").getAsString());
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                    }
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;
                    // A new adapter is built over the images list each time a slider reply
                    // arrives.
                    SliderViewPager sliderViewPager= new SliderViewPager(getContext(),images);
                    viewPager.setAdapter(sliderViewPager);

                    // productDetails also calls variableProducts when it succeeds. The variant
                    // list is cleared as each reply arrives, so that second load replaces the list
                    // instead of adding to it.
                    productDetails(SliderFragment.this.productid);
                    variableProducts(SliderFragment.this.productid);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure neither the detail load nor the variant load starts, so the text
                    // views keep their inflated content apart from the error message.
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                }
            });

        } else {
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Fetches the product's name, price and description and shows each as text; on success it also
     * starts a variant load.
     */
    private void productDetails(String productid) {
        mUtil.showProgressDialog(getContext());
        mUtil.getBaseClassService(getContext(),"temp2/temp").productDetails(productid,new Callback<JsonArray>() {
            @Override
            public void success(JsonArray jsonElements, Response response) {
                for (int i=0;i<jsonElements.size();i++)
                {
                    JsonObject jsonObject=jsonElements.get(i).getAsJsonObject();
                    productFullName.add(jsonObject.get("pro_name").getAsString());
                    productFullPrice.add(jsonObject.get("pro_price").getAsString());
                    productFullDiscription.add(jsonObject.get("pro_desc").getAsString());
                    productFullImage.add(jsonObject.get("pro_image").getAsString());
                    Log.d("mnopqr",jsonObject.toString());
                }
                mUtil.dismissDialog();
                // List.toString gives "[a, b]". Stripping the brackets turns one row "Shirt" into
                // "Shirt" and two rows into "Shirt, Tee"; a bracket inside a value is removed as
                // well.
                String productNameText =productFullName.toString().replace("[", "").replace("]", "");
                // Kept in a field because buy now sends this text on as the total amount.
                productPrice=productFullPrice.toString().replace("[", "").replace("]", "");
                String productDis = productFullDiscription.toString().replace("[", "").replace("]", "");
                productname.setText(productNameText);
                // The rupee sign follows the number after two spaces, e.g. "499  ₹".
                productprice.setText(productPrice+"  ₹");
                productdiscription.setText(productDis);
                variableProducts(SliderFragment.this.productid);
            }

            @Override
            public void failure(RetrofitError error) {


                // Only the detail texts stay unfilled; the variant load started by the slider
                // reply still runs.
                mUtil.serviceCallFailermsg(error, getContext());
                mUtil.dismissDialog();
            }
        });

    }

    /**
     * Fetches the variants of the product and shows each as an item of the horizontal recycler.
     */
    private void variableProducts( String productid) {
        Log.d("fsdnifd",productid);
        mUtil.getBaseClassService(getContext(),"temp2/temp").variableproduct(productid, new Callback<JsonArray>() {
                    @Override
                    public void success(JsonArray jsonElements, Response response) {
                        // Cleared as each reply arrives, so a repeated call shows only the newest response.
                        productDiscriptionObjects.clear();
                        for (int i = 0; i < jsonElements.size(); i++) {
                            ProductDiscriptionObject productDiscriptionObject = new ProductDiscriptionObject();
                            JsonObject jsonObject2 = jsonElements.get(i).getAsJsonObject();
                            Log.d("bsfbfh",jsonObject2.toString());
                            // attr_name becomes the variant's name, var_img its image, pro_id its
                            // variant id and quanity its quantity. A missing key throws inside
                            // this callback.
                            productDiscriptionObject.setProductName(jsonObject2.get("attr_name").getAsString());
                            productDiscriptionObject.setProductImage(jsonObject2.get("var_img").getAsString());
                            productDiscriptionObject.setVarId(jsonObject2.get("pro_id").getAsString());
                            productDiscriptionObject.setProductQuantity(jsonObject2.get("quanity").getAsString());
                            productDiscriptionObjects.add(productDiscriptionObject);
                        }
                        // A screen left before the reply has no context to show it in.
                        if (getContext() == null) return;
                        // A new adapter is built for each reply over the same list object.
                        productDiscriptionAdapterRecycleView = new ProductDiscriptionAdapterRecycleView(getContext(), productDiscriptionObjects);
                        recyclerView.setAdapter(productDiscriptionAdapterRecycleView);

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        mUtil.serviceCallFailermsg(error, getContext());
                        // This request opens no dialog of its own; this dismiss is the only one on
                        // the variant path.
                        mUtil.dismissDialog();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_buy_now:
                // The pair list and the reply are shared fields. Clearing them stops pairs from an
                // earlier click being sent again, and an earlier reply being read when this request
                // fails.
                nameValuePairs.clear();
                result = null;
                nameValuePairs.add(new BasicNameValuePair("pid",productid));
                nameValuePairs.add(new BasicNameValuePair("user_id",emailid));
                nameValuePairs.add(new BasicNameValuePair("session_id",accestoken));
                // the session token is kept out of the log
                Log.d("namevaluepair", "pid=" + productid + ", user_id=" + emailid);

                if (Util.isNetworkAvailable(getContext()))
                {
                    // Each click creates its own client, which the finally below shuts down after
                    // the reply is read.
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpPost httpPost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/buyapi.php");
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        HttpResponse response = httpClient.execute(httpPost);
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();
                        Log.e("pass 1", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 1", e.toString());
                        Toast.makeText(getContext(), "Invalid IP Address",
                                Toast.LENGTH_LONG).show();
                    }

                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader
                                (is, "iso-8859-1"), 8);
                        StringBuilder sb = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        is.close();
                        result = sb.toString();
                        Log.e("pass 2", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 2", e.toString());
                    } finally {
                        // Closes the connection, and the reply stream with it, also when reading fails.
                        httpClient.getConnectionManager().shutdown();
                    }

                    try {
                        // A reply that is null, is not JSON or has no integer code throws here,
                        // and the catch shows the same message as a code other than 1.
                        Log.d("reponceresult", result);
                        JSONObject json_data = new JSONObject(result);
                        int code = (json_data.getInt("code"));
                        // Only code 1 counts as a purchase. It opens the shipping screen with the
                        // joined price text, e.g. "499" for a single row.
                        if (code == 1) {
                            mUtil.dismissDialog();
                            Intent intent =new Intent(getContext(), ShippingAddress.class);
                            Bundle bundle =new Bundle();
                            bundle.putString("totalamount",productPrice);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            mUtil.serviceCallFailermsgerror("Failed to buy the product", getContext());
                            mUtil.dismissDialog();
                        }
                    } catch (Exception e) {
                        Log.e("Fail 3", e.toString());
                        mUtil.serviceCallFailermsgerror("Failed to buy the product", getContext());
                    }
                }
                else {
                    mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
                    Toast.makeText(getContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();

                }

                break;
            // Sends the same three fields as buy now, but posts them to the cart script instead.
            case R.id.btn_add_to_cart:
                nameValuePairs.clear();
                result = null;
                nameValuePairs.add(new BasicNameValuePair("pid",productid));
                nameValuePairs.add(new BasicNameValuePair("user_id",emailid));
                nameValuePairs.add(new BasicNameValuePair("session_id",accestoken));
                // the session token is kept out of the log
                Log.d("namevaluepair", "pid=" + productid + ", user_id=" + emailid);
                if (Util.isNetworkAvailable(getContext())) {
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpPost httpPost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/cartapi.php");
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        HttpResponse response = httpClient.execute(httpPost);
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();
                        Log.e("pass 1", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 1", e.toString());
                        Toast.makeText(getContext(), "Invalid IP Address",
                                Toast.LENGTH_LONG).show();
                    }

                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader
                                (is, "iso-8859-1"), 8);
                        StringBuilder sb = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        is.close();
                        result = sb.toString();
                        Log.e("pass 2", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 2", e.toString());
                    } finally {
                        // Closes the connection, and the reply stream with it, also when reading fails.
                        httpClient.getConnectionManager().shutdown();
                    }

                    try {
                        Log.d("reponceresult", result);
                        JSONObject json_data = new JSONObject(result);
                        int code = (json_data.getInt("code"));
                        // Codes 1 and 2 are handled alike: the badge count goes up by one, the
                        // count service starts and the bag replaces this screen. Any other code
                        // shows an error and leaves this screen in place.
                        if (code == 1) {
                            mUtil.dismissDialog();
                            // The stored count is parsed as an integer, so "3" becomes 4. A value
                            // that does not parse throws, and the catch below only logs, so no
                            // toast or bag screen follows.
                            int bagCount = Integer.parseInt(Util.getString("badgecount")) + 1;
                            Intent in = new Intent(getContext(), CountNotificationService.class);
                            getContext().startService(in);
                            Util.setString("badgecount",String.valueOf(bagCount));
                            Toast.makeText(getContext(), "item added to bag", Toast.LENGTH_LONG).show();
                            // Added to the back stack, so Back from the bag returns to this
                            // fragment, which rebuilds its view from the kept product id.
                            getFragmentManager().beginTransaction().replace(R.id.main_fram_one, new BagFragment()).addToBackStack(null).commit();
                        } else if (code == 2) {
                            mUtil.dismissDialog();
                            int bagCount = Integer.parseInt(Util.getString("badgecount")) + 1;
                            Intent in = new Intent(getContext(), CountNotificationService.class);
                            getContext().startService(in);
                            Util.setString("badgecount",String.valueOf(bagCount));
                            Toast.makeText(getContext(), "item added to bag", Toast.LENGTH_LONG).show();
                            getFragmentManager().beginTransaction().replace(R.id.main_fram_one, new BagFragment()).addToBackStack(null).commit();
                        } else {
                            mUtil.serviceCallFailermsgerror("Item not added to cart", getContext());
                            mUtil.dismissDialog();
                        }
                    } catch (Exception e) {
                        // Here a failure is only logged; the user sees no message.
                        Log.e("Fail 3", e.toString());
                    }
                }
                else
                {
                    mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
                    Toast.makeText(getContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();

                }
                break;
        }

    }
}
