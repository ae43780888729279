/*
 * Collects a bank account number, IFSC code and holder name, checks in that order that none is
 * blank after trimming, and sends them with the email kept in shared preferences through
 * accountDetailsSubmit. onCreate must load the preferences before submitdetails reads "EmailID",
 * and the network check comes before any request. A successful reply shows a toast and closes the
 * screen. A failed one is reported through Util and leaves the form open with its entries, so the
 * user can submit again.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Bank account form for the exam prize, opened at the end of the exam and when checkuser answers
 * code 4. It posts the account for the email stored at sign-in.
 */
public class BankDetails extends AppCompatActivity implements View.OnClickListener {
    EditText accountNumber, ifscCode, accountName;
    AppCompatButton submitDetails;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        setTitle("Bank Details");
        mUtil = new Util();
        // Runs before any click can reach submitdetails, which reads "EmailID" through Util.
        Util.getSharedpreferences(getApplicationContext());

        accountNumber = (EditText) findViewById(R.id.input_account_number);
        ifscCode = (EditText) findViewById(R.id.input_ifsc_code);
        accountName = (EditText) findViewById(R.id.input_account_name);
        submitDetails = (AppCompatButton) findViewById(R.id.btn_submit_bank_details);
        submitDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit_bank_details) {
            // Each value is trimmed, so a field holding only spaces counts as empty, and the
            // trimmed text is what gets sent.
            String accno = accountNumber.getText().toString().trim();
            String ifsc = ifscCode.getText().toString().trim();
            String accname = accountName.getText().toString().trim();
            // The first empty field shows its toast and nothing is sent.
            if (accno.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Account Number", Toast.LENGTH_LONG).show();
            } else if (ifsc.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter IFSC Code", Toast.LENGTH_LONG).show();
            } else if (accname.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Account Holder Name", Toast.LENGTH_LONG).show();
            } else {
                submitdetails(accno, ifsc, accname);
            }
        }
    }

    private void submitdetails(String accno, String ifsc, String accname) {
        // With no network the request is never made: an alert and a toast are shown and the form
        // stays as it is.
        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);
            ServiceOperations apiService = mUtil.getBaseClassService(this, "temp2/temp");
            // The stored email is passed third, between the IFSC code and the holder name, and is
            // read at submit time.
            apiService.accountDetailsSubmit(accno, ifsc, Util.getString("EmailID"), accname, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    // The reply body is not read, so any successful response counts as submitted
                    // and closes the screen.
                    mUtil.dismissDialog();
                    Toast.makeText(getApplicationContext(), "Bank Details Submitted", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, BankDetails.this);
                    mUtil.dismissDialog();
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
