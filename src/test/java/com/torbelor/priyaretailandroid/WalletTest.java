/*
 * Drives the wallet screens of a new shopper against the server the tests use. Server state is set
 * up with post() calls, screens are opened through the app's own menus and buttons, and the stored
 * balance is read back with balance(). The tests cover the transaction and cashback lists, the
 * add-money path from PaymentActivityWallets to CheckoutActivity, lists whose screen is gone
 * before the reply arrives, and what the app says when offline.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.torbelor.priyaretailandroid.Activities.Activities.CheckoutActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.PayMoneyToWallet;
import com.torbelor.priyaretailandroid.Activities.Activities.PaymentActivityWallets;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.Wallet;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.CashBacks;
import com.torbelor.priyaretailandroid.Activities.Fragments.WalletsFragment;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends ShopperTestBase {

    private static String balance(String email) {
        // Pulls the wallet_balance string out of the raw JSON reply, so
        // {"code":1,"wallet_balance":"40.00"} gives "40.00"; a reply without that key is returned
        // whole, so a mismatch shows the full reply in the assertion message.
        return post("walletbalance.php", "user_id", email).replaceAll(".*\"wallet_balance\":\"([^\"]*)\".*", "$1");
    }

    private Wallet openWallet(ShopOrExam home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        return follow(home, Wallet.class);
    }

    @Test
    public void walletShowsBalanceTransactionsAndCashbacks() {
        ShopOrExam home = newShopper("");
        for (String amount : new String[]{"100", "250"}) {
            // orders.php refuses an empty bag, so one product (id 2) goes in before each order;
            // the amount sent, not the bag, sets the order total and so the cashback.
            post("cartapi1.php", "user_id", email, "pid", "2");
            post("orders.php", "razorpayPaymentId", "COD", "amount", amount, "email_id", email);
        }
        // The two cashbacks of 2.00 and 5.00 leave the balance at 7.00, so setting it to 57 books
        // the 50.00 difference as "Added to wallet", which is the newest and therefore first
        // transaction.
        post("dwallets.php", "email_id", email, "amount", "57");

        final Wallet wallet = openWallet(home);
        waitFor(() -> text(wallet.findViewById(R.id.wallets)).contains("57.00"));
        final ListView transactions = wallet.findViewById(R.id.wallets_listview);
        final ListView cashbacks = wallet.findViewById(R.id.cahs_back_list_view);
        waitFor(() -> transactions.getAdapter() != null && cashbacks.getAdapter() != null);
        String shown = rowTexts(transactions);
        assertEquals(shown, 3, transactions.getAdapter().getCount());
        assertTrue(shown, shown.startsWith("Added to wallet\n50.00 \u20b9\n|"));
        assertTrue(shown, shown.contains("Cashback on order") && shown.contains("5.00 \u20b9") && shown.contains("2.00 \u20b9"));
        ((ViewPager) wallet.findViewById(R.id.viewpager)).setCurrentItem(1);
        shown = rowTexts(cashbacks);
        assertEquals(shown, 2, cashbacks.getAdapter().getCount());
        // Newest first: the 5.00 from the 250 order comes before the 2.00 from the 100 order.
        assertTrue(shown, shown.matches("Cashback on order #\\d+\n5.00 \u20b9\n\\|Cashback on order #\\d+\n2.00 \u20b9\n\\|"));
    }

    @Test
    public void addMoneyReachesCheckoutAndOnlyAPaymentRaisesTheBalance() {
        ShopOrExam home = newShopper("");
        post("dwallets.php", "email_id", email, "amount", "40");
        Wallet wallet = openWallet(home);
        click(wallet, R.id.add_money_wallet);
        PayMoneyToWallet pay = follow(wallet, PayMoneyToWallet.class);
        // With the amount field still empty, the screen only shows a toast and starts no activity.
        click(pay, R.id.btnmoney);
        assertEquals("Enter Valid Amount", toast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        type(pay, R.id.addmoney, "250.5");
        click(pay, R.id.btnmoney);
        // 250.5 is passed on as the two-decimal string "250.50".
        assertEquals("250.50", follow(pay, PaymentActivityWallets.class).getIntent().getStringExtra("amount"));
        type(pay, R.id.addmoney, "250");
        click(pay, R.id.btnmoney);
        PaymentActivityWallets payment = follow(pay, PaymentActivityWallets.class);
        assertTrue(text(payment), text(payment).contains("250.00 \u20b9"));
        click(payment, R.id.pay_btn);
        final CheckoutActivity checkout = follow(payment, CheckoutActivity.class);
        assertTrue(text(checkout), text(checkout).contains("250.00 \u20b9"));
        // The checkout reports onPaymentError later, posted to the main looper, so the failure
        // text has to be waited for; the balance must still be the 40.00 set above.
        waitFor(() -> text(checkout).contains("Payment Failed"));
        assertEquals("40.00", balance(email));

        // A successful payment is simulated by calling the callback directly; 40.00 plus 250.00
        // gives the expected 290.00.
        checkout.onPaymentSuccess("pay_test_1");
        waitFor(() -> "Money added to wallet".equals(toast()));
        assertEquals("290.00", balance(email));
        Wallet after = follow(checkout, Wallet.class);
        waitFor(() -> text(after.findViewById(R.id.wallets)).contains("290.00"));
    }

    @Test
    public void walletAndBagListsLeftBeforeTheirReplyLetItPass() {
        newShopper("");
        // Each list fragment is added to a bare host that is destroyed right after, before the
        // server's reply arrives; the loop passes only if the latest dialog still ends up closed
        // and nothing fails when the late reply is handled.
        for (Fragment list : new Fragment[]{new CashBacks(), new WalletsFragment(), new BagFragment()}) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            host.pause().stop().destroy();
            waitFor(() -> !latestDialog().isShowing());
        }
    }

    @Test
    public void offlineTheWalletAndAPaidTopUpSaySoAndChangeNothing() {
        newShopper("");
        // Opened while still online, with the extras of an 80.00 wallet top-up.
        CheckoutActivity checkout = start(CheckoutActivity.class, new Intent().putExtra("type", "wallet").putExtra("amount", "80.00"));
        offline();
        Wallet wallet = start(Wallet.class, new Intent());
        assertEquals(wallet.getString(R.string.networkmessage), dialog());
        assertEquals("Connect Your Internet", toast());
        // Offline, even a successful payment only gives the toast and books nothing, so the server
        // still holds 0.00.
        checkout.onPaymentSuccess("pay_test_1");
        assertEquals("Connect Your Internet", toast());
        assertEquals("0.00", balance(email));
    }
}
