/*
 * Drives the bag screen of a signed-in shopper under Robolectric and checks that its rows, total,
 * toasts and tab badge follow the server after plus, minus and delete taps. Each test starts a new
 * shopper, fills the bag by product id through the test base, then opens the bag. After a tap the
 * checks look the bag up again with bag(home) instead of reusing the first reference, and they
 * wait for the expected total instead of asserting at once.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BagTest extends ShopperTestBase {

    /**
     * Reads the bag's total label as shown; the tests compare it with strings that have one
     * decimal, such as "340.0".
     */
    private static String total(BagFragment bag) {
        return ((android.widget.TextView) bag.getView().findViewById(R.id.total_price)).getText().toString();
    }

    @Test
    public void bagListsLinesWithTheirTotalAndPlusMinusDeleteFollowTheServer() {
        ShopOrExam home = newShopper("");
        // This gives one Tomato line and two of Apple, so the expected total is 20.00 + 2 × 160.00
        // = 340.0, and Apple's line price is 320.00.
        addToBag("2", "7", "7");
        BagFragment bag = openBag(home);
        String shown = text(bag.getView());
        assertTrue(shown, shown.contains("Tomato 500 g") && shown.contains("Price :20.00") && shown.contains("Apple 1 kg")
                && shown.contains("Quantity : 2") && shown.contains("Price :320.00"));
        assertEquals("340.0", total(bag));

        // Plus on Tomato raises it to two: 2 × 20 + 320 = 360.0.
        row(bag, "Tomato").findViewById(R.id.btn_add).performClick();
        waitFor(() -> total(bag(home)).equals("360.0"));
        assertTrue(text(row(bag(home), "Tomato")).contains("Quantity : 2"));

        // Minus on Apple takes it from two to one: 40 + 160 = 200.0, and Apple's line price falls
        // to 160.00.
        row(bag(home), "Apple").findViewById(R.id.btn_sub).performClick();
        waitFor(() -> total(bag(home)).equals("200.0"));
        assertTrue(text(row(bag(home), "Apple")).contains("Price :160.00"));

        // Deleting Tomato leaves only Apple, at 160.0, and the Tomato row is gone.
        row(bag(home), "Tomato").findViewById(R.id.item_delete).performClick();
        waitFor(() -> total(bag(home)).equals("160.0"));
        assertEquals("Item deleted sucessfully", toast());
        assertFalse(text(bag(home).getView()).contains("Tomato"));
    }

    @Test
    public void aRecycledRowShowsAndChangesItsNewLine() {
        ShopOrExam home = newShopper("");
        addToBag("2", "7", "7");
        ListView list = openBag(home).getView().findViewById(R.id.add_to_bag_List);
        // the list hands Tomato's row back to show Apple
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // The reused row must show Apple's count of 2, and its plus button must act on Apple, not
        // Tomato: 3 × 160 + 20 = 500.0.
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
        row.findViewById(R.id.btn_add).performClick();
        waitFor(() -> total(bag(home)).equals("500.0"));
    }

    @Test
    public void minusStopsAtOneAndAnEmptyBagAsksForAnItem() {
        ShopOrExam home = newShopper("");
        // A single Carrot line at quantity one.
        addToBag("4");
        BagFragment bag = openBag(home);
        // Minus at quantity one does not lower the quantity; a dialog says so.
        row(bag, "Carrot").findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "Quantity not Decreased".equals(dialog()));

        row(bag, "Carrot").findViewById(R.id.item_delete).performClick();
        // Deleting the last line shows a different bag fragment whose total section is hidden;
        // comparing instances makes sure the new fragment is the one being checked.
        waitFor(() -> bag(home) != bag && bag(home).getView().findViewById(R.id.ttllinear).getVisibility() == View.GONE);
        // Place order on the empty bag only shows a toast and starts no activity.
        bag(home).getView().findViewById(R.id.place_order).performClick();
        assertEquals("Please Add One Item", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void thirdTabBadgeShowsTheServersCountAfterAddChangeAndDeleteAndHidesWhenEmpty() {
        ShopOrExam home = newShopper("");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_Shop);
        // Waits for the shop tiles to get an adapter before tapping the fourth tile, which opens
        // that category's product list.
        waitFor(() -> home.findViewById(R.id.shop_list) != null && ((ListView) home.findViewById(R.id.shop_list)).getAdapter() != null);
        ((ListView) home.findViewById(R.id.shop_list)).performItemClick(null, 3, 0);
        waitFor(() -> home.findViewById(R.id.list_categeri) != null && ((ListView) home.findViewById(R.id.list_categeri)).getAdapter() != null);
        ListView dairy = home.findViewById(R.id.list_categeri);
        // Measures and lays out the list by hand so that getChildAt(0) returns a row; before a
        // layout pass the list has no children.
        dairy.measure(0, 0);
        dairy.layout(0, 0, 1000, 5000);
        dairy.getChildAt(0).findViewById(R.id.aad_to_cart).performClick();
        waitFor(() -> "Item added to cart".equals(toast()));
        // runCountService from the test base is called after each bag change, before waiting for
        // the third tab's badge to show the server's count.
        runCountService();
        waitFor(() -> badge(home).equals("1"));

        BagFragment bag = openBag(home);
        row(bag, "Paneer").findViewById(R.id.btn_add).performClick();
        runCountService();
        waitFor(() -> badge(home).equals("2"));
        // A MainActivity started after the change shows the same count of 2 on its own badge.
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> badge(main).equals("2"));

        // After the only line is deleted, both badges become empty instead of showing a zero.
        row(bag(home), "Paneer").findViewById(R.id.item_delete).performClick();
        waitFor(() -> "Item deleted sucessfully".equals(toast()));
        runCountService();
        waitFor(() -> badge(home).isEmpty() && badge(main).isEmpty());
    }
}
