package com.torbelor.priyaretailandroid.Activities.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Online payment through Razorpay checkout. The "type" extra says what the payment is for:
 * "checkout" places the bag as an order, "wallet" adds the amount to the wallet balance,
 * "package" activates the package given by "packageid", and "packageextra" (the extra for a
 * selection over the package's limit) places that package's order. Nothing is ordered or
 * credited unless checkout reports a payment.
 */
public class CheckoutActivity extends AppCompatActivity implements PaymentResultListener {
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    TextView checkoutAmount, paymentStatus;
    String type, amount, packageId, email;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        setTitle("Checkout");
        mUtil = new Util();
        mUtil.getSharedpreferences(getApplicationContext());
        email = mUtil.getString("EmailID");

        type = getIntent().getStringExtra("type");
        amount = getIntent().getStringExtra("amount");
        // Only the "package" and "packageextra" types carry a package id.
        packageId = getIntent().getStringExtra("packageid");

        checkoutAmount = (TextView) findViewById(R.id.checkout_amount);
        paymentStatus = (TextView) findViewById(R.id.payment_status);
        checkoutAmount.setText(amount + " ₹ ");

        startPayment(CheckoutActivity.this, type, amount, email);
    }

    /**
     * Opens Razorpay checkout for the amount, which reports back to the activity's
     * PaymentResultListener callbacks. CardPayment pays the exam fee through it too.
     */
    static <A extends Activity & PaymentResultListener> void startPayment(A activity, String description, String amount, String email) {
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", activity.getResources().getString(R.string.app_name));
            options.put("description", description);
            options.put("currency", "INR");
            // Razorpay takes the amount in paise. Text that is not a number (an amount of "null",
            // or "250.5.00" from the wallet screen) throws here and counts as a failed payment.
            options.put("amount", Math.round(Double.parseDouble(amount) * 100));
            JSONObject prefill = new JSONObject();
            prefill.put("email", email);
            options.put("prefill", prefill);
            checkout.open(activity, options);
        } catch (Exception e) {
            activity.onPaymentError(0, e.toString());
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        paymentStatus.setText("Payment Successful");
        if ("wallet".equals(type)) {
            addmoneytowallet();
        } else if ("package".equals(type) || "packageextra".equals(type)) {
            packagepaid();
        } else {
            placeorder(razorpayPaymentId);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        Log.d(TAG, code + " " + response);
        paymentStatus.setText("Payment Failed");
        Toast.makeText(getApplicationContext(), "Payment Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Places the bag as an order, with the Razorpay payment id where a cash order sends "COD".
     */
    private void placeorder(String razorpayPaymentId) {
        if (Util.isNetworkAvailable(CheckoutActivity.this)) {
            mUtil.showProgressDialog(CheckoutActivity.this);
            ServiceOperations mHomeApi = mUtil.getBaseClassService(CheckoutActivity.this, "temp2/temp");
            mHomeApi.orderscod(razorpayPaymentId, amount, email, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject type1body, Response response) {
                    mUtil.dismissDialog();
                    int code = type1body.get("code").getAsInt();
                    if (code == 1) {
                        Toast.makeText(getApplicationContext(), "Order placed Successfully", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(CheckoutActivity.this, Orders.class));
                        finish();
                    } else {
                        mUtil.serviceCallFailermsgerror("Order not placed", CheckoutActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsgerror(error.toString(), CheckoutActivity.this);
                    mUtil.dismissDialog();
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(CheckoutActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * dwallets sets the balance, so the current balance is fetched first and the paid amount is
     * added to it.
     */
    private void addmoneytowallet() {
        if (Util.isNetworkAvailable(CheckoutActivity.this)) {
            mUtil.showProgressDialog(CheckoutActivity.this);
            ServiceOperations serviceLogin = mUtil.getBaseClassService(CheckoutActivity.this, "temp2/temp");
            serviceLogin.walletbalance(email, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    mUtil.dismissDialog();
                    double balance = Double.parseDouble(jsonObject.get("wallet_balance").getAsString());
                    double newBalance = balance + Double.parseDouble(amount);
                    updatewallet(String.valueOf(newBalance));
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, CheckoutActivity.this);
                    mUtil.dismissDialog();
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(CheckoutActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    private void updatewallet(String newBalance) {
        mUtil.showProgressDialog(CheckoutActivity.this);
        ServiceOperations serviceLogin = mUtil.getBaseClassService(CheckoutActivity.this, "temp2/temp");
        serviceLogin.dwallets(email, newBalance, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                mUtil.dismissDialog();
                String code = jsonObject.get("code").toString();
                if (code.equals("1")) {
                    // Cached the same way PaymentActivity caches the balance dwallets returns.
                    mUtil.setString("wallets", jsonObject.get("amount").toString());
                    Toast.makeText(getApplicationContext(), "Money added to wallet", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(CheckoutActivity.this, Wallet.class));
                    finish();
                } else {
                    mUtil.serviceCallFailermsgerror("Wallet not updated", CheckoutActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mUtil.serviceCallFailermsg(error, CheckoutActivity.this);
                mUtil.dismissDialog();
            }
        });
    }

    /**
     * "package" activates the package; "packageextra" places its order with the confirmation
     * PaiedProducts sends, now that the extra is paid, and opens the package orders.
     */
    private void packagepaid() {
        if (Util.isNetworkAvailable(CheckoutActivity.this)) {
            mUtil.showProgressDialog(CheckoutActivity.this);
            ServiceOperations mService = mUtil.getBaseClassService(CheckoutActivity.this, "temp2/temp");
            if ("package".equals(type)) {
                mService.packageactive(packageId, "success", email, this.<JsonObject>opens("Package Activated", MainActivity.class));
            } else {
                mService.packageorders(packageId, email, "Yes", this.<JsonArray>opens("Order placed Successfully", PackagesOrders.class));
            }
        } else {
            mUtil.singelButtonAlertDialog(CheckoutActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    /** Once the package call answers, shows the message and opens the next screen. */
    private <T> Callback<T> opens(final String message, final Class<?> next) {
        return new Callback<T>() {
            @Override
            public void success(T body, Response response) {
                mUtil.dismissDialog();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                startActivity(new Intent(CheckoutActivity.this, next));
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                mUtil.serviceCallFailermsg(error, CheckoutActivity.this);
                mUtil.dismissDialog();
            }
        };
    }
}
