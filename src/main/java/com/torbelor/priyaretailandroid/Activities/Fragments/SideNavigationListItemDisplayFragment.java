/*
 * Lists the products of one category. The category id arrives in the arguments under "catid" and
 * is sent to the category service. Each returned object's id, name, description, price and image
 * become one list row. An element that fails to parse is skipped, and the rest of the reply is
 * still shown. Tapping a row copies that row's five fields into a bundle under the same keys the
 * shop grid uses, then replaces the main frame with the slider fragment on the back stack.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.SideNavigationListAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SideNavigationListObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SideNavigationListItemDisplayFragment extends Fragment {

    private Util mUtil;
    ListView listview;
    SideNavigationListAdapter sideNavigationListAdapter;
    /**
     * This list lives with the fragment instance and is cleared in onCreateView, so re-creating
     * the view does not append duplicate rows.
     */
    ArrayList<SideNavigationListObjects> sideNavigationListObject = new ArrayList<>();
    EditText searchText;
    /**
     * Set at tap time from the chosen row, then copied into the bundle for the slider.
     */
    String productId, productname, productprice, productimage, productdiscription;
    String text;
    /**
     * Set at parse time; each element overwrites these, so after a load they hold the last
     * element's values.
     */
    String productName;
    String productDiscription;
    String productPrice;
    String productImage;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_side_navigation_list_item_display_fragment, container, false);

        setHasOptionsMenu(true);
        listview = (ListView) view.findViewById(R.id.list_categeri);
        searchText = (EditText) view.findViewById(R.id.search_item_name);


        mUtil = new Util();
        mUtil.getSharedpreferences(getContext());
        sideNavigationListObject.clear();

        // The fragment must be created with arguments holding a "catid" string. getArguments
        // returns null when none were set, and the next line would then throw.
        Bundle bundle = getArguments();
        String categeri = bundle.getString("catid");
        Log.d("catid", categeri);

        // The request is asynchronous, so the list fills only after the reply arrives.
        displayingcategeriesdata(categeri);

        try {

            text = searchText.getText().toString();

        } catch (Exception ex) {
        }

        if (text != null) {
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    Log.d("searchtext", text);

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

        }


        // Giving Key Action for Back Pressed

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Same Back handling as the shop screen: pop one stacked fragment, or return false so the
        // activity handles the key.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("", "onKey Back listener is working!!!");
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
     * Requests the products of the given category. Each parsed element is added as a row, then the
     * adapter and the tap handler are attached.
     */
    private void displayingcategeriesdata(String catid) {
        if (Util.isNetworkAvailable(getContext())) {
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), "temp2/temp").sideNavigationCategeri(catid, new Callback<JsonArray>() {

                @Override
                public void success(JsonArray jsonArray, Response response) {

                    // Dismissed before the context check, so the dialog closes even if the user
                    // has left the screen.
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;

                    for (int i = 0; i < jsonArray.size(); i++) {

                        SideNavigationListObjects sideNavigationListObjects = new SideNavigationListObjects();
                        JsonObject object = jsonArray.get(i).getAsJsonObject();
                        Log.d("listitem", object.toString());

                        // Any exception while reading an element, such as a missing key, drops
                        // only that element. For example, with three elements where the second
                        // lacks "pro_price", the list holds the first and third at positions 0 and
                        // 1.
                        try {

                            productId = object.get("pro_id").getAsString();
                            sideNavigationListObjects.setProductid(productId);
                            Log.d("proid",productId);

                            productName = object.get("pro_name").getAsString();
                            sideNavigationListObjects.setProdectName(productName);

                            productDiscription = object.get("pro_desc").getAsString();
                            sideNavigationListObjects.setProductDiscription(productDiscription);

                            productPrice = object.get("pro_price").getAsString();
                            sideNavigationListObjects.setProductPrice(productPrice);

                            productImage = object.get("pro_image").getAsString();
                            sideNavigationListObjects.setProductImgae(productImage);

                            // A row is added only after all five fields are read, so a half-read
                            // element never reaches the adapter.
                            sideNavigationListObject.add(sideNavigationListObjects);

                        } catch (Exception ex) {
                        }

                    }

                    sideNavigationListAdapter = new SideNavigationListAdapter(sideNavigationListObject, getContext());
                    listview.setAdapter(sideNavigationListAdapter);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Positions match list indices because only fully parsed rows were
                            // added.
                            productId = sideNavigationListObject.get(position).getProductid();

                            productname = sideNavigationListObject.get(position).getProdectName();
                            productprice = sideNavigationListObject.get(position).getProductPrice();
                            productimage = sideNavigationListObject.get(position).getProductImgae();
                            productdiscription = sideNavigationListObject.get(position).getProductDiscription();

                            // These keys match the ones the shop grid sends to the slider, so the
                            // slider reads the same fields from either screen.
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", productId);
                            bundle.putString("productname", productname);
                            bundle.putString("productprice", productprice);
                            bundle.putString("productimage", productimage);
                            bundle.putString("productdiscription", productdiscription);

                            SliderFragment fragment = new SliderFragment();
                            fragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();
                            fm.beginTransaction().replace(R.id.main_fram_one, fragment, null).addToBackStack(null).commit();

                        }
                    });

                }


                @Override
                public void failure(RetrofitError error) {

                    // On failure the list stays empty and only the error message is shown.
                    mUtil.serviceCallFailermsg(error,getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {

            // Offline, no request is made and the list stays as cleared in onCreateView.
            String app_name = getResources().getString(R.string.app_name);

            mUtil.singelButtonAlertDialog(getContext(), app_name, getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }


    private void searchdata() {

    }
}
