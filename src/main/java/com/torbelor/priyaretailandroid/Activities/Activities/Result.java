/*
 * Shows a ranked list of exam results fetched from a remote service. onCreate prepares Util's
 * shared preferences, binds the ListView and then calls ranks(). ranks() checks connectivity,
 * shows a progress dialog and requests a JSON array from the "temp2/temp" service. Each array
 * element becomes a ResultObject numbered by its position, and the finished list is handed to a
 * ResultsAdapter on the ListView. Without a network, an alert dialog and a toast are shown and no
 * request is made.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.ResultsAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ResultObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Result extends AppCompatActivity {
    ListView ranksList;
    /**
     * Filled in server order by the success callback; entries are only appended, never cleared.
     */
    ArrayList<ResultObject> resultObjects = new ArrayList<>();
    ResultsAdapter resultsAdapter;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);
        mUtil=new Util();
        mUtil.getSharedpreferences(getApplicationContext());
        ranksList = (ListView) findViewById(R.id.recycle_view_ranks);
        // Runs last because the callback needs mUtil prepared and ranksList bound before it can
        // set the adapter.
        ranks();

    }
    private void ranks() {
        if (mUtil.isNetworkAvailable(Result.this)) {
            mUtil.showProgressDialog(Result.this);
            mUtil.getBaseClassService(Result.this, "temp2/temp").ranksresult(new Callback<JsonArray>() {
                @Override
                public void success(JsonArray ranks, Response response) {
                    // The dialog is dismissed before parsing, so it closes even if a row fails to
                    // parse.
                    mUtil.dismissDialog();
                    for (int i = 0; i < ranks.size(); i++) {
                        JsonObject rank = ranks.get(i).getAsJsonObject();
                        ResultObject result = new ResultObject();
                        // Each element must be an object holding these three keys, since get
                        // returns null for a missing key and getAsString would then throw.
                        result.setUserId(rank.get("User_id").getAsString());
                        result.setTotalmarks(rank.get("total marks").getAsString());
                        result.setTimespend(rank.get("spend time").getAsString());
                        // Rank is the 1-based position in the ranks array, so element 0 is
                        // shown as "1"; the server's ordering decides the ranking.
                        result.setSno(String.valueOf(i+1));
                        resultObjects.add(result);
                        Log.d("examsresults",resultObjects.toString());
                    }
                    // The adapter is built once, after the loop, so rows appear only after every
                    // element is parsed.
                    resultsAdapter = new ResultsAdapter(resultObjects, getApplicationContext());
                    ranksList.setAdapter(resultsAdapter);

                }
                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, Result.this);
                    mUtil.dismissDialog();

                }
            });
        } else {
            mUtil.singelButtonAlertDialog(Result.this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
