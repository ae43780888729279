/*
 * Shows the exam fee from the intent and opens Razorpay checkout at once through
 * CheckoutActivity.startPayment, with this activity as the PaymentResultListener that receives the
 * outcome. A reported payment triggers examusers with the stored email, "success" and the exam id,
 * and the screen closes when that call succeeds. A payment error only logs, updates the status
 * text and shows a toast. The email must be read from preferences before checkout opens, because
 * checkout prefills it and the registration reuses it.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pays the exam fee ("examFee" extra) through Razorpay checkout. After a payment the user is
 * registered for the exam ("examid" extra) and goes back to the exam's terms screen, where
 * Pay now then opens the exam.
 */
public class CardPayment extends AppCompatActivity implements PaymentResultListener {
    private static final String TAG = CardPayment.class.getSimpleName();
    TextView examFeeAmount, paymentStatus;
    String examId, examFee, email;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
        setTitle("Exam Fee");
        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());
        email = Util.getString("EmailID");

        examId = getIntent().getStringExtra("examid");
        examFee = getIntent().getStringExtra("examFee");

        examFeeAmount = (TextView) findViewById(R.id.exam_fee_amount);
        paymentStatus = (TextView) findViewById(R.id.payment_status);
        // A missing "examFee" extra is shown as "null ₹ ", and startPayment then fails to parse it
        // and calls onPaymentError.
        examFeeAmount.setText(examFee + " ₹ ");

        CheckoutActivity.startPayment(CardPayment.this, "Exam fee", examFee, email);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Set before registering, so it reads as successful even when the examusers call later
        // fails.
        paymentStatus.setText("Payment Successful");
        // Without network the registration is not sent; only the alert and toast appear.
        if (Util.isNetworkAvailable(CardPayment.this)) {
            mUtil.showProgressDialog(CardPayment.this);
            ServiceOperations apiService = mUtil.getBaseClassService(CardPayment.this, "temp2/temp");
            apiService.examusers(email, "success", examId, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    // The reply body is not checked; any successful response counts as registered.
                    mUtil.dismissDialog();
                    Toast.makeText(getApplicationContext(), "Registered for the exam", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsgerror(error.toString(), CardPayment.this);
                    mUtil.dismissDialog();
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(CardPayment.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        // When startPayment could not build its options, code is 0 and response holds the
        // exception text.
        Log.d(TAG, code + " " + response);
        paymentStatus.setText("Payment Failed");
        Toast.makeText(getApplicationContext(), "Payment Failed", Toast.LENGTH_LONG).show();
    }
}
