/*
 * Shows the signed-in user's billing breakdown and lets them apply a coupon, pay online or order
 * cash on delivery. onCreate wires the three buttons and then calls getpaymentdetails, which
 * fetches the totals and stores the grand total in the amount field. Until that field is set, both
 * payment buttons only request the totals again. Applying a coupon sends the code, shows the
 * server's reply text and fetches the totals again. Online payment hands the amount to
 * CheckoutActivity, while cash on delivery calls amountaccount, which places the order and opens
 * Orders on success.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.razorpay.PaymentResultListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * As a PaymentResultListener it has to provide onPaymentSuccess and onPaymentError, both declared
 * at the end of the class.
 */
public class NewPaymentActivity extends AppCompatActivity implements PaymentResultListener {
    TextView payNow,cod;
    TextView totalAmount,shippingAmount,taxAmount,walletBalanceAmount,grandTotalAmount,couponAmount,offerAmount;
    private Util mUtil;
    Button applyCoupon;
   EditText applyCodeEditText;
    /**
     * Grand total from the last successful totals fetch. It is null until then, and the button
     * handlers use that null to tell whether the totals have loaded.
     */
    Double amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Billing Amount");
        mUtil = new Util();
        // Prepares mUtil's preference storage before the stored "EmailID" is read from it below.
        mUtil.getSharedpreferences(getApplicationContext());
         totalAmount = (TextView) findViewById(R.id.amount);
         shippingAmount=(TextView)findViewById(R.id.shipping_amount);
        taxAmount=(TextView)findViewById(R.id.internet_charges);
        walletBalanceAmount=(TextView)findViewById(R.id.walletAmount);
        grandTotalAmount=(TextView)findViewById(R.id.sender);
        offerAmount=(TextView)findViewById(R.id.offer_amount);
        applyCoupon=(Button)findViewById(R.id.apply_coupon_btn);
        applyCodeEditText=(EditText)findViewById(R.id.apply_code_edit_text);
        payNow=(TextView)findViewById(R.id.pay_btn) ;
        cod=(TextView)findViewById(R.id.cash_on_delevery_btn);
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the totals have loaded there is no amount: they are fetched again instead.
                if (amount == null) {
                    getpaymentdetails(mUtil.getString("EmailID"));
                    return;
                }
                Intent intent=new Intent(NewPaymentActivity.this,CheckoutActivity.class);
                intent.putExtra("type","checkout");
                // The amount is passed as text, so a grand total of 250 arrives as "250.0".
                intent.putExtra("amount",String.valueOf(amount));
                startActivity(intent);
            }
        });
        cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders with the mode string "COD". The amount sent is whatever grandTotalAmount
                // shows when the button is tapped, once the totals have loaded.
                if (amount == null) {
                    getpaymentdetails(mUtil.getString("EmailID"));
                    return;
                }
                amountaccount("COD");

            }
        });
        applyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isEmpty check decides this on its own. An empty field shows the message in
                // the offer line and sends no request.
                if(applyCodeEditText.getText().toString().isEmpty()||applyCodeEditText.getText().toString()==null||applyCodeEditText.getText().toString().length()<=0){
                    offerAmount.setText("InValid Coupon Code");
                } else {
                    if (Util.isNetworkAvailable(NewPaymentActivity.this)) {
                        mUtil.showProgressDialog(NewPaymentActivity.this);
                        ServiceOperations mHomeApi = mUtil.getBaseClassService(NewPaymentActivity.this, "temp2/temp");
                        mHomeApi.couponcode(applyCodeEditText.getText().toString(), mUtil.getString("EmailID"), new Callback<JsonObject>() {
                            @Override
                            public void success(JsonObject map, Response response) {
                                mUtil.dismissDialog();
                                String str=map.get("text").getAsString();
                                offerAmount.setText(str);
                               // The totals are fetched again after the coupon reply, so the grand
                               // total and amount come from the server's figures as they stand
                               // after the coupon call.
                               getpaymentdetails(mUtil.getString("EmailID"));
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                mUtil.serviceCallFailermsgerror(error.toString(), NewPaymentActivity.this);
                                mUtil.dismissDialog();
                            }
                        });
                    } else {
                        // The alert title is the app_name string from the Razorpay library's
                        // resources, and a toast repeats the no-network notice.
                        mUtil.singelButtonAlertDialog(NewPaymentActivity.this, getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
                        Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Initial load. Until it succeeds, amount stays null and the payment buttons only retry
        // this call.
        getpaymentdetails(mUtil.getString("EmailID"));
    }

    /**
     * Fetches the billing figures for the given email and fills the five amount views. With no
     * network it only shows the alert and the toast.
     */
    private void getpaymentdetails(String email) {
        if(Util.isNetworkAvailable(NewPaymentActivity.this)) {
            mUtil.showProgressDialog(NewPaymentActivity.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(NewPaymentActivity.this, "temp2/temp");
            mHomeApi.getpaymentdetailsapi(email, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject type1body, Response response) {
                    mUtil.dismissDialog();
                    Log.d("cvbnm",type1body.toString());
                    // Fields are filled in order and "grand" comes last. If reading any earlier
                    // key throws, the empty catch ends the fill there and amount keeps its
                    // previous value, which is null on the first load.
                    try {
                        totalAmount.setText(type1body.get("total").getAsString());
                        Double shipping_amount =  type1body.get("shipping").getAsDouble();
                        // Numeric fields are shown through String.valueOf, so a shipping value of
                        // 40 displays as "40.0". "total" is shown as the server's string.
                        shippingAmount.setText(String.valueOf(shipping_amount));
                        Double tax =type1body.get("tax").getAsDouble();
                        taxAmount.setText(String.valueOf(tax));
                        Double walletAmount=type1body.get("wallet_balance").getAsDouble();
                        walletBalanceAmount.setText(String.valueOf(walletAmount));
                        amount=type1body.get("grand").getAsDouble();
                        grandTotalAmount.setText(String.valueOf(amount));
                    } catch (Exception e) {

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsgerror(error.toString(), NewPaymentActivity.this);
                    mUtil.dismissDialog();
                }
            });
        }
        else
        {
            mUtil.singelButtonAlertDialog(NewPaymentActivity.this, getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Places an order with the given mode, sending the grand total as currently displayed along
     * with the stored email.
     */
    private void amountaccount(String mode) {
        if(Util.isNetworkAvailable(NewPaymentActivity.this)) {
            mUtil.showProgressDialog(NewPaymentActivity.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(NewPaymentActivity.this, "temp2/temp");
            // This local amount hides the field. It holds the displayed text, for example "250.0",
            // not the Double.
            String amount=grandTotalAmount.getText().toString();
            mHomeApi.orderscod(mode,amount,mUtil.getString("EmailID"),new Callback<JsonObject>() {
                @Override
                public void success(JsonObject type1body, Response response) {
                    mUtil.dismissDialog();
                   int code=type1body.get("code").getAsInt();
                    // Only a code of 1 counts as success. Any other value shows "Payment Failed".
                    if (code == 1){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(NewPaymentActivity.this);
                        builder1.setMessage("Order placed Successfully");
                        builder1.setCancelable(true);
                        // Only tapping OK navigates. Because the dialog is cancelable, closing it
                        // any other way leaves the user on this screen.
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Orders is started without finishing this activity, so
                                        // this screen stays on the back stack beneath it.
                                        Intent intent=new Intent(getApplicationContext(),Orders.class);
                                        startActivity(intent);

                                    }
                                });


                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                    else{
                        mUtil.serviceCallFailermsgerror("Payment Failed", NewPaymentActivity.this);
                        mUtil.dismissDialog();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsgerror(error.toString(), NewPaymentActivity.this);
                    mUtil.dismissDialog();
                }
            });
        }
        else
        {
            mUtil.singelButtonAlertDialog(NewPaymentActivity.this, getResources().getString(com.razorpay.R.string.app_name),getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {

    }

    @Override
    public void onPaymentError(int code, String response) {

    }
}
