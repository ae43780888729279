/*
 * Lists the wallet transactions of the current user, using the email stored under "EmailID".
 * onCreateView reads that email, starts the request and sets a back-key listener on the root view.
 * The success callback turns each returned element's amount and status into a transaction object
 * and binds a new adapter over the list. On failure, an error message is shown and the progress
 * dialog is closed.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.WalletsTransActionAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.WalletsTransactionObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletsFragment extends Fragment {


    private Util mUtil;
    ListView listView;

    String email;
    /**
     * Shared with the success callback. It is cleared before each request so rows from an earlier
     * load are not kept.
     */
    ArrayList<WalletsTransactionObjects> walletsTransactionObject = new ArrayList<>();
    WalletsTransActionAdapter walletsTransActionAdapter;

    public WalletsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_wallets_fragment, container, false);

        mUtil = new Util();

        Util.getSharedpreferences(getContext());

        listView= (ListView)view.findViewById(R.id.wallets_listview);
        // The stored email is the only value sent to the wallet service.
        email=mUtil.getString("EmailID");

        // The request is sent before the key listener is set. Its reply arrives later, through the
        // callback.
        getWalletTransactionData(email);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Logs every key code, so each press is logged twice, once for DOWN and once for
                // UP.
                Log.i( "", "keyCode: " + keyCode);
                // Only ACTION_UP is handled, so a single press pops at most once.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    Log.i( "", "onKey Back listener is working!!!");
                    if(getFragmentManager().getBackStackEntryCount()!=0)
                    {
                        getFragmentManager().popBackStack();
                        return true;
                    }
                    // Returning false with an empty back stack lets the back press reach the
                    // activity.
                    return false;
                } else {
                    return false;
                }
            }
        } );






        return view;
    }

    private void getWalletTransactionData(String email) {

        walletsTransactionObject.clear();

        // Without a network, no request is made and the list stays empty.
        if (mUtil.isNetworkAvailable(getContext())) {

            mUtil.showProgressDialog(getContext());

            mUtil.getBaseClassService(getContext(), "temp2/temp").walletData(email, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {

                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;

                    // Each element must be an object with "amount" and "status". An empty array
                    // yields an empty list, which is still bound below.
                    for (int j =0;j<jsonArray.size();j++) {

                        JsonElement jsonElement = jsonArray.get(j);
                        JsonObject jsonObject = jsonElement.getAsJsonObject();



                        WalletsTransactionObjects transaction = new WalletsTransactionObjects();

                        transaction.setAmount(jsonObject.get("amount").getAsString());
                        // The transaction's status text is stored as its description.
                        transaction.setDiscription(jsonObject.get("status").getAsString());

                        walletsTransactionObject.add(transaction);

                    }

                    // A new adapter is built for each response over the same list object.
                    walletsTransActionAdapter = new WalletsTransActionAdapter(walletsTransactionObject,getContext());

                    listView.setAdapter(walletsTransActionAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The error message is shown before the progress dialog is closed.
                    mUtil.serviceCallFailermsg(error,getContext());
                    mUtil.dismissDialog();
                }
            });

        } else {

            // Offline, the user is told by both a dialog and a toast.
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

}
