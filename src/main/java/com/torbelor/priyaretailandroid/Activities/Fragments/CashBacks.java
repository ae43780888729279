/*
 * Lists the user's cashback transactions. On view creation it reads the stored email, requests
 * that user's cashback records from the service and turns each record into an
 * amount-and-description object. It then shows the records through a new adapter. Back key presses
 * pop the fragment back stack while it has entries.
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
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.WalletsTransActionAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.WalletsTransactionObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CashBacks extends Fragment {
    WalletsTransActionAdapter walletsTransActionAdapter;
    ListView listView;
    /**
     * One list is kept for the fragment's life. It is cleared before each request and filled only
     * by the success callback.
     */
    ArrayList<WalletsTransactionObjects> cashbacks = new ArrayList<>();
    private Util mUtil;
    String email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cash_backs, container, false);
         mUtil=new Util();
        mUtil.getSharedpreferences(getContext());
        listView = (ListView) rootView.findViewById(R.id.cahs_back_list_view);
        // The stored email is the only argument to the cashback request.
        email=mUtil.getString("EmailID");
        // The data is loaded once per view creation, and there is no refresh gesture.
        getWalletTransactionData(email);


        rootView.setFocusableInTouchMode(true);
        // The root view must hold focus for its key listener to get the back key.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
                                      @Override
                                      public boolean onKey(View v, int keyCode, KeyEvent event) {
                                          Log.i("", "keyCode: " + keyCode);
                                          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                              Log.i("", "onKey Back listener is working!!!");
                                              if (getFragmentManager().getBackStackEntryCount() != 0) {

                                                  // Back pops this fragment, and only key up acts.
                                                  // With an empty back stack the press goes on to
                                                  // the activity.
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


    private void getWalletTransactionData(String em) {

        // The list is cleared before the request is sent, so it is already empty while the reply
        // is pending.
        cashbacks.clear();

        if (mUtil.isNetworkAvailable(getContext())) {
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), "temp2/temp").cashback(em, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    // The dialog is dismissed before the context check, so leaving the screen
                    // still closes it.
                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        WalletsTransactionObjects cashback = new WalletsTransactionObjects();
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        Log.d("sfdvsd zc", jsonObject.toString());
                        // The member names must match the service's keys exactly, including "cash
                        // back descrption". An absent member gives null from Gson and throws here.
                        cashback.setAmount(jsonObject.get("amount").getAsString());
                        cashback.setDiscription(jsonObject.get("cash back descrption").getAsString());
                        cashbacks.add(cashback);
                    }
                    // The adapter is built only after every record has been added, so it starts
                    // with the full list.
                    walletsTransActionAdapter = new WalletsTransActionAdapter(cashbacks, getContext());
                    listView.setAdapter(walletsTransActionAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the list stays empty, since it was cleared before the request.
                    mUtil.serviceCallFailermsg(error,
                            getContext());
                    mUtil.dismissDialog();
                }
            });
        } else {
            // Offline, no request is made and the user sees both an alert dialog and a toast.
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
