/*
 * Robolectric tests for the product detail fragment: opening it from a catalogue grid tile, its
 * variants, adding to the bag, buying now, and refusals for a product priced 0.00. openTile,
 * loaded, fields and rowsOf are package-level helpers that SearchTest also uses. loaded waits
 * until the main container holds a SliderFragment with its name filled in, so every read after it
 * sees loaded data. fields joins name, price and description with a bar after each one, so every
 * expected string ends in a bar.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.PaymentActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SliderFragment;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductDetailTest extends ShopperTestBase {

    @Test
    public void gridTileShowsTheProductAndItsVariantsAndAVariantOpensItsOwnDetail() {
        newShopper("");
        MainActivity main = start(MainActivity.class, new Intent());
        // Category 0, tile 1 is the tomato product, which has three slider images and two
        // variants.
        SliderFragment detail = openTile(main, CatalogueTest.openCategory(main, 0), 1);
        assertEquals("Tomato|20.00  ₹|Ripe red country tomatoes|", fields(detail));
        assertEquals(3, ((ViewPager) detail.getView().findViewById(R.id.viewPagerSlider)).getAdapter().getCount());
        RecyclerView variants = detail.getView().findViewById(R.id.recycle_view);
        waitFor(() -> variants.getAdapter() != null && variants.getAdapter().getItemCount() > 0);
        assertEquals("Tomato 500 g|Tomato 1 kg|", rowsOf(variants));
        assertEquals(2, variants.getAdapter().getItemCount());

        // Clicking a variant replaces the fragment in the same container, so loaded returns the
        // new detail with the variant's price and description.
        variants.findViewHolderForAdapterPosition(1).itemView.performClick();
        SliderFragment variant = loaded(main);
        assertEquals("Tomato|38.00  ₹|Ripe red country tomatoes in a family bag|", fields(variant));
    }

    @Test
    public void addToBagAddsOnTheServerRaisesTheBadgeAndOpensTheBag() {
        newShopper("");
        MainActivity main = start(MainActivity.class, new Intent());
        SliderFragment detail = openTile(main, CatalogueTest.openCategory(main, 2), 0);
        assertEquals("Basmati Rice|120.00  ₹|Long grain aged basmati rice|", fields(detail));
        click(main, R.id.btn_add_to_cart);
        assertEquals("item added to bag", toast());
        // A service refreshes the badge count; the test runs it explicitly before waiting for the
        // count to read 1.
        runCountService();
        waitFor(() -> badge(main).equals("1"));

        BagFragment bag = bag(main);
        assertEquals(1, ((ListView) bag.getView().findViewById(R.id.add_to_bag_List)).getCount());
        assertTrue(text(bag.getView()), text(bag.getView()).contains("Basmati Rice"));
    }

    @Test
    public void buyNowOpensTheShippingAddressWithThePriceAsTotalAndOrdersThatProductAlone() {
        newShopper("");
        // Product 2 is already in the bag, so the check below can confirm that buy now leaves it
        // there.
        addToBag("2");
        MainActivity main = start(MainActivity.class, new Intent());
        openTile(main, CatalogueTest.openCategory(main, 3), 1);
        click(main, R.id.btn_buy_now);
        ShippingAddress address = follow(main, ShippingAddress.class);
        // Buy now passes the single product's price, 90.00, as the total, not the sum of the bag.
        assertEquals("90.00", address.getIntent().getStringExtra("totalamount"));

        // PaymentActivity is started with the address screen's own intent, so it carries the same
        // total.
        PaymentActivity billing = start(PaymentActivity.class, address.getIntent());
        // Paying waits until the loading dialog has closed.
        waitFor(() -> !latestDialog().isShowing());
        click(billing, R.id.cash_on_delevery_btn);
        String orders = post("ordersapi.php", "user_id", email);
        // Only the bought product is ordered, and only once.
        assertTrue(orders, orders.contains("\"pname\":\"Paneer 200 g\"") && orders.contains("\"no_of_orders\":\"1\""));
        assertTrue(post("bag.php", "user_id", email).contains("Tomato"));
    }

    @Test
    public void outOfStockProductIsRefusedByTheServer() {
        newShopper("");
        MainActivity main = start(MainActivity.class, new Intent());
        SliderFragment detail = openTile(main, CatalogueTest.openCategory(main, 1), 2);
        assertEquals("Mango|0.00  ₹|Alphonso mangoes in season soon|", fields(detail));
        click(main, R.id.btn_add_to_cart);
        // For this product the server's answer produces an alert for both add to bag and buy now.
        assertEquals("Item not added to cart", dialog());
        click(main, R.id.btn_buy_now);
        assertEquals("Failed to buy the product", dialog());
        // The detail is still in the container, so neither action navigated away.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fram_one) == detail);
    }

    /** Clicks a grid tile and waits for the product detail it opens. */
    static SliderFragment openTile(FragmentActivity activity, GridView grid, int position) {
        // Passing the tile's view, with both position and id set to position, fires the grid's
        // item listener the way a tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return loaded(activity);
    }

    /** Waits until the container shows a product detail with its name loaded. */
    static SliderFragment loaded(FragmentActivity activity) {
        // This waits for both the fragment swap and the asynchronous product load; a detail
        // without a name is still loading.
        waitFor(() -> {
            Object f = activity.getSupportFragmentManager().findFragmentById(R.id.main_fram_one);
            return f instanceof SliderFragment && ((SliderFragment) f).getView() != null
                    && ((TextView) ((SliderFragment) f).getView().findViewById(R.id.product_name)).length() > 0;
        });
        return (SliderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fram_one);
    }

    /** Name, price and description as shown. */
    static String fields(SliderFragment detail) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.product_name, R.id.product_price, R.id.product_discription}) {
            out.append(((TextView) detail.getView().findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    static String rowsOf(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Runs of whitespace, line breaks included, collapse to single spaces so each row
            // reads as one line.
            out.append(text(list.getChildAt(i)).trim().replaceAll("\\s+", " ")).append('|');
        }
        return out.toString();
    }
}
