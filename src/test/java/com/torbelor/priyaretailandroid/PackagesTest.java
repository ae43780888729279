/*
 * Robolectric tests for grocery packages: opening a package from the home pager, reserving and
 * activating it through checkout, choosing products within group limits, ordering with a shipping
 * address, listing package orders with an exchange, and behaviour when offline. Each test creates
 * a fresh shopper with newShopper. Several then set server state directly through post calls
 * (activate, packageincrease, packageorders) before opening any screen. Afterwards they read the
 * server back with checkpackage, packageproducts or showorders to confirm what the UI sent.
 * Screens are taken with follow after the click that starts them, and asynchronous loads are
 * awaited with waitFor.
 */
package com.torbelor.priyaretailandroid;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torbelor.priyaretailandroid.Activities.Activities.CheckoutActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.OrderDetailsActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.PackageDetails;
import com.torbelor.priyaretailandroid.Activities.Activities.PackagesOrders;
import com.torbelor.priyaretailandroid.Activities.Activities.PaidProductsShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Activities.PaiedProducts;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackagesTest extends ShopperTestBase {

    /** Taps the home pager's page at the position (pages follow the server's package order). */
    private static void tapPackage(MainActivity main, int position) {
        final ViewPager pager = main.findViewById(R.id.home_view_pager);
        // Page offsets mean nothing until the pager has an adapter and more than one child laid
        // out.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side one pager width apart, so the page for a position has its
            // left edge at position times width; position 0 is the page at left 0.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).findViewById(R.id.imageView).performClick();
            }
        }
    }

    private static String checkpackage(String email) {
        // Returns the server's raw JSON for package 1 and this email; tests match substrings such
        // as a pending status or code 1 and code 2.
        return post("checkpackage.php", "package_id", "1", "email_id", email);
    }

    private static void activate(String email) {
        // Marks package 1 as paid for the user directly on the server, skipping checkout, so a
        // test can start on the paid-products screens.
        post("packageactive.php", "package_id", "1", "transaction_status", "success", "user_id", email);
    }

    /** The child row of the expanded product list that shows the product. */
    private static View productRow(ExpandableListView list, String product) {
        // Only children that are currently laid out are searched, so the product's group must be
        // expanded.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(product)) return list.getChildAt(i);
        }
        // The message carries the whole list text, showing what was there instead.
        throw new AssertionError(product + " not shown in " + text(list));
    }

    private static void press(int button) {
        // button is one of the AlertDialog.BUTTON_* constants and is pressed on the most recent
        // alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static void fillAddress(PaidProductsShippingAddress form) {
        int[] ids = {R.id.input_first_name, R.id.input_last_name, R.id.input_address, R.id.input_country,
                R.id.input_city, R.id.input_pincode, R.id.input_mobile_no};
        // Each field gets a distinct non-empty value, Field followed by its id, before the form is
        // saved.
        for (int id : ids) type(form, id, "Field" + id);
        click(form, R.id.btn_save_address);
    }

    @Test
    public void packagePageOpensDetailsWhoseSubmitReservesAndOnlyAPaymentActivates() {
        newShopper("");
        MainActivity main = start(MainActivity.class, new Intent());
        tapPackage(main, 0);
        final PackageDetails details = follow(main, PackageDetails.class);
        // Package details load from the server, so the test waits for the list adapter before
        // reading any text.
        waitFor(() -> ((ListView) details.findViewById(R.id.package_details)).getAdapter() != null);
        String shown = text(details);
        for (String part : new String[]{"Monthly Family Pack", "1999.00", "10 kg rice", "2 L oil", "5 kg vegetables", "1 kg dal",
                "Monthly groceries for a family of four"}) {
            assertTrue(shown, shown.contains(part));
        }
        click(details, R.id.package_submit);
        final CheckoutActivity checkout = follow(details, CheckoutActivity.class);
        // Submitting reserves the package on the server as pending before any payment is made.
        assertTrue(checkpackage(email), checkpackage(email).contains("\"status\":\"pending\""));
        assertTrue(text(checkout).contains("1999.00 \u20b9"));
        waitFor(() -> text(checkout).contains("Payment Failed"));
        // After the failed payment the package is not active: the server reports code 2, not code
        // 1.
        assertTrue(checkpackage(email).contains("\"code\":2"));

        // A reported payment activates the package (code 1, status active), and checkout then
        // returns to MainActivity.
        checkout.onPaymentSuccess("pay_test_1");
        waitFor(() -> "Package Activated".equals(toast()));
        assertTrue(checkpackage(email), checkpackage(email).contains("\"code\":1,\"status\":\"active\""));
        follow(checkout, MainActivity.class);
    }

    @Test
    public void paidPackageListsGroupedProductsWhosePlusAndMinusCountOnTheServerAndOrders() {
        newShopper("");
        // The package is activated first, so tapping it opens the paid-products screen instead of
        // the details.
        activate(email);
        MainActivity main = start(MainActivity.class, new Intent());
        tapPackage(main, 0);
        final PaiedProducts paid = follow(main, PaiedProducts.class);
        final ExpandableListView list = paid.findViewById(R.id.myList);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        waitFor(() -> text(list).contains("Toor Dal 1 kg"));
        String shown = text(list);
        // The pattern holds no special regex characters, so this is an exact match: the group
        // headers, then each product's name and a count of 0, with a blank line before every row.
        assertTrue(shown, shown.matches("Vegetables - choose 5\nStaples - choose 2\n\nBasmati Rice 5 kg\n0\n\nSunflower Oil 1 L\n0\n\nToor Dal 1 kg\n0\n"));
        // Collapsing group 1 first leaves only vegetable children laid out, so the next text
        // starts with group 0's products.
        list.collapseGroup(1);
        list.expandGroup(0);
        waitFor(() -> text(list).contains("Potato 1 kg"));
        assertTrue(text(list).startsWith("Vegetables - choose 5\n\nTomato 1 kg\n0\n\nPotato 1 kg\n0\n\nCarrot 500 g\n0\n\nSpinach 250 g\n0\n"));

        // Each plus or minus tap updates the count on the server and the row then shows it;
        // waiting between taps keeps the counts in order: 1, 2, then 1 again.
        productRow(list, "Potato 1 kg").findViewById(R.id.image_add).performClick();
        waitFor(() -> text(productRow(list, "Potato 1 kg")).contains("\n1\n"));
        productRow(list, "Potato 1 kg").findViewById(R.id.image_add).performClick();
        waitFor(() -> text(productRow(list, "Potato 1 kg")).contains("\n2\n"));
        productRow(list, "Potato 1 kg").findViewById(R.id.image_sub).performClick();
        waitFor(() -> text(productRow(list, "Potato 1 kg")).contains("\n1\n"));
        // The server's list confirms that the final quantity of 1 was stored and not only shown.
        assertTrue(post("packageproducts.php", "package_id", "1", "user_id", email)
                .contains("\"product_id\":\"102\",\"product_name\":\"Potato 1 kg\",\"product_image\":\"potato.png\",\"price\":\"35.00\",\"quantity\":\"1\""));

        click(paid, R.id.btn_submit);
        waitFor(() -> dialog() != null);
        // With a single product chosen inside the limits, the confirmation only asks to order and
        // names no extra charge.
        assertEquals("Order the 1 chosen products of Monthly Family Pack?", dialog());
        press(AlertDialog.BUTTON_POSITIVE);
        PaidProductsShippingAddress form = follow(paid, PaidProductsShippingAddress.class);
        fillAddress(form);
        waitFor(() -> "Address Saved".equals(toast()));
        // Inside the limits, saving the address places the order and finishes the form without
        // opening checkout.
        assertTrue(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(post("showorders.php", "user_id", email).contains("\"pname\":\"Monthly Family Pack\""));
    }

    @Test
    public void submitWithNothingChosenOnlySaysSoAndOverTheLimitOrdersOnceTheExtraIsPaid() {
        newShopper("");
        activate(email);
        PaiedProducts paid = start(PaiedProducts.class, new Intent().putExtra("package_id", "1"));
        // With every count at 0, submit shows only an alert, and no screen starts after OK.
        click(paid, R.id.btn_submit);
        waitFor(() -> dialog() != null);
        assertEquals("Please choose at least one product", dialog());
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(paid).getNextStartedActivity());

        // Three increases of product 106, made directly on the server, push the choice past the
        // package limit, so submit asks for an extra 145.00.
        for (int i = 0; i < 3; i++) {
            post("packageincrease.php", "user_id", email, "product_id", "106");
        }
        click(paid, R.id.btn_submit);
        waitFor(() -> dialog() != null && dialog().contains("Pay Rs 145.00 extra"));
        press(AlertDialog.BUTTON_POSITIVE);
        PaidProductsShippingAddress form = follow(paid, PaidProductsShippingAddress.class);
        click(form, R.id.btn_save_address);
        assertEquals("Enter First Name", toast());
        fillAddress(form);
        // Over the limit, saving the address leads to checkout for the extra instead of finishing
        // the form.
        CheckoutActivity checkout = follow(form, CheckoutActivity.class);
        assertTrue(text(checkout).contains("145.00 \u20b9"));

        checkout.onPaymentSuccess("pay_1");   // as the billing service reports a real payment
        follow(checkout, PackagesOrders.class);
        // The 1999.00 package price plus the 145.00 extra gives the 2144.00 order total.
        assertTrue(post("showorders.php", "user_id", email).contains("\"total\":\"2144.00\""));
    }

    @Test
    public void packageOrdersListOpensDetailsAndSendsTheExchange() {
        ShopOrExam home = newShopper("");
        activate(email);
        // Each pass raises one product and places an order, which leaves the user with two package
        // orders.
        for (String product : new String[]{"101", "106"}) {
            post("packageincrease.php", "user_id", email, "product_id", product);
            post("packageorders.php", "package_id", "1", "user_id", email, "status", "Yes");
        }
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_packages, 0);
        final PackagesOrders orders = follow(home, PackagesOrders.class);
        final ListView list = orders.findViewById(R.id.packages_order_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        String first = text(list.getChildAt(0)), second = text(list.getChildAt(1));
        String firstId = text(list.getChildAt(0).findViewById(R.id.order_id)).trim();
        String secondId = text(list.getChildAt(1).findViewById(R.id.order_id)).trim();
        // Newest orders come first: row #1 has the larger order id and row #2 the smaller, and
        // both show the 1999.00 package price.
        assertTrue(first, first.startsWith("#1\n") && first.contains("1999.00") && Integer.parseInt(firstId) > Integer.parseInt(secondId));
        assertTrue(second, second.startsWith("#2\n") && second.contains("1999.00"));

        list.getChildAt(1).performClick();
        OrderDetailsActivity opened = follow(orders, OrderDetailsActivity.class);
        // The details screen receives the clicked row's order id in the orderid extra.
        assertEquals(Integer.parseInt(secondId), opened.getIntent().getIntExtra("orderid", 0));
        waitFor(() -> text(opened).contains("Tomato 1 kg"));

        list.getChildAt(0).findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> firstId.equals(toast()));
        // The regex allows no closing brace between the id and the status, so both must sit in the
        // same JSON object.
        assertTrue(post("showorders.php", "user_id", email).matches(".*\"order_id\":\"" + firstId + "\"[^}]*\"status\":\"Return requested\".*"));
    }

    @Test
    public void offlinePackageScreensSaySoAndSendNothing() {
        newShopper("");
        activate(email);
        PaiedProducts paid = start(PaiedProducts.class, new Intent().putExtra("package_id", "1"));
        final ExpandableListView list = paid.findViewById(R.id.myList);
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        waitFor(() -> text(list).contains("Potato 1 kg"));
        // Going offline only after the list has loaded means the tap, and not the load, meets the
        // missing network.
        offline();
        productRow(list, "Potato 1 kg").findViewById(R.id.image_add).performClick();
        assertEquals(paid.getString(R.string.networkmessage), dialog());
        assertEquals("Connect Your Internet", toast());
        // Potato's quantity is still 0 on the server, because the offline tap sent nothing.
        assertTrue(post("packageproducts.php", "package_id", "1", "user_id", email).contains("\"product_id\":\"102\",\"product_name\":\"Potato 1 kg\",\"product_image\":\"potato.png\",\"price\":\"35.00\",\"quantity\":\"0\""));
        PackageDetails details = start(PackageDetails.class, new Intent().putExtra("package_id", "2"));
        assertEquals(details.getString(R.string.networkmessage), dialog());
        // Package 2's name must not appear, which shows that nothing was loaded offline.
        assertTrue(text(details), !text(details).contains("Weekly Veggie Box"));
    }
}
