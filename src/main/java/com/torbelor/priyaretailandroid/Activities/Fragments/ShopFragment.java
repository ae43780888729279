/*
 * Shows the shop's menu list. Each time the view is built it clears the list, fetches a JSON array
 * from the shop service, and turns each element's "shop_image" and "menu_id" into a row. Tapping a
 * row stores its menu id under "menuid" in preferences and replaces the main frame with the search
 * fragment, passing the id as "catid" and adding the change to the back stack. A second loader
 * fills five parallel lists for a product grid, and taps on the grid open the slider fragment with
 * that product's fields. onPause saves the grid's view state so a later grid load can restore it.
 * Both loaders show a progress dialog, and when there is no network they show an alert and a toast
 * instead.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.ShopGridViewAdapter;
import com.torbelor.priyaretailandroid.Activities.Adapters.ShopListViewAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ShopListViewObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShopFragment extends Fragment {

    /**
     * Parallel lists: index i in each of the five belongs to the same product, so they are always
     * cleared and appended together.
     */
    private ArrayList<String> names;
    private ArrayList<String> images;
    private ArrayList<String> productIds;
    private ArrayList<String> productDiscriptions;
    private ArrayList<String> productPrices;
    /**
     * Set in onPause. It stays null until the first pause, and the grid is restored only when it
     * is non-null.
     */
    Parcelable state;


    private Util mUtil;
    GridView gridView;
    ShopGridViewAdapter gridViewAdapter;
    ShopListViewAdapter shopListViewAdapter;
    /**
     * Overwritten by every parsed element and by every tap, so it only ever holds the latest id.
     */
    String menuId;

    ListView shopListView;
    /**
     * The fragment instance outlives its view, so this list carries over when the view is
     * re-created; shopData clears it first to avoid duplicate rows.
     */
    ArrayList<ShopListViewObject> shopListViewObject = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_fragment, container, false);

        gridView = (GridView) view.findViewById(R.id.grid_view);
        shopListView = (ListView) view.findViewById(R.id.shop_list);


        mUtil = new Util();
        mUtil.getSharedpreferences(getContext());
        // The grid adapter receives these same list instances, so the loader clears them in place
        // rather than replacing them.
        images = new ArrayList<String>();
        names = new ArrayList<String>();
        productIds = new ArrayList<>();
        productDiscriptions = new ArrayList<>();
        productPrices = new ArrayList<>();
        // Loading starts as soon as the views are bound, and rows appear only when the network
        // reply arrives.
        shopData();


        // Giving Key Action for Back Pressed

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("", "onKey Back listener is working!!!");
                    // Pops one fragment if any is stacked; otherwise it returns false so the
                    // activity handles Back.
                    if (getFragmentManager().getBackStackEntryCount() != 0) {
                        getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });


        return view;

    }


    /**
     * Clears the rows, checks connectivity, then requests the menu list. On success it builds a
     * fresh adapter and the tap handler.
     */
    private void shopData() {
        shopListViewObject.clear();

        if (Util.isNetworkAvailable(getContext())) {


            mUtil.showProgressDialog(getContext());
            // Retrofit delivers these callbacks on the Android main thread, which is why the views
            // are updated directly inside them.
            mUtil.getBaseClassService(getContext(), "temp2/temp").shop(new Callback<JsonArray>() {

                @Override
                public void success(JsonArray jsonArray, Response response) {

                    // The dialog is dismissed before the context check, so it closes even when the
                    // screen has already been left.
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;

                    for (int i = 0; i < jsonArray.size(); i++) {

                        ShopListViewObject shopdata = new ShopListViewObject();
                        JsonObject object = jsonArray.get(i).getAsJsonObject();

                        // Each element must be an object with both "shop_image" and "menu_id".
                        // Gson returns null for a missing key, so getAsString would throw here.
                        String shopImage = object.get("shop_image").getAsString();
                        shopdata.setShopImage(shopImage);

                        menuId = object.get("menu_id").getAsString();
                        shopdata.setMenuId(menuId);


                        shopListViewObject.add(shopdata);


                    }

                    // A new adapter is built on each load over the rows parsed in the loop above.
                    shopListViewAdapter = new ShopListViewAdapter(shopListViewObject, getContext());
                    shopListView.setAdapter(shopListViewAdapter);
                    shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The id is read from the tapped row, not from the menuId field,
                            // because after the loop that field holds only the last element's id.
                            menuId = shopListViewObject.get(position).getMenuId();
                            Bundle bundle = new Bundle();
                            mUtil.setString("menuid",menuId);
                            bundle.putString("catid", menuId);

                            SideNavigationListItemDisplaySearchFragment fragment = new SideNavigationListItemDisplaySearchFragment();
                            fragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();
                            // Because the change is added to the back stack, Back restores this
                            // fragment; its onCreateView runs again and reloads the list.
                            fm.beginTransaction().replace(R.id.main_fram_one, fragment, null).addToBackStack(null).commit();

                        }
                    });

                }


                @Override
                public void failure(RetrofitError error) {

                    // The failure message is shown before the dialog is dismissed.
                    mUtil.serviceCallFailermsg(error,getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {

            // Offline, no request is made, and the list stays empty after the clear above.
            String app_name = getResources().getString(R.string.app_name);

            mUtil.singelButtonAlertDialog(getContext(), app_name, getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads products into the five parallel lists, builds the grid adapter over them, and restores
     * any saved grid state.
     */
    private void getGridviewData() {
        images.clear();
        names.clear();
        productIds.clear();
        productDiscriptions.clear();
        productPrices.clear();

        if (Util.isNetworkAvailable(getContext())) {
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), "temp2/temp").shopData(new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;
                    // Example: a reply of two objects gives every list two entries, with index 0
                    // for the first product and index 1 for the second. The grid adapter and the
                    // tap handler both depend on that alignment.
                    for (int index = 0; index < jsonArray.size(); index++) {
                        JsonObject object = jsonArray.get(index).getAsJsonObject();


                        Log.d("shopitem", object.toString());


                        String productImage = object.get("pro_image").getAsString();
                        images.add(productImage);

                        String productName = object.get("pro_name").getAsString();
                        names.add(productName);

                        String productId = object.get("pro_id").getAsString();
                        productIds.add(productId);

                        String productPrice = object.get("pro_price").getAsString();
                        productPrices.add(productPrice);

                        String productDiscription = object.get("pro_desc").getAsString();
                        productDiscriptions.add(productDiscription);
                        Log.d("pricesss", object.get("pro_price").getAsString());

                    }
                    gridViewAdapter = new ShopGridViewAdapter(getContext(), productIds, images, names, productPrices, productDiscriptions);
                    gridView.setAdapter(gridViewAdapter);

                    // State is restored only after the adapter is set, so the saved position
                    // refers to data the grid now holds.
                    if (state != null) {
                        gridView.onRestoreInstanceState(state);
                    }
                    gridViewAdapter.notifyDataSetChanged();

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            String selectedItem = parent.getItemAtPosition(position).toString();


                            // All five values are read by the same position, which is valid only
                            // while the lists stay aligned.
                            String productimage = images.get(position);
                            String productdiscription = productDiscriptions.get(position);
                            String productprice = productPrices.get(position);
                            String productid = productIds.get(position);
                            String productname = names.get(position);
                            Log.d("proname", productname);
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", productid);
                            bundle.putString("productname", productname);
                            bundle.putString("productprice", productprice);
                            bundle.putString("productimage", productimage);
                            bundle.putString("productdiscription", productdiscription);

                            SliderFragment fragment = new SliderFragment();
                            fragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();
                            // Same navigation pattern as the menu list: the slider replaces the
                            // main frame, and Back returns here.
                            fm.beginTransaction().replace(R.id.main_fram_one, fragment, null).addToBackStack(null).commit();

                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {

                    mUtil.serviceCallFailermsg(error,getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {

            String app_name = getResources().getString(R.string.app_name);

            mUtil.singelButtonAlertDialog(getContext(), app_name, getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }


    }


    @Override
    public void onPause() {
        // The grid state is captured before super.onPause, while the grid still holds its current
        // scroll position.
        state = gridView.onSaveInstanceState();
        super.onPause();
    }
}
