/*
 * Takes a shopper from the bag through address choice and the two billing screens, PaymentActivity
 * and NewPaymentActivity, and checks totals, wallet share, coupon and cash on delivery. Each test
 * starts a fresh shopper and fills the bag by product id. follow from the test base gets the
 * activity that a tap started. Stored state is checked by posting to server endpoints and matching
 * parts of their JSON replies, for example "[]" when nothing was saved.
 */
package com.torbelor.priyaretailandroid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.CheckoutActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.NewPaymentActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.PaymentActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.PaymentOptions;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.UserAddressActivity;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place order: saved addresses and slots, a new address, the two billing screens. */
public class CheckoutTest extends ShopperTestBase {

    /**
     * Opens the address form with the given intent and fills every field, but leaves the save tap
     * to the caller so that a test can first try an empty city.
     */
    private static ShippingAddress fillAddress(Intent intent, String first, String city) {
        ShippingAddress form = start(ShippingAddress.class, intent);
        type(form, R.id.input_first_name, first);
        type(form, R.id.input_last_name, "Kumar");
        type(form, R.id.input_address, "12 Main Road");
        type(form, R.id.input_country, "India");
        type(form, R.id.input_city, city);
        type(form, R.id.input_pincode, "411001");
        type(form, R.id.input_mobile_no, "9000012345");
        return form;
    }

    /**
     * Text of a TextView in the given activity.
     */
    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Place order from the bag must open the saved-address list.
     */
    private UserAddressActivity placeOrder(ShopOrExam home) {
        openBag(home).getView().findViewById(R.id.place_order).performClick();
        return follow(home, UserAddressActivity.class);
    }

    @Test
    public void placeOrderListsSavedAddressesWithTheServersSlotsAndAChosenSlotOpensBilling() {
        ShopOrExam home = newShopper("");
        // Saves two addresses first; each save finishes the form without opening another screen.
        for (String[] a : new String[][]{{"Asha", "Pune"}, {"Ravi", "Delhi"}}) {
            ShippingAddress form = fillAddress(new Intent(), a[0], a[1]);
            click(form, R.id.btn_save_address);
            waitFor(form::isFinishing);
            assertNull(shadowOf(form).getNextStartedActivity());
        }
        // Tomato 20 + Carrot 30 gives the 50.0 total that is passed on to the new-address form
        // below.
        addToBag("2", "4");
        UserAddressActivity addresses = placeOrder(home);
        // Waits until the latest dialog is no longer showing, so the address list has loaded.
        waitFor(() -> !latestDialog().isShowing());
        RecyclerView list = addresses.findViewById(R.id.order_list);
        // Lays out the RecyclerView by hand so its children exist for text() and getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        String rows = text(list);
        assertTrue(rows, rows.contains("Asha Kumar") && rows.contains("12 Main Road, Pune, India - 411001") && rows.contains("Ravi Kumar"));

        click(addresses, R.id.btnshp);
        assertEquals("50.0", follow(addresses, ShippingAddress.class).getIntent().getStringExtra("totalamount"));

        // Deliver-here on the second address lists three delivery slots in a dialog; picking one
        // opens NewPaymentActivity.
        list.getChildAt(1).findViewById(R.id.btn_deliver_here).performClick();
        AlertDialog slots = (AlertDialog) latestDialog();
        assertEquals(3, slots.getListView().getAdapter().getCount());
        assertEquals("Tomorrow 7 AM - 10 AM  0 \u20b9", slots.getListView().getAdapter().getItem(1));
        slots.getListView().performItemClick(null, 1, 1);
        follow(addresses, NewPaymentActivity.class);
    }

    @Test
    public void newAddressLeadsToBillingWithTheWalletShareThenPayOrCashOnDelivery() {
        ShopOrExam home = newShopper(DEMO_MOBILE);   // wallet 50
        addToBag("7", "7", "4");                    // 350.00
        UserAddressActivity addresses = placeOrder(home);
        click(addresses, R.id.btnshp);
        ShippingAddress form = fillAddress(follow(addresses, ShippingAddress.class).getIntent(), "Asha", "");
        // An empty city is refused with a toast, and the server holds no address.
        click(form, R.id.btn_save_address);
        assertEquals("Enter City", toast());
        assertEquals("[]", post("useraddress.php", "user_id", email));

        type(form, R.id.input_city, "Pune");
        click(form, R.id.btn_save_address);
        // Once saved, the form opens PaymentActivity and the server holds the Pune address.
        PaymentActivity billing = follow(form, PaymentActivity.class);
        assertTrue(post("useraddress.php", "user_id", email).contains("Pune"));
        // 350 + 50 shipping, plus 2.5 % fee = 410; the wallet pays 10 % of it
        waitFor(() -> shown(billing, R.id.walletAmount).equals("41.0 ₹ "));
        assertEquals("350.0 ₹ ", shown(billing, R.id.amount));
        assertEquals("50.00 ₹ ", shown(billing, R.id.shipping_amount));
        assertEquals("410.0 ₹ ", shown(billing, R.id.sender));
        // 410 − 41 = 369 is left to pay after the wallet share.
        assertEquals("369.0", shown(billing, R.id.amount_to_pay));

        // Pay passes 369 to the options screen; paying online opens CheckoutActivity with type
        // "checkout".
        click(billing, R.id.pay_btn);
        PaymentOptions options = follow(billing, PaymentOptions.class);
        assertEquals("369.0 ₹ ", shown(options, R.id.payable_amount));
        click(options, R.id.btn_pay_online);
        assertEquals("checkout", follow(options, CheckoutActivity.class).getIntent().getStringExtra("type"));

        // Cash on delivery from the same billing screen places the order, and the server records
        // the full 410.00, not 369.
        click(billing, R.id.cash_on_delevery_btn);
        assertEquals("order Places", toast());
        follow(billing, MainActivity.class);
        assertTrue(post("ordersapi.php", "user_id", email).contains("\"total\":\"410.00\""));
    }

    @Test
    public void withoutWalletShareTheWholeTotalIsPaidAndTheServerWalletPaysTheShareShown() {
        newShopper("");
        // Billing opened directly with 350.0 and an empty wallet: the share is 0, so 350 + 50 + 10
        // = 410.0 is payable.
        PaymentActivity billing = start(PaymentActivity.class, new Intent().putExtra("totalamount", "350.0"));
        waitFor(() -> !latestDialog().isShowing());
        assertEquals("0 ₹ ", shown(billing, R.id.walletAmount));
        click(billing, R.id.pay_btn);
        assertEquals("410.0 ₹ ", shown(follow(billing, PaymentOptions.class), R.id.payable_amount));

        // Puts 500 in the wallet on the server.
        post("dwallets.php", "email_id", email, "amount", "500");
        // 2950 + 50 shipping = 3000, plus 2.5 % = 3075; the share shown is 200, so 3075 − 200 =
        // 2875 is payable and the balance falls from 500 to 300.
        PaymentActivity big = start(PaymentActivity.class, new Intent().putExtra("totalamount", "2950.0"));
        waitFor(() -> shown(big, R.id.walletAmount).equals("200 ₹ "));
        click(big, R.id.pay_btn);
        assertEquals("2875.0 ₹ ", shown(follow(big, PaymentOptions.class), R.id.payable_amount));
        waitFor(() -> post("walletbalance.php", "user_id", email).contains("\"300.00\""));
        waitFor(() -> "300.0".equals(Util.getString("wallets"))); // the app has the reply too

        // 350 again: the share is 41, as with a wallet of 50, so 369 is payable and the balance
        // falls from 300 to 259.
        PaymentActivity small = start(PaymentActivity.class, new Intent().putExtra("totalamount", "350.0"));
        waitFor(() -> !latestDialog().isShowing()); // the server's balance, not the cached one
        assertEquals("41.0 ₹ ", shown(small, R.id.walletAmount));
        click(small, R.id.pay_btn);
        assertEquals("369.0 ₹ ", shown(follow(small, PaymentOptions.class), R.id.payable_amount));
        waitFor(() -> post("walletbalance.php", "user_id", email).contains("\"259.00\""));
    }

    @Test
    public void untilItsTotalsLoadBillingFetchesThemAgainInsteadOfPayingOrOrdering() {
        newShopper("");
        addToBag("7", "7");                          // 378.0 in all
        // Keeps the current network info so that it can be restored after both screens have
        // started.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Both billing screens start offline, so their totals do not load.
        offline();
        NewPaymentActivity pay = start(NewPaymentActivity.class, new Intent());
        NewPaymentActivity cod = start(NewPaymentActivity.class, new Intent());
        // With the connection back, the pay and cash-on-delivery taps fetch the totals instead of
        // opening a screen or placing an order.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(pay, R.id.pay_btn);
        click(cod, R.id.cash_on_delevery_btn);
        waitFor(() -> shown(pay, R.id.sender).equals("378.0") && shown(cod, R.id.sender).equals("378.0"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("[]", post("ordersapi.php", "user_id", email));
    }

    @Test
    public void billingShowsServerTotalsACouponLowersThemAndCashOnDeliveryOpensOrders() {
        newShopper("");
        addToBag("7", "7");                          // 320.00
        NewPaymentActivity billing = start(NewPaymentActivity.class, new Intent());
        // 378.0 = 320.00 + 8.0 internet charges (2.5 % of 320) + 50.
        waitFor(() -> shown(billing, R.id.sender).equals("378.0"));
        assertEquals("320.00", shown(billing, R.id.amount));
        assertEquals("8.0", shown(billing, R.id.internet_charges));

        // The code is typed in lower case and shown in upper case; SAVE10 takes 32.00, 10 % of
        // 320, off: 378 − 32 = 346.0.
        type(billing, R.id.apply_code_edit_text, "save10");
        click(billing, R.id.apply_coupon_btn);
        waitFor(() -> shown(billing, R.id.sender).equals("346.0"));
        assertEquals("Coupon SAVE10 applied, you save Rs 32.00", shown(billing, R.id.offer_amount));

        click(billing, R.id.cash_on_delevery_btn);
        // Cash on delivery shows a confirmation AlertDialog; its OK opens Orders, the server's bag
        // is empty, and the order is stored at 346.00.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog placed = (AlertDialog) latestDialog();
        assertEquals("Order placed Successfully", ((TextView) placed.findViewById(android.R.id.message)).getText().toString());
        placed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(billing, Orders.class);
        assertEquals("[]", post("bag.php", "user_id", email));
        assertTrue(post("ordersapi.php", "user_id", email).contains("\"total\":\"346.00\""));
    }

    @Test
    public void anEmptyCouponCodeIsInvalidAndCashOnDeliveryOfAnEmptyBagFails() {
        newShopper("");
        NewPaymentActivity billing = start(NewPaymentActivity.class, new Intent());
        // An empty bag gives a total of 0.0.
        waitFor(() -> shown(billing, R.id.sender).equals("0.0"));
        // Applying with no code typed shows the invalid-coupon message.
        click(billing, R.id.apply_coupon_btn);
        assertEquals("InValid Coupon Code", shown(billing, R.id.offer_amount));

        // Cash on delivery of an empty bag fails in a dialog; billing stays open and starts
        // nothing.
        click(billing, R.id.cash_on_delevery_btn);
        waitFor(() -> "Payment Failed".equals(dialog()));
        assertFalse(billing.isFinishing());
        assertNull(shadowOf(billing).getNextStartedActivity());
    }
}
