/*
 * Loads the signed-in user's inbox. onCreateView prepares the shared preferences, reads the e-mail
 * stored under "EmailID" and passes it to getInboxData. That method checks the network, shows a
 * progress dialog and requests the inbox. On success, each reply element becomes a
 * ListInboxObject, and the list view gets a new ListInboxAdapter over the collected rows. A failed
 * request shows an error message, and offline an alert and a toast are shown instead of the
 * request.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.ListInboxAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ListInboxObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the notifications fetched for the e-mail stored under "EmailID", each with its description
 * and amount.
 */
public class Inbox extends Fragment {

    private Util mUtil;
    ListView inboxList;
    /**
     * Kept across loads and passed by reference to each new adapter.
     */
    ArrayList<ListInboxObject> listInboxObjects = new ArrayList<>();
    ListInboxAdapter listInboxAdapter;

    public Inbox() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);

        mUtil = new Util();
        // Runs before Util.getString reads "EmailID" below, and the two calls keep that order.
        Util.getSharedpreferences(getContext());

        inboxList = (ListView) view.findViewById(R.id.inbox_list);

        // The load starts each time the view is created, so coming back to this fragment fetches
        // the inbox again.
        getInboxData(Util.getString("EmailID"));

        return view;
    }

    private void getInboxData(String email) {

        // Cleared first so a repeated load does not append duplicate rows.
        listInboxObjects.clear();

        // The network is checked before the dialog is shown, so offline shows only the alert and
        // the toast.
        if (Util.isNetworkAvailable(getContext())) {

            mUtil.showProgressDialog(getContext());

            mUtil.getBaseClassService(getContext(), "temp2/temp").inboxData(email, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {

                    // The dialog closes before parsing starts, so an exception while reading the
                    // reply does not leave it up.
                    mUtil.dismissDialog();

                    // Every element must be an object with "description" and "amount".
                    for (int i = 0; i < jsonArray.size(); i++) {

                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                        ListInboxObject listInboxObject = new ListInboxObject();
                        listInboxObject.setDiscription(jsonObject.get("description").getAsString());
                        listInboxObject.setAmount(jsonObject.get("amount").getAsString());

                        listInboxObjects.add(listInboxObject);
                    }

                    // A fresh adapter is built on each success, with this fragment's context, and
                    // set on the list.
                    listInboxAdapter = new ListInboxAdapter(listInboxObjects, getContext());
                    inboxList.setAdapter(listInboxAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The error message is shown with this fragment's context before the dialog is
                    // closed. The list keeps any adapter it already had.
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                }
            });

        } else {

            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
