/*
 * Checks seven trimmed address fields in a fixed order and, once none is empty, sends them with
 * the stored email through postaddress. A successful reply shows a toast, runs continuepayment and
 * then closes the form. The endpoint and the follow-on step are the package-private hooks
 * postaddress and continuepayment, so a subclass can swap them while validation, the network
 * check, the progress dialog and error reporting stay in this class. The "totalamount" extra, read
 * once in onCreate, is the only state that decides whether saving leads on to PaymentActivity.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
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
 * New shipping address form. It posts the address for the email stored at sign-in. Opened with a
 * "totalamount" extra (bag, buy now, saved addresses) it goes on to PaymentActivity with that
 * amount; opened without it (profile) it only saves the address. PaidProductsShippingAddress
 * posts the same form to the package address endpoint and goes on to its own next screen.
 */
public class ShippingAddress extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-private, like the hooks, so a subclass in this package can reach the form fields.
     */
    EditText firstName, lastName, address, country, city, pincode, mobileNumber;
    AppCompatButton saveAddress;
    /**
     * Null means the screen only saves the address; otherwise the value is handed on unchanged
     * after saving.
     */
    String totalAmount;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        setTitle("Shipping Address");
        mUtil = new Util();
        // Loaded before any click, since saveaddress reads "EmailID" when it builds the request.
        mUtil.getSharedpreferences(getApplicationContext());

        // getStringExtra gives null when the screen was opened without extras.
        totalAmount = getIntent().getStringExtra("totalamount");

        firstName = (EditText) findViewById(R.id.input_first_name);
        lastName = (EditText) findViewById(R.id.input_last_name);
        address = (EditText) findViewById(R.id.input_address);
        country = (EditText) findViewById(R.id.input_country);
        city = (EditText) findViewById(R.id.input_city);
        pincode = (EditText) findViewById(R.id.input_pincode);
        mobileNumber = (EditText) findViewById(R.id.input_mobile_no);
        saveAddress = (AppCompatButton) findViewById(R.id.btn_save_address);
        saveAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save_address) {
            // Every value is trimmed, so whitespace-only input counts as empty, and the trimmed
            // text is what gets posted.
            String firstname = firstName.getText().toString().trim();
            String lastname = lastName.getText().toString().trim();
            String useraddress = address.getText().toString().trim();
            String usercountry = country.getText().toString().trim();
            String usercity = city.getText().toString().trim();
            String userpincode = pincode.getText().toString().trim();
            String usermobile = mobileNumber.getText().toString().trim();
            // The first empty field shows its toast and nothing is sent.
            if (firstname.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_LONG).show();
            } else if (lastname.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_LONG).show();
            } else if (useraddress.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_LONG).show();
            } else if (usercountry.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Country", Toast.LENGTH_LONG).show();
            } else if (usercity.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_LONG).show();
            } else if (userpincode.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Pincode", Toast.LENGTH_LONG).show();
            } else if (usermobile.length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
            } else {
                // Reached only when all seven trimmed values are non-empty.
                saveaddress(firstname, lastname, useraddress, usercountry, usercity, userpincode, usermobile);
            }
        }
    }

    private void saveaddress(String firstname, String lastname, String useraddress, String usercountry,
                             String usercity, String userpincode, String usermobile) {
        // With no network nothing is posted and the form stays open with an alert and a toast.
        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(this, "temp2/temp");
            // Routed through the postaddress hook so a subclass picks the endpoint; the email is
            // read from preferences at this moment and passed after the mobile number.
            postaddress(mHomeApi, firstname, lastname, useraddress, usercountry, usercity, userpincode, usermobile,
                    mUtil.getString("EmailID"), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            Toast.makeText(getApplicationContext(), "Address Saved", Toast.LENGTH_LONG).show();
                            // The next screen, if any, is started first and this form is then
                            // finished, so going back from that screen skips the form.
                            continuepayment();
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the form is not closed, so the entries stay for another
                            // attempt.
                            mUtil.serviceCallFailermsg(error, ShippingAddress.this);
                            mUtil.dismissDialog();
                        }
                    });
        } else {
            mUtil.singelButtonAlertDialog(ShippingAddress.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The base version posts to shippingaddress. An override must forward the same arguments and
     * the callback, or the success and failure handling above never runs.
     */
    void postaddress(ServiceOperations api, String firstname, String lastname, String useraddress, String usercountry,
                     String usercity, String userpincode, String usermobile, String userid, Callback<JsonObject> callback) {
        api.shippingaddress(firstname, lastname, useraddress, usercountry, usercity, userpincode, usermobile, userid, callback);
    }

    /**
     * Called only from the success path, before finish.
     */
    void continuepayment() {
        if (totalAmount != null) {
            // Billing continues with the amount this screen was given.
            Intent intent = new Intent(this, PaymentActivity.class);
            // Forwarded under the same key it arrived with.
            intent.putExtra("totalamount", totalAmount);
            startActivity(intent);
        }
    }
}
