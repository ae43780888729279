/*
 * Fetches the terms text from the server's `tc` call when the screen opens and shows it in a
 * single text view. A progress dialog covers the request. Failures and a missing network are
 * reported through Util dialogs.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsAndConditions extends AppCompatActivity {
ImageView backImage;
TextView termsConditions;
    private Util mUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Unlike the title below, this call throws if the theme supplies no action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Terms and Conditions");

        termsConditions=(TextView)findViewById(R.id.terms_conditions);
      mUtil = new Util();
      mUtil.getSharedpreferences(getApplicationContext());
      // Runs after `mUtil` is set up, because the request depends on it.
      getTermsAndConditionsData();
    }

  private void getTermsAndConditionsData() {
    if(mUtil.isNetworkAvailable(TermsAndConditions.this)==true) {
      mUtil.showProgressDialog(this);
      mUtil.getBaseClassService(TermsAndConditions.this, "temp2/temp").tc(new Callback<JsonArray>() {
        @Override
        public void success(JsonArray jsonArray, Response response) {
          mUtil.dismissDialog();

          // Each element overwrites the text, so only the last element's "tc" remains. An empty
          // array leaves the layout's default text.
          for (int i=0;i<jsonArray.size();i++){


            JsonObject jsonObject=jsonArray.get(i).getAsJsonObject();
            termsConditions.setText(jsonObject.get("tc").getAsString());

          }

        }

        @Override
        public void failure(RetrofitError error) {
          // Shows the raw `RetrofitError` text rather than a prepared message.
          mUtil.serviceCallFailermsgerror(error.toString(),TermsAndConditions.this);


          mUtil.dismissDialog();
        }
      });
    }else {
      mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
      Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();      }

  }

}
