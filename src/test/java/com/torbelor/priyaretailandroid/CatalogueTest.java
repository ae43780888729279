/*
 * Checks the category drawer, the Shop tab's tiles and the product lists they open, under
 * Robolectric with a signed-in user. The static helpers below tap a tile or a drawer entry, wait
 * until the main container shows the matching fragment, and then wait until its list has an
 * adapter with rows. Lists are read through their adapters with no recycled view, so rows off
 * screen count too. Each row is flattened to one line of text and the rows are joined with "|".
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Fragments.ShopFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SideNavigationListItemDisplayFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SideNavigationListItemDisplaySearchFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SidenavigationGridViewFragment;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CatalogueTest extends AppTestBase {

    @Test
    public void drawerListsCategoriesRefreshesAndOpensAGrid() throws Exception {
        signInNewUser();
        MainActivity main = start(MainActivity.class, new Intent());
        ListView drawer = main.findViewById(R.id.lst_menu_items);
        // Waits for all four categories before reading the drawer's rows.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 4);
        assertEquals("Vegetables|Fruits|Groceries|Dairy|", rows(drawer));

        // Pulling to refresh empties the drawer's adapter at once; it then fills again with the
        // same four categories.
        pull(main.findViewById(R.id.refresh));
        assertEquals(0, drawer.getAdapter().getCount());
        waitFor(() -> drawer.getAdapter().getCount() == 4);
        assertEquals("Vegetables|Fruits|Groceries|Dairy|", rows(drawer));

        // The first drawer entry opens a product grid; its title and its products are checked in
        // order.
        GridView grid = openCategory(main, 0);
        assertTrue(text(main).contains("Vegetables"));
        assertEquals("Spinach|Tomato|Carrot|Potato|", rows(grid));
    }

    @Test
    public void shopTileListsBagQuantitiesTheCartIconAddsAndTheFilterKeepsThem() {
        ShopOrExam home = signInNewUser();
        // Each row shows name, price and bag quantity; the first tile lists four products at
        // quantity 0, highest price first.
        ListView list = openShopTile(home, 0);
        assertEquals("Potato 35.00 ₹ 0|Carrot 30.00 ₹ 0|Tomato 20.00 ₹ 0|Spinach 15.00 ₹ 0|", rows(list));

        // Keeps the first row on screen; its quantity label is updated in place after each
        // cart-icon tap, from 0 to 1 to 2, and the first tap shows a toast.
        View potato = list.getChildAt(0);
        potato.findViewById(R.id.aad_to_cart).performClick();
        waitFor(() -> quantity(potato).equals("1"));
        assertEquals("Item added to cart", toast());
        potato.findViewById(R.id.aad_to_cart).performClick();
        waitFor(() -> quantity(potato).equals("2"));

        // the filter shows the changed quantity, and a change made while filtered stays once it is cleared
        type(home, R.id.search_item_name, "po");
        // list is assigned again below, so the lambdas capture this copy, which never changes.
        ListView filtered = list;
        waitFor(() -> filtered.getAdapter().getCount() == 1);
        // The filtered row shows the quantity of 2; minus on it removes one from the cart.
        assertEquals("Potato 35.00 ₹ 2|", rows(list));
        list.getChildAt(0).findViewById(R.id.btn_sub1).performClick();
        waitFor(() -> "Item removed from cart".equals(toast()));
        // Clearing the filter brings back all four rows, with Potato kept at 1.
        type(home, R.id.search_item_name, "");
        waitFor(() -> filtered.getAdapter().getCount() == 4);
        assertEquals("Potato 35.00 ₹ 1|Carrot 30.00 ₹ 0|Tomato 20.00 ₹ 0|Spinach 15.00 ₹ 0|", rows(list));

        // Reopening the tile builds the list again, and Potato's quantity of 1 is still shown.
        list = openShopTile(home, 0);
        assertEquals("Potato 35.00 ₹ 1|Carrot 30.00 ₹ 0|Tomato 20.00 ₹ 0|Spinach 15.00 ₹ 0|", rows(list));
        // Tapping a row opens the product detail, whose fields are read with ProductDetailTest's
        // helpers.
        list.getChildAt(0).performClick();
        assertEquals("Potato|35.00  ₹|Farm potatoes for every curry|", ProductDetailTest.fields(ProductDetailTest.loaded(home)));
    }

    @Test
    public void sortOrdersByPriceAndNameBothWaysAndZeroPriceIsOutOfStock() {
        ShopOrExam home = signInNewUser();
        // The second tile lists three products, read by name in adapter order.
        ListView list = openShopTile(home, 1);
        assertEquals("Apple|Banana|Mango|", names(list));
        // Mango, at price zero, shows the out-of-stock mark and hides add-to-cart, while Apple
        // shows no mark.
        View mango = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, mango.findViewById(R.id.outofstock).getVisibility());
        assertEquals(View.GONE, mango.findViewById(R.id.addtocart).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.outofstock).getVisibility());

        Spinner sort = home.findViewById(R.id.sorting_spinner);
        // Expected names are indexed by spinner position; positions 0 and 4 give Apple, Banana,
        // Mango and positions 1 and 5 the reverse. Positions 2 and 3 are never selected, so their
        // entries are never compared.
        String[] expected = {"Apple|Banana|Mango|", "Mango|Banana|Apple|", "", "", "Apple|Banana|Mango|", "Mango|Banana|Apple|"};
        // In the order 1, 0, 5, 4 each selection differs from the one before it, since a Spinner
        // calls its listener only when the selected position changes.
        for (int i : new int[] {1, 0, 5, 4}) {
            sort.setSelection(i);
            // Idles the main looper so the selection's listener, and any work it posts, has run
            // before the names are read.
            ShadowLooper.idleMainLooper();
            assertEquals(sort.getSelectedItem().toString(), expected[i], names(list));
        }

        View banana = list.getChildAt(1);
        // Minus on Banana, which is not in the cart, only shows a toast.
        banana.findViewById(R.id.btn_sub1).performClick();
        assertEquals("No items added to cart", toast());
    }

    @Test
    public void withoutAConnectionTheDrawerAndAShopTileAskForOne() {
        ShopOrExam home = signInNewUser();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_Shop);
        // The tile list loads while the device is still online; offline() then cuts the connection
        // before the tap.
        ListView tiles = shown(home, ShopFragment.class).getView().findViewById(R.id.shop_list);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 4);
        offline();

        // The product list of the tapped tile shows the network dialog and a toast, and gets no
        // adapter.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        ListView list = shown(home, SideNavigationListItemDisplaySearchFragment.class).getView().findViewById(R.id.list_categeri);
        assertEquals(home.getString(R.string.networkmessage), dialog());
        assertEquals("Connect Your Internet", toast());
        assertEquals(null, list.getAdapter());
        // Neither a filter text nor a sort choice fills the list while offline.
        type(home, R.id.search_item_name, "po");
        ((Spinner) home.findViewById(R.id.sorting_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(null, list.getAdapter());

        // A MainActivity started offline shows the same dialog and an empty drawer.
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(home.getString(R.string.networkmessage), dialog());
        assertEquals(0, ((ListView) main.findViewById(R.id.lst_menu_items)).getCount());
    }

    @Test
    public void backOnAProductListWithNothingBeforeItLeavesTheScreen() {
        // A bare FragmentActivity hosts only the list fragment, with a category id argument, so
        // nothing is on the fragment back stack when back is pressed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new SideNavigationListItemDisplayFragment();
        Bundle arguments = new Bundle();
        arguments.putString("catid", "2");
        list.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Lets the fragment finish the work it posted to the main looper before back is sent.
        ShadowLooper.idleMainLooper();
        HomeTest.back(host);
        // With nothing to go back to, back finishes the host activity.
        assertTrue(host.isFinishing());
    }

    /**
     * Reads a product row's bag quantity label.
     */
    static String quantity(View row) {
        return ((TextView) row.findViewById(R.id.txt_quantity)).getText().toString();
    }

    /** The product names of a list, in order. */
    static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        // Asks the adapter for each position with no recycled view, so every product is read, not
        // only the rows on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.product_title)).getText()).append('|');
        }
        return out.toString();
    }

    /** Opens the Shop tab, picks a tile and waits for that category's product list. */
    static ListView openShopTile(FragmentActivity home, int position) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_Shop);
        // Waits for four tiles before tapping; the position is passed both as position and as id.
        ListView tiles = shown(home, ShopFragment.class).getView().findViewById(R.id.shop_list);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 4);
        tiles.performItemClick(tiles.getAdapter().getView(position, null, tiles), position, position);
        ListView list = shown(home, SideNavigationListItemDisplaySearchFragment.class).getView().findViewById(R.id.list_categeri);
        // Returns only once the product list has at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Picks a drawer category and waits for its product grid. */
    static GridView openCategory(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.lst_menu_items);
        // A count above position makes sure the entry to tap exists.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > position);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        SidenavigationGridViewFragment fragment = shown(main, SidenavigationGridViewFragment.class);
        GridView grid = fragment.getView().findViewById(R.id.side_view_grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Waits until the activity's fragment container shows a fragment of the class, and returns it. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        // Polls until the fragment in main_fram_one is of the requested class, so the fragment
        // shown before the tap is skipped.
        waitFor(() -> cls.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_fram_one)));
        return cls.cast(activity.getSupportFragmentManager().findFragmentById(R.id.main_fram_one));
    }

    /** Pulls a pull-to-refresh layout: it tells its listener, as a finished drag does. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the listener from SwipeRefreshLayout's private mListener field by reflection and
        // calls onRefresh directly, without a drag gesture; if the field is missing,
        // getDeclaredField throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The visible text of each row of a list or grid, rows separated by "|". */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Trims each row and collapses runs of whitespace to one space, so line breaks inside
            // a row do not affect comparisons.
            out.append(text((View) list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s+", " ")).append('|');
        }
        return out.toString();
    }
}
