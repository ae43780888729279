// A plain stand-in for Razorpay's com.razorpay.Checkout, not the real library: there is no billing
// service here, so every checkout answers unpaid. open() reports to the Activity, when it
// implements PaymentResultListener, that no payment was made. It has just the members the app calls.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    /** Razorpay's error code for a checkout that ended without a payment. */
    private static final int PAYMENT_CANCELED = 0;

    public Checkout() {
    }

    /**
     * Like the real checkout, the result arrives later on the main thread, not inside this call.
     */
    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_CANCELED,
                        "No payment was made: no billing service is available (Razorpay checkout stand-in)");
            }
        });
    }
}
