/*
 * Builds a checkout summary from the "totalamount" intent extra, adding a fixed 50.00 shipping
 * charge and a 2.5% charge on that sum. It then works out how much of the total the stored wallet
 * balance may cover (10% of the total, at most 200) and what remains to pay. The balance is read
 * from shared preferences under "wallets" and refreshed from the server, after which the share is
 * recomputed. Pay deducts the wallet share, posts the new balance and opens PaymentOptions with
 * the remainder. Cash on delivery posts the full total straight to the order endpoint.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.StringConstants;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentActivity extends Activity {
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private WebView webview;
    private ViewGroup outerBox;
    private JSONObject payload;
    private Util mUtil;
    private Activity activity;
    /**
     * tvWalletAmount's text is read back by the Pay handler and by showwalletshare, so it must
     * keep the "<number> ₹ " form.
     */
    TextView tvWalletAmount, tvWallet, tvAmountToPay;
    /**
     * Last balance string read from preferences by showwalletshare; the Pay handler parses it to
     * compute the new balance.
     */
    String walletamount;

    TextView totalAmount, shippingamount, amounts;
    String amount, email;
    /**
     * totalAmountWithShippingChargesAndIntrest is the grand total used by every payment path;
     * intrest is 2.5% of the shipping-inclusive sum.
     */
    double intrest, totalAmountShippingCharges, totalAmountWithShippingChargesAndIntrest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_payment);

        webview = (WebView) findViewById(R.id.payment_webview);
        outerBox = (ViewGroup) findViewById(R.id.outerbox);
        totalAmount = (TextView) findViewById(R.id.sender);
        shippingamount = (TextView) findViewById(R.id.shipping_amount);
        amounts = (TextView) findViewById(R.id.amount);
        tvWalletAmount = (TextView) findViewById(R.id.walletAmount);
        tvWallet = (TextView) findViewById(R.id.tv_wallet);
        tvAmountToPay = (TextView) findViewById(R.id.amount_to_pay);
        View btnPay = findViewById(R.id.pay_btn);
        View btnCod = findViewById(R.id.cash_on_delevery_btn);

        mUtil = new Util();
        mUtil.getSharedpreferences(getApplicationContext());
        email = mUtil.getString("EmailID");

        // The "totalamount" extra must be present and numeric, since it is parsed with
        // Double.parseDouble below.
        amount = getIntent().getExtras().getString("totalamount");

        shippingamount.setText("50.00" + " ₹ ");
        amounts.setText(amount + " ₹ ");

        // Example: amount "1000" gives 50.0 + 1000.0 + 0.0 = 1050.0, because intrest still holds
        // its default 0.0 here.
        totalAmountShippingCharges = Double.parseDouble("50.00") + Double.parseDouble(amount) + intrest;
        // 1050.0 / 100 * 2.5 = 26.25.
        intrest = ((totalAmountShippingCharges / 100) * 2.5);
        Log.d("intrestsss", String.valueOf(intrest));
        // 1050.0 + 26.25 = 1076.25.
        totalAmountWithShippingChargesAndIntrest = totalAmountShippingCharges+intrest;
        Log.d("finalamount", String.valueOf(totalAmountWithShippingChargesAndIntrest));
        // showwalletshare splits this text on spaces and parses the first token, so the number
        // must come first.
        totalAmount.setText(totalAmountWithShippingChargesAndIntrest + " ₹ ");

        // Runs asynchronously; its success callback stores the server balance and calls
        // showwalletshare again.
        getwalletbalance(mUtil.getString("EmailID"));

        // Shown from the cached balance now, and again when the server's balance arrives.
        showwalletshare();

        btnCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "COD" is sent in the payment-id field so the order endpoint records a cash
                // order.
                amountaccount("COD");
            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The wallet pays its share only when the screen shows one.
                if (!tvWalletAmount.getText().toString().startsWith("0 ")) {

                    // Same 10% share as showwalletshare; for a total of 1076.25 it is 107.625, so
                    // the first branch runs.
                    double temp_wallet_amount = (totalAmountWithShippingChargesAndIntrest / 100) * 10;

                    if (temp_wallet_amount<=200) {

                        Log.d("siva200","200");

                        // With a balance of "500", this gives 500 - 107.625 = 392.375.
                        double newWalletBalance = Double.parseDouble(walletamount)-temp_wallet_amount;

                        // Cached before the server replies; the reply's "amount" overwrites it on
                        // success.
                        mUtil.setString("wallets", String.valueOf(newWalletBalance));
                        wallwtAmountUpadte(String.valueOf(newWalletBalance));
                        // 1076.25 - 107.625 = 968.625 is passed on as the amount still to pay.
                        double amountToPay = totalAmountWithShippingChargesAndIntrest- temp_wallet_amount;
                        Intent intent = new Intent(PaymentActivity.this, PaymentOptions.class);
                        intent.putExtra("amount", String.valueOf(amountToPay));
                        startActivity(intent);

                    } else if(temp_wallet_amount>200) {

                        // Example: a total of 3000 gives a share of 300, capped at 200, so the
                        // balance drops by 200 and 2800 is passed on. This branch updates no local
                        // cache before the server call.
                        double newWalletBalance = Double.parseDouble(walletamount)-200;
                        double amountToPay = totalAmountWithShippingChargesAndIntrest-200;
                        wallwtAmountUpadte(String.valueOf(newWalletBalance));

                        Intent intent = new Intent(PaymentActivity.this, PaymentOptions.class);
                        intent.putExtra("amount", String.valueOf(amountToPay));
                        startActivity(intent);

                        Log.d("siva300", String.valueOf(amountToPay)+","+String.valueOf(temp_wallet_amount-200)+","+String.valueOf(totalAmountWithShippingChargesAndIntrest));
                    }
                } else {
                    // No wallet share is shown, so the whole grand total goes to PaymentOptions.
                    Intent intent = new Intent(PaymentActivity.this, PaymentOptions.class);
                    intent.putExtra("amount", String.valueOf(totalAmountWithShippingChargesAndIntrest));
                    startActivity(intent);
                }

            }

            // Sends the new balance for the stored email; the stored "wallets" value is replaced
            // by the server's "amount" field in both result codes.
            private void wallwtAmountUpadte(String newBalance) {
                if (Util.isNetworkAvailable(getApplicationContext())) {

                    mUtil.showProgressDialog(getApplicationContext());
                    ServiceOperations serviceLogin = mUtil.getBaseClassService(PaymentActivity.this, "temp2/temp");
                    serviceLogin.dwallets(mUtil.getString("EmailID"), newBalance,
                            new Callback<JsonObject>() {

                                @Override
                                public void success(JsonObject jsonObject, Response response) {
                                    mUtil.dismissDialog();
                                    // Gson's JsonElement.toString returns JSON text, so a numeric
                                    // code yields "1" or "0". A string code would keep its quotes
                                    // and match neither branch.
                                    String code = jsonObject.get("code").toString();
                                    if (code.equals("1")) {
                                        // Also stored as JSON text, so a string amount keeps its
                                        // quotes in preferences.
                                        mUtil.setString("wallets", jsonObject.get("amount").toString());

                                    } else if(code.equals("0")) {

                                        mUtil.setString("wallets", jsonObject.get("amount").toString());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.d("veera123", error.toString());
                                    mUtil.dismissDialog();
                                    mUtil.serviceCallFailermsg(error, PaymentActivity.this);
                                }
                            });
                } else {
                    mUtil.singelButtonAlertDialog(getApplicationContext(),getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
                    Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a share only when the balance is strictly greater than 10% of the total; the share is
     * capped at 200, and otherwise 0 is shown.
     */
    private void showwalletshare() {
        walletamount = mUtil.getString("wallets");
        Log.d("suresh", walletamount.toString());
        if (walletamount != null) {

            // up to 10% of the total can be paid from the wallet, capped at 200
            double temp_wallet_amount = (totalAmountWithShippingChargesAndIntrest / 100) * 10;
              // Example: a balance of 100 against a share of 107.625 fails this test, so 0 is
              // shown.
              if (Double.parseDouble(walletamount)>temp_wallet_amount) {

                  if (temp_wallet_amount<=200) {

                      tvWalletAmount.setText(String.valueOf(temp_wallet_amount) + " ₹ ");

                  } else if(temp_wallet_amount>200) {
                      // A total of 3000 with a balance of 500 shows 200.
                      tvWalletAmount.setText(String.valueOf(200) + " ₹ ");
                  }
            } else {
                      tvWalletAmount.setText(String.valueOf(0) + " ₹ ");
                  }

        }else {

            tvWalletAmount.setText(String.valueOf(0) + " ₹ ");

        }

        // Parses the leading numbers of the displayed texts: "1076.25 ₹ " minus "107.625 ₹ " gives
        // 968.625.
        String[] costTemp=totalAmount.getText().toString().split(" ");
        String[] walletTemp=tvWalletAmount.getText().toString().split(" ");
        Double amountToPay=Double.parseDouble(costTemp[0])-Double.parseDouble(walletTemp[0]);
        tvAmountToPay.setText(String.valueOf(amountToPay));
    }

    /**
     * Fetches the balance for the email and stores "wallet_balance" through getAsString, so no
     * JSON quotes are kept.
     */
    private void getwalletbalance(String email_id) {
        if(Util.isNetworkAvailable(PaymentActivity.this)){
            mUtil.showProgressDialog(PaymentActivity.this);
            ServiceOperations serviceLogin = mUtil.getBaseClassService(PaymentActivity.this,"temp2/temp");
            serviceLogin.walletbalance(email_id,
                    new Callback<JsonObject>() {

                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            mUtil.setString("wallets", jsonObject.get("wallet_balance").getAsString());
                            // Recomputes the share and the amount to pay using the fresh balance.
                            showwalletshare();
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            mUtil.serviceCallFailermsg(error, PaymentActivity.this);
                            mUtil.dismissDialog();

                        }
                    });
        }else{

            mUtil.singelButtonAlertDialog(PaymentActivity.this,getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the payment id, the grand total and the email as a URL-encoded form to orders.php,
     * then opens MainActivity when the reply's code is 1.
     */
    private void amountaccount(String paymentID) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String responses = null;


        nameValuePairs.add(new BasicNameValuePair("razorpayPaymentId", paymentID));

        nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(totalAmountWithShippingChargesAndIntrest)));
        nameValuePairs.add(new BasicNameValuePair("email_id", email));

        Log.d("siva12", nameValuePairs.toString());

        if(Util.isNetworkAvailable(PaymentActivity.this)){
            //http post
            InputStream is = null;

            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The request runs synchronously on the thread that calls this method, which here
                // is the click handler's thread.
                HttpPost httpPost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/orders.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

                Log.e("pass 1", "connection success ");
            } catch (Exception e) {
                Log.e("Fail 1", e.toString());
                Toast.makeText(getApplicationContext(), "Unable to reach the server. Please check your connection and try again.",
                        Toast.LENGTH_LONG).show();
                // Returning here keeps the read step from using a null stream.
                return;
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                responses = sb.toString();
                Log.e("pass 2", "connection success ");
            } catch (Exception e) {
                // If reading fails, responses stays null, the JSON parse below throws, and that
                // failure is logged as "Fail 3".
                Log.e("Fail 2", e.toString());
            }

            try {
                Log.d("result1234", responses);

                JSONObject obj = new JSONObject(responses);


                // JSONObject.getInt accepts a numeric code or a numeric string and throws if
                // "code" is absent.
                int i = obj.getInt("code");

                if (i == 1) {
                    Toast.makeText(getApplicationContext(), "order Places", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    // Any code other than 1 shows the failure message and keeps the user on this
                    // screen.
                    mUtil.serviceCallFailermsgerror("Payment Failed", this);
                    mUtil.dismissDialog();
                }
            } catch (Exception e) {
                Log.e("Fail 3", e.toString());
            }



        }else{

                mUtil.singelButtonAlertDialog(PaymentActivity.this,getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
                Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();

        }

    }
}
