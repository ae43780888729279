// A plain stand-in for Razorpay's com.razorpay.PaymentResultListener, not the real library: the
// callbacks an Activity implements to hear how a checkout ended.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
