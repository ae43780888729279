/*
 * Takes an amount from the user and hands it to the wallet payment screen. Tapping the send button
 * parses the entered text, formats it with two decimals and starts PaymentActivityWallets with it
 * under "amount"; the back image closes the screen with finish().
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelor.torbelor.R;

import java.util.Locale;

/**
 * Registers itself as the click listener for the send button; the back image has its own listener.
 */
public class PayMoneyToWallet extends AppCompatActivity implements View.OnClickListener {
    TextView edittextmoney;
    AppCompatButton sendMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money_to_wallet);

        edittextmoney = (EditText) findViewById(R.id.addmoney);
        sendMoney = (AppCompatButton) findViewById(R.id.btnmoney);
        ImageView imgBack=(ImageView)findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // finish() closes this screen and returns to the one below it in the back stack.
                finish();

            }
        });
        sendMoney.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The id check limits the handling to the send button.
        if (v.getId() == R.id.btnmoney) {
            // Shown with cents, so "250" becomes "250.00" and "250.5" becomes "250.50". An empty
            // or unreadable amount goes no further.
            String moneyAmount;
            try {
                // Locale.US fixes the decimal point, so the value reads "250.50" and not "250,50"
                // on devices with a comma locale. A negative entry such as "-5" passes as "-5.00".
                moneyAmount = String.format(Locale.US, "%.2f", Double.parseDouble(edittextmoney.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(),PaymentActivityWallets.class);
            Bundle bundle = new Bundle();

            // The formatted string, not the parsed number, is passed on.
            bundle.putString("amount", moneyAmount);
            intent.putExtras(bundle);
            startActivity(intent);

            // Shown whenever an amount goes on to payment.
            Toast.makeText(getApplicationContext(), "Correct Number", Toast.LENGTH_SHORT).show();


        }
    }

}
