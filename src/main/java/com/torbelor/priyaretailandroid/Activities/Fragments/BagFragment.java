/*
 * Shows the user's shopping bag and starts checkout from it. Each fetch clears the item list and
 * the running total, then rebuilds both from the service reply and resizes the list so every row
 * shows. Pull-to-refresh runs the same fetch again. The place order button reads the total left by
 * the last fetch. With a non-zero total it asks for the user's saved addresses and opens either
 * the address entry screen or the address choice screen, passing the amount along. Back key
 * presses pop the fragment back stack while it has entries.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Activities.UserAddressActivity;
import com.torbelor.priyaretailandroid.Activities.Adapters.BagAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.BagObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BagFragment extends Fragment implements View.OnClickListener {

    ProgressDialog myDialog;
    SwipeRefreshLayout pullToRefresh;
    BagAdapter bagAdapter;
    String result = null;
    String line = null;
    InputStream is = null;
    ArrayList<BagObjects> bagItems = new ArrayList<>();
    AlertDialog.Builder builder;
    ListView listView;
    Button placeOrder;
    /**
     * Sum of the "total" fields from the last fetch. It is reset to 0 when each fetch starts and
     * is read by the place order click.
     */
    double totalPrice = 0;
    String userid;
    TextView ttlprice;
    LinearLayout ttlLinear;
    String ptotal;
    private Util mUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bag_fragment, container, false);
        // Lifts StrictMode checks on the main thread, so disk or network work done there is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        listView = (ListView) rootView.findViewById(R.id.add_to_bag_List);
        placeOrder = (Button) rootView.findViewById(R.id.place_order);
        pullToRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        ttlprice = (TextView) rootView.findViewById(R.id.total_price);
        ttlLinear = (LinearLayout) rootView.findViewById(R.id.ttllinear);

        placeOrder.setOnClickListener(this);

        mUtil = new Util();
        mUtil.getSharedpreferences(getContext());
        // The stored email is the key for both the bag request and the address request.
        userid = mUtil.getString("EmailID");
        builder = new AlertDialog.Builder(getContext());

        getcartdata(userid);

        pullToRefresh.setColorSchemeResources(R.color.appcolour);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getcartdata(userid);
                // The spinner is stopped as soon as the request is sent, not when the reply
                // arrives.
                pullToRefresh.setRefreshing(false);
            }
        });

        // A view gets key events only while it is focused, so it is made focusable in touch mode
        // and given focus before the listener is set.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
                                      @Override
                                      public boolean onKey(View v, int keyCode, KeyEvent event) {
                                          Log.i("", "keyCode: " + keyCode);
                                          // Only the release of the back key is handled, so one
                                          // press pops at most once, and the key-down event falls
                                          // through.
                                          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                              Log.i("", "onKey Back listener is working!!!");
                                              // With entries on the back stack, back pops this
                                              // screen. With an empty stack, the press goes on to
                                              // the activity.
                                              if (getFragmentManager().getBackStackEntryCount() != 0) {

                                                  getFragmentManager().popBackStack();
                                                  return true;
                                              }
                                          }
                                          return false;
                                      }
                                  }
        );
        return rootView;
    }


    private void getcartdata(final String em) {

        // Resetting here keeps a refresh from adding new totals onto the old sum.
        totalPrice = 0;
        if (mUtil.isNetworkAvailable(getContext())) {
            mUtil.showProgressDialog(getActivity());
            mUtil.getBaseClassService(getActivity(), "temp2/temp").bag(em, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    // The list is cleared before refilling, so a refresh replaces the rows instead
                    // of appending to them.
                    bagItems.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        BagObjects bagItem = new BagObjects();
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        Log.d("bagitem143143",jsonObject.toString());

                        // Each element needs the string members id, pname, pimg, quantity, total
                        // and pid. Gson returns null for an absent member, so a missing key throws
                        // here.
                        bagItem.setId(jsonObject.get("id").getAsString());
                        bagItem.setPname(jsonObject.get("pname").getAsString());
                        bagItem.setPimage(jsonObject.get("pimg").getAsString());
                        bagItem.setPqunatity(jsonObject.get("quantity").getAsString());
                        ptotal = jsonObject.get("total").getAsString();
                        bagItem.setPtotal(ptotal);
                        bagItem.setPid(jsonObject.get("pid").getAsString());
                        // Totals "120" and "80.5" sum to 200.5. A total that is not numeric throws
                        // a NumberFormatException.
                        totalPrice += Double.parseDouble(ptotal);
                        bagItems.add(bagItem);
                        Log.d("dataaaa", bagItems.toString());
                    }
                    // The dialog is dismissed before the context check, so it does not stay up
                    // after the screen is left.
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;
                    Log.d("dataaaa", String.valueOf(totalPrice));
                    ttlLinear.setVisibility(View.VISIBLE);
                    // An empty reply hides the total row. Otherwise it is shown again after an
                    // earlier empty fetch hid it.
                    if (jsonArray.size() == 0) {
                        ttlLinear.setVisibility(View.GONE);
                    }
                    // A double always prints with a decimal part, for example "200.5", or "0.0"
                    // for an empty bag.
                    ttlprice.setText(String.valueOf(totalPrice));
                    bagAdapter = new BagAdapter(bagItems, getContext());
                    listView.setAdapter(bagAdapter);
                    bagAdapter.notifyDataSetChanged();
                    // The list is resized after the new adapter is set, because the resize reads
                    // the adapter from the list.
                    setListViewHeightBasedOnChildren(listView);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the rows from the previous fetch stay on screen.
                    mUtil.serviceCallFailermsg(error,
                            getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {
            // Offline, no request is made and the user sees both an alert dialog and a toast.
            mUtil.singelButtonAlertDialog(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the list height to the sum of its measured rows plus the dividers between them. For
     * example, three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        bagAdapter = (BagAdapter) listView.getAdapter();
        if (bagAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // The current list width is wrapped with UNSPECIFIED mode, so rows are measured without a
        // width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < bagAdapter.getCount(); i++) {
            // The view from the previous pass is handed back as convertView, so one row view can
            // be measured for each position in turn.
            view = bagAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows, hence count − 1.
        params.height = totalHeight + (listView.getDividerHeight() * (bagAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.place_order) {

            // The total becomes a string such as "0.0" or "200.5". An empty bag yields exactly
            // "0.0", which is what the check compares against.
            final String amount=String.valueOf(totalPrice);
            if(amount.equals("0.0"))
            {
                Toast.makeText(getContext(), "Please Add One Item", Toast.LENGTH_LONG).show();
            }
            else {
                mUtil.getBaseClassService(getContext(), "temp2/temp").useraddress(userid, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {


                    // A null reply opens the address entry screen with only the amount. Any
                    // non-null reply, even an empty array, opens the address choice screen with
                    // the raw address JSON.
                    if (jsonArray == null) {

                        Intent shipAddress = new Intent(getContext(), ShippingAddress.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("totalamount",amount);
                        shipAddress.putExtras(bundle);
                        startActivity(shipAddress);
                    } else {

                        Intent useraddress = new Intent(getContext(), UserAddressActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("totalamount",amount);
                        bundle.putString("useraddress",jsonArray.toString());
                        useraddress.putExtras(bundle);
                        startActivity(useraddress);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // No progress dialog was shown for this request, so failure only reports the
                    // error.
                    mUtil.serviceCallFailermsg(error, getContext());
                }
            });
        }
    }
}}
