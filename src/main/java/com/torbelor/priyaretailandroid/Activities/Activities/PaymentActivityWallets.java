/*
 * Reuses the payment layout to show one amount taken from the "amount" intent extra. The shipping,
 * amount and tax rows and the cash-on-delivery button are hidden. Pay forwards to CheckoutActivity
 * with type "wallet" and the same amount string. amountaccount posts an order form to the same
 * orders.php endpoint as PaymentActivity, sending the amount string unchanged.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelor.torbelor.R;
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

public class PaymentActivityWallets extends Activity {
    private static final String TAG = PaymentActivityWallets.class.getSimpleName();
    private WebView webview;
    private ViewGroup outerBox;
    private JSONObject payload;
    private Activity activity;


    TextView totalAmount;
    /**
     * These are the layout rows, not the text views, so whole rows can be hidden.
     */
    LinearLayout tax,shippingamount,amounts;
    String amount,email;
    TextView btnPay,btnCod;
    private Util mUtil ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        webview = (WebView) findViewById(R.id.payment_webview);
        outerBox = (ViewGroup)findViewById(R.id.outerbox);
        totalAmount=(TextView)findViewById(R.id.sender);
        shippingamount=(LinearLayout)findViewById(R.id.layout_shipping_charges);
        amounts=(LinearLayout)findViewById(R.id.layout_amount);
        tax=(LinearLayout)findViewById(R.id.layout_tax);

        shippingamount.setVisibility(View.GONE);
        amounts.setVisibility(View.GONE);
        tax.setVisibility(View.GONE);



        // The "amount" extra is shown and forwarded as given, with no shipping charge or 2.5%
        // charge added.
        amount=getIntent().getExtras().getString("amount");

        totalAmount.setText(amount+" ₹ ");
        btnPay= (TextView) findViewById(R.id.pay_btn);
        btnCod= (TextView) findViewById(R.id.cash_on_delevery_btn);
        btnCod.setVisibility(View.GONE);
        mUtil =new Util();
        mUtil.getSharedpreferences(getApplicationContext());
        email=mUtil.getString("EmailID");

         btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent i=new Intent(PaymentActivityWallets.this,CheckoutActivity.class);
                // The "wallet" type and the unparsed amount string are handed to CheckoutActivity.
                i.putExtra("type","wallet");
                i.putExtra("amount",amount);
                startActivity(i);
            }
        });



    }


    /**
     * Builds the same form as PaymentActivity.amountaccount, but sends the intent's amount string
     * rather than a computed total.
     */
    private void amountaccount(String paymentID) {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String responses=null;


        nameValuePairs.add(new BasicNameValuePair("razorpayPaymentId",paymentID));

        nameValuePairs.add(new BasicNameValuePair("amount",String.valueOf(amount)));
        nameValuePairs.add(new BasicNameValuePair("email_id",email));

        Log.d("siva12",nameValuePairs.toString());

        if(Util.isNetworkAvailable(PaymentActivityWallets.this)){
            //http post
            InputStream is = null;

            try{
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/orders.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

                Log.e("pass 1", "connection success ");
            }
            catch(Exception e)            {
                Log.e("Fail 1", e.toString());
                // There is no return here, so execution reaches the read step with a null stream.
                // That read fails and is logged, responses stays null, and the parse step fails
                // into its own catch.
                Toast.makeText(getApplicationContext(), "Invalid IP Address",
                        Toast.LENGTH_LONG).show();
            }

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                is.close();
                responses = sb.toString();
                Log.e("pass 2", "connection success ");
            }
            catch(Exception e)
            {
                Log.e("Fail 2", e.toString());
            }

            try
            {
                Log.d("result1234",responses);

                JSONObject obj = new JSONObject(responses);


                // Code 1 opens MainActivity; any other code shows "Payment Failed".
                int i=obj.getInt("code");

                if(i==1)
                {
                    Toast.makeText(getApplicationContext(),"order Placed",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                else
                {
                    mUtil.serviceCallFailermsgerror("Payment Failed", this);
                    mUtil.dismissDialog();
                }
            } catch(Exception e)
            {
                Log.e("Fail 3", e.toString());
            }
        }else{

            mUtil.singelButtonAlertDialog(PaymentActivityWallets.this,getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();

        }
    }
}
