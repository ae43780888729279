/*
 * Shows one category's products in a grid loaded from a server, with a search row that can be
 * opened and closed, and opens a product detail screen on tap. onCreateView takes the category id
 * from the fragment arguments, or from the value kept by Util when there are none, and passes it
 * to displayGridviewData. That method makes an asynchronous request, fills parallel lists from the
 * reply, and binds them to a ShopGridViewAdapter. The item click handler reads the same index from
 * those lists into a Bundle for SliderFragment.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.ShopGridViewAdapter;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SidenavigationGridViewFragment extends Fragment implements View.OnClickListener {
    GridView gridView;
    EditText searchitemname;
    /**
     * The lists filled in success are parallel: index i in each one describes the same product, in
     * server order. The adapter and the click handler both depend on that alignment.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> productIds = new ArrayList<>();
    private ArrayList<String> productDiscriptions = new ArrayList<String>();
    private ArrayList<String> productPrices = new ArrayList<>();
    private ArrayList<String> productQuantity = new ArrayList<>();

    ShopGridViewAdapter shopGridViewAdapter;
    private Util mUtil;
    ListView listview;
    ImageView searchimage, searchcancle;
    /**
     * Of these, the shown code assigns only productname, productprice and productdiscription,
     * which hold the tapped item's values just before they go into the bundle.
     */
    String quanity, productimage, productname, productdiscription,  productprice,productId ,productPrice, productName, productDiscription,  productImage;
    /**
     * onClick swaps these two rows, so after any click on the search or close icon exactly one of
     * them is visible.
     */
    LinearLayout textwithcanleicon, textwithsearchicon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_sidenavigation_grid_view_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.side_view_grid_view);
        searchitemname = (EditText) view.findViewById(R.id.search_item_name);
        searchimage = (ImageView)view.findViewById(R.id.search_image);
        searchcancle =(ImageView)view.findViewById(R.id.search_close);
        textwithcanleicon = (LinearLayout) view.findViewById(R.id.text_search_cancle);
        textwithsearchicon = (LinearLayout) view.findViewById(R.id.text_search_icon);
        searchcancle.setOnClickListener(this);
        searchimage.setOnClickListener(this);

        //initialize variables
        mUtil = new Util();
        // This runs before the catid read and write below, which both go through Util.
        Util.getSharedpreferences(getContext());

        // When arguments exist, the id is stored under catid, so a later creation without
        // arguments reloads the same category. For example, opened with catid "5" and then
        // recreated with no bundle, the screen loads category "5" again.
        Bundle bundle = getArguments();
        if (bundle == null) {
            String category1 = Util.getString("catid");
            displayGridviewData(category1);
        } else {
            String category = getArguments().getString("catid");
            Util.setString("catid", category);
               displayGridviewData(category);
        }

        // The watcher only logs each change; the grid is not filtered by the typed text.
        searchitemname.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                      Log.d("hello sam", s.toString());

                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable s) {

                                                  }
                                              }
        );

        // The root view must be focusable and hold focus for its OnKeyListener to receive the
        // hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        //navigation backbutton
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Each press sends a DOWN and then an UP event, so acting only on UP pops the
                    // stack once per press.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Log.i("", "onKey Back listener is working!!!");
                        // With an empty back stack the press goes on to the activity.
                        if (getFragmentManager().getBackStackEntryCount() != 0) {
                            getFragmentManager().popBackStack();
                            return true;
                        }

                    }
                }
                return false;
            }
        });
        return view;
    }


    //grid view data loading
    private void displayGridviewData(String catid) {
        // This path and the context select the service, and sideNavigationCategeri sends catid to
        // it. The reply arrives later through the Callback.
        String api = "temp2/temp";
        if (Util.isNetworkAvailable(getContext())) {
            // The progress dialog stays up until success or failure dismisses it.
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), api).sideNavigationCategeri(catid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {

                    // the fragment instance is reused from the back stack, so drop earlier results
                    images.clear();
                    names.clear();
                    productIds.clear();
                    productDiscriptions.clear();
                    productPrices.clear();
                    // Each element must be an object with all five keys, because Gson's get
                    // returns null for a missing key and getAsString on that null throws.
                    for (int index = 0; index < jsonArray.size(); index++) {
                        JsonObject gridViewProducts = jsonArray.get(index).getAsJsonObject();
                        images.add(gridViewProducts.get("pro_image").getAsString());
                        names.add(gridViewProducts.get("pro_name").getAsString());
                        productIds.add(gridViewProducts.get("pro_id").getAsString());
                        productDiscriptions.add(gridViewProducts.get("pro_desc").getAsString());
                        productPrices.add(gridViewProducts.get("pro_price").getAsString());
                        Log.d("rfrfd", gridViewProducts.toString());
                       }
                    // The dialog is dismissed before the context check, so it closes even when the
                    // screen is already gone.
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;

                    // A new adapter is built on every reply and given the same list objects that
                    // were just refilled.
                    shopGridViewAdapter = new ShopGridViewAdapter(getContext(), productIds, images, names, productPrices, productDiscriptions);
                    gridView.setAdapter(shopGridViewAdapter);
                    shopGridViewAdapter.notifyDataSetChanged();
                    // The listener is set only after data arrives, and position indexes the
                    // parallel lists. For example, tapping the third cell gives position 2, so
                    // productIds.get(2), names.get(2) and the other lists supply that product.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            String selectedProductId = productIds.get(position);
                             productname = names.get(position);
                             productprice = productPrices.get(position);
                             productdiscription = productDiscriptions.get(position);
                            // pass to next screen data

                            Log.d("idesssssss",selectedProductId.toString());
                            Bundle bundle = new Bundle();

                            bundle.putString("productId", selectedProductId);
                            bundle.putString("productname", productname);
                            bundle.putString("productprice", productprice);
                            bundle.putString("productdiscription", productdiscription);
                            SliderFragment fragobj = new SliderFragment();
                           fragobj.setArguments(bundle);
                            // Replacing main_fram_one and adding to the back stack means the back
                            // key can pop back to this same fragment instance.
                            getFragmentManager().
                                    beginTransaction().replace(R.id.main_fram_one, fragobj, null).addToBackStack(null).commit();

                        }

                    });
                }


                @Override
                public void failure(RetrofitError error) {
                    // The error is reported first and then the dialog is closed.
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {
            // When offline, no request is made and the grid keeps whatever it showed before; the
            // user gets both an alert and a toast.
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

        }
    }
    @Override
    public void onClick(View v) {


        // search_image opens the row with the text field and cancel icon. search_close returns to
        // the icon row and empties the typed text.
        switch (v.getId()){
            case R.id.search_close:
                textwithcanleicon.setVisibility(View.GONE);
                textwithsearchicon.setVisibility(View.VISIBLE);
                searchitemname.getText().clear();
                break;
            case R.id.search_image:
                textwithcanleicon.setVisibility(View.VISIBLE);
                textwithsearchicon.setVisibility(View.GONE);
                break;



        }

    }


}
