/*
 * Passes an amount through unchanged. The "amount" extra read in onCreate is displayed and then
 * forwarded with type "checkout" to CheckoutActivity, which parses and charges it and places the
 * bag as an order once paid.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.torbelor.torbelor.R;

/**
 * Shows the amount left to pay after the wallet share (PaymentActivity's "amount" extra) and
 * continues to online checkout with it.
 */
public class PaymentOptions extends AppCompatActivity implements View.OnClickListener {
    TextView payableAmount;
    AppCompatButton payOnline;
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        setTitle("Payment Options");

        amount = getIntent().getStringExtra("amount");

        payableAmount = (TextView) findViewById(R.id.payable_amount);
        payOnline = (AppCompatButton) findViewById(R.id.btn_pay_online);
        // A missing extra displays as "null ₹ " and makes checkout report a failed payment.
        payableAmount.setText(amount + " ₹ ");
        payOnline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay_online) {
            Intent intent = new Intent(PaymentOptions.this, CheckoutActivity.class);
            intent.putExtra("type", "checkout");
            intent.putExtra("amount", amount);
            // This screen is not finished, so backing out of checkout returns here.
            startActivity(intent);
        }
    }
}
