/*
 * Robolectric tests for online payment. A bag checkout, a wallet top-up and a package purchase
 * each reach CheckoutActivity, whose payment first reports failure. Only a later onPaymentSuccess
 * call makes the server record the order, the balance or the active package. Each case reads the
 * server with post both before and after the reported payment, confirming that the failure left
 * nothing behind.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.CheckoutActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.NewPaymentActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.PackageDetails;
import com.torbelor.priyaretailandroid.Activities.Activities.PaymentActivityWallets;
import com.torbelor.priyaretailandroid.Activities.Activities.Wallet;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Online payment: the Razorpay stand-in answers unpaid; only the test reports a payment as made. */
public class PaymentTest extends ShopperTestBase {

    private static void failsUnpaid(CheckoutActivity checkout) {
        // The test waits for the failure toast and then checks that the status view on screen says
        // the same.
        waitFor(() -> "Payment Failed".equals(toast()));
        assertEquals("Payment Failed", ((TextView) checkout.findViewById(R.id.payment_status)).getText().toString());
    }

    @Test
    public void unpaidCheckoutOrdersNothingAndAReportedPaymentPlacesTheOrder() {
        newShopper("");
        addToBag("2", "7");                          // 180 + 50 + 4.5 = 234.5
        NewPaymentActivity billing = start(NewPaymentActivity.class, new Intent());
        // The billing screen fills the amount asynchronously; it shows 234.5 with no trailing
        // zero, while the server later stores 234.50.
        waitFor(() -> ((TextView) billing.findViewById(R.id.sender)).getText().toString().equals("234.5"));
        click(billing, R.id.pay_btn);
        CheckoutActivity checkout = follow(billing, CheckoutActivity.class);
        assertEquals("234.5 ₹ ", ((TextView) checkout.findViewById(R.id.checkout_amount)).getText().toString());
        failsUnpaid(checkout);
        // An empty JSON array: the failed payment placed no order.
        assertEquals("[]", post("ordersapi.php", "user_id", email));

        checkout.onPaymentSuccess("pay_test_1");
        follow(checkout, Orders.class);
        assertEquals("Order placed Successfully", toast());
        assertTrue(post("ordersapi.php", "user_id", email).contains("\"total\":\"234.50\",\"status\":\"Paid\""));
        // Placing the order also empties the bag.
        assertEquals("[]", post("bag.php", "user_id", email));
    }

    @Test
    public void walletMoneyAndAPackageComeOnlyWithAReportedPayment() {
        newShopper("");
        // The amount extra sets the 250.00 top-up that is carried through to checkout.
        PaymentActivityWallets topUp = start(PaymentActivityWallets.class, new Intent().putExtra("amount", "250.00"));
        click(topUp, R.id.pay_btn);
        CheckoutActivity wallet = follow(topUp, CheckoutActivity.class);
        failsUnpaid(wallet);
        // The balance stays at 0.00 until the payment is reported.
        assertTrue(post("walletbalance.php", "user_id", email).contains("\"0.00\""));
        wallet.onPaymentSuccess("pay_test_1");
        follow(wallet, Wallet.class);
        assertEquals("Money added to wallet", toast());
        assertTrue(post("walletbalance.php", "user_id", email).contains("\"250.00\""));

        PackageDetails pack = start(PackageDetails.class, new Intent().putExtra("package_id", "1"));
        ListView rows = pack.findViewById(R.id.package_details);
        waitFor(() -> rows.getAdapter() != null);
        // The submit button lives in a row of the details list, so row 0's view is built from the
        // adapter and its button is clicked.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.package_submit).performClick();
        CheckoutActivity checkout = follow(pack, CheckoutActivity.class);
        failsUnpaid(checkout);
        // checkpackage answers code 2 before the payment and code 1 after it.
        assertTrue(post("checkpackage.php", "user_id", email, "package_id", "1").contains("\"code\":2"));
        checkout.onPaymentSuccess("pay_test_1");
        follow(checkout, MainActivity.class);
        assertEquals("Package Activated", toast());
        assertTrue(post("checkpackage.php", "user_id", email, "package_id", "1").contains("\"code\":1"));
    }
}
