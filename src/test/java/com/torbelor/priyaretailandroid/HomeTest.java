/*
 * Robolectric tests for the two home activities: the shop home's category grid, sub-category and
 * product lists, its bottom tabs, buttons, drawer and Back handling, and the main home's package
 * pager, category list and drawer. Tests wait on whatever fragment an activity shows through
 * listIn, which polls until that fragment has the expected class and its list holds a given row
 * count. rows reads that count from either adapter kind, and products adds a check of the category
 * id in the fragment's arguments. The last test ties observer registration on a shared observable
 * and a wake lock to the activity lifecycle.
 */
package com.torbelor.priyaretailandroid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torbelor.priyaretailandroid.Activities.Activities.ExamSchedule;
import com.torbelor.priyaretailandroid.Activities.Adapters.SlidingImage_Adapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.PackagesOrders;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.Requestgift;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.ReturnGiftsActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShareAFriendActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.TermsAndConditions;
import com.torbelor.priyaretailandroid.Activities.Activities.Wallet;
import com.torbelor.priyaretailandroid.Activities.DataObjects.NavigationObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.HomeFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.Inbox;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.ShopFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SideNavigationListItemDisplaySearchFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SubCategeriFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SubCategeris;
import com.torbelor.priyaretailandroid.Activities.ReceiverClass.ObservableObject;
import com.torbelor.torbelor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

import static com.torbelor.priyaretailandroid.AccountTest.shown;
import static com.torbelor.priyaretailandroid.AccountTest.startedClass;
import static com.torbelor.priyaretailandroid.AccountTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Before
    public void grantCall() {
        AccountTest.grantCallPermission();
    }

    /** Waits until the shown fragment is a {@code cls} whose list has {@code count} rows; returns the list. */
    static <L extends android.view.View> L listIn(AppCompatActivity home, Class<? extends Fragment> cls, int listId, int count) {
        // The shown fragment is fetched again on every check because a click replaces it; its view
        // must exist before the list is looked up, and rows gives -1 while no adapter is set, so
        // an unfilled list never matches a count.
        waitFor(() -> cls.isInstance(shown(home)) && shown(home).getView() != null && rows(shown(home).getView().findViewById(listId)) == count);
        // The cast is unchecked: the caller's target type sets L, so a list id of the wrong kind
        // fails with ClassCastException where the result is assigned.
        return (L) shown(home).getView().findViewById(listId);
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen still count, and
     * returns -1 when no adapter is set; any view that is not an AbsListView is treated as a
     * RecyclerView.
     */
    private static int rows(android.view.View list) {
        if (list instanceof AbsListView) return ((AbsListView) list).getAdapter() == null ? -1 : ((AbsListView) list).getAdapter().getCount();
        return ((RecyclerView) list).getAdapter() == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Waits for the product list of category {@code catid} and returns its visible text. */
    static String products(AppCompatActivity home, String catid, int count) {
        ListView list = listIn(home, SideNavigationListItemDisplaySearchFragment.class, R.id.list_categeri, count);
        // The catid argument shows which category the products fragment was opened for.
        assertEquals(catid, shown(home).getArguments().getString("catid"));
        return text(list);
    }

    @Test
    public void shopHomeCategoriesLeadToSubCategoriesAndProducts() {
        ShopOrExam home = signInNewUser();
        // Signing in lands on the shop home, whose grid shows four category tiles.
        AbsListView grid = listIn(home, SubCategeriFragment.class, R.id.categeri_grid_view, 4);
        String tiles = text(grid);
        for (String name : new String[]{"Vegetables", "Fruits", "Groceries", "Dairy"}) assertTrue(tiles, tiles.contains(name));
        // a recycled tile shows its new category
        assertTrue(text(grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)).contains("Fruits"));

        // performItemClick takes the child view, its position and an id; the first tile opens a
        // list of two sub-categories.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ListView subs = listIn(home, SubCategeris.class, R.id.sub_categeries_list, 2);
        assertTrue(text(subs), text(subs).contains("Leafy Greens") && text(subs).contains("Root Vegetables"));
        // The second sub-category row has to open a two-product list for catid 12.
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        String roots = products(home, "12", 2);
        assertTrue(roots, roots.contains("Carrot") && roots.contains("Potato"));

        // back to the grid; Fruits has no sub-categories, so its products open at once
        home.getSupportFragmentManager().popBackStackImmediate();
        // The second of two pops, leaving first the products and then the sub-category screen, so
        // the grid is shown again.
        home.getSupportFragmentManager().popBackStackImmediate();
        grid = listIn(home, SubCategeriFragment.class, R.id.categeri_grid_view, 4);
        // Position 1 is the tile shown as Fruits above; it opens a three-product list for catid 2
        // directly.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        String fruits = products(home, "2", 3);
        assertTrue(fruits, fruits.contains("Banana") && fruits.contains("Apple"));
        // Back skips the sub-category screen it skipped on the way in
        back(home);
        // One Back must bring back the four-tile grid, not a sub-category list.
        listIn(home, SubCategeriFragment.class, R.id.categeri_grid_view, 4);
    }

    @Test
    public void backOnTheShopBagAndProfileTabsReturnsToTheScreenBefore() {
        ShopOrExam home = signInNewUser();
        Class<?>[] screens = {ShopFragment.class, BagFragment.class, ProfileFragment.class};
        int[] items = {R.id.navigation_Shop, R.id.navigation_Bag, R.id.navigation_Profile};
        for (int i = 0; i < items.length; i++) {
            // The back-stack size is recorded before each tab so that Back is checked to restore
            // it exactly, not only to show the grid again.
            int entries = home.getSupportFragmentManager().getBackStackEntryCount();
            tab(home, items[i], (Class<? extends Fragment>) screens[i]);
            back(home);
            listIn(home, SubCategeriFragment.class, R.id.categeri_grid_view, 4);
            assertEquals(entries, home.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    /** Presses and releases the Back key, as a user does. */
    static void back(android.app.Activity activity) {
        // Both key actions are sent, as a real press delivers them, and the main looper is then
        // idled so any work the key posted runs before the caller asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shopHomeTabsButtonsAndDrawerOpenTheirScreens() {
        ShopOrExam home = signInNewUser();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Each row pairs a bottom-tab id with the fragment it must show and the toolbar title it
        // must set; the home tab comes last, returning to the grid with the store title.
        Object[][] tabs = {{R.id.navigation_Shop, ShopFragment.class, "Shop"}, {R.id.navigation_Bag, BagFragment.class, "Bag"},
                {R.id.navigation_List, Inbox.class, "Inbox"}, {R.id.navigation_Profile, ProfileFragment.class, "Profile"},
                {R.id.navigation_home, SubCategeriFragment.class, "Demo Store"}};
        for (Object[] t : tabs) {
            tab(home, (Integer) t[0], (Class<? extends Fragment>) t[1]);
            assertEquals(t[2], toolbar.getTitle().toString());
        }

        // Each button click is checked against the activity it started, read through startedClass.
        click(home, R.id.btn_online_exam);
        assertEquals(ExamSchedule.class.getName(), startedClass(home));
        click(home, R.id.btn_return_gifts);
        assertEquals(ReturnGiftsActivity.class.getName(), startedClass(home));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_wallet, R.id.nav_orders, R.id.nav_packages, R.id.nav_request, R.id.nav_shareafriend, R.id.nav_aboutusaboutus};
        Class<?>[] screens = {Wallet.class, Orders.class, PackagesOrders.class, Requestgift.class,
                ShareAFriendActivity.class, TermsAndConditions.class};
        for (int i = 0; i < items.length; i++) {
            // Menu items are passed straight to the selection listener rather than by opening the
            // drawer; each must start its own activity.
            home.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), startedClass(home));
        }
    }

    @Test
    @Config(qualifiers = "h1600dp") // tall enough for every category row
    public void mainHomeShowsPackagesAndCategoriesAndACategoryOpensItsProducts() {
        signInNewUser();
        MainActivity main = start(MainActivity.class, new Intent());
        // The main home's category list is a RecyclerView, so rows counts it by its adapter's item
        // count.
        RecyclerView categories = listIn(main, HomeFragment.class, R.id.home_category_list, 4);
        ViewPager packages = main.findViewById(R.id.home_view_pager);
        // The package pager fills separately from the category list, so its two pages are awaited
        // on their own.
        waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 2);
        // trim allows for whitespace around the title in the text read from the toolbar view.
        assertEquals("Priya Retail", text(main.findViewById(R.id.toolbar_text)).trim());
        String rows = text(categories);
        for (String name : new String[]{"Vegetables", "Fruits", "Groceries", "Dairy"}) assertTrue(rows, rows.contains(name));

        // The fourth row is Dairy; clicking it opens the products fragment for catid 4 with two
        // products.
        categories.getChildAt(3).performClick();
        String dairy = products(main, "4", 2);
        assertTrue(dairy, dairy.contains("Milk") && dairy.contains("Paneer"));
    }

    @Test
    public void aSlidingImagePageIsPutInItsPager() {
        // The adapter is tested on its own, with a bare pager and a single package, without any
        // activity.
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        PackageDetailsObject pack = new PackageDetailsObject();
        pack.setPackageimage("pack.png");
        // instantiateItem must add the page view to the pager and return that same view.
        Object page = new SlidingImage_Adapter(pager.getContext(), Collections.singletonList(pack)).instantiateItem(pager, 0);
        assertEquals(page, pager.getChildAt(0));
    }

    @Test
    public void backOnTheShopHomeKeepsTheScreenUntilTheUserAgreesToClose() {
        ShopOrExam home = signInNewUser();
        listIn(home, SubCategeriFragment.class, R.id.categeri_grid_view, 4);
        // The first Back on the shop home only asks: the grid stays and the activity does not
        // finish until the dialog's positive button is pressed.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home) instanceof SubCategeriFragment);
        assertFalse(home.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDrawersHomeEntryShowsTheHomeScreen() {
        signInNewUser();
        MainActivity main = start(MainActivity.class, new Intent());
        ListView drawer = main.findViewById(R.id.lst_menu_items);
        // The drawer list is awaited until it holds four entries.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 4);
        ((NavigationObjects) drawer.getAdapter().getItem(0)).setPostTitle("Home"); // the entry a server lists first
        // The click passes no view, only position 0, whose entry now carries the Home title.
        drawer.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Priya Retail", text(main.findViewById(R.id.toolbar_text)).trim());
    }

    @Test
    public void homesLeaveTheBagObservableWhenDestroyedAndMainKeepsTheScreenOnOnlyInFront() {
        signInNewUser();
        // The starting observer count is the baseline, because the singleton may already hold
        // observers; only the change is asserted.
        int before = ObservableObject.getInstance().countObservers();
        // setup drives each activity through create, start and resume.
        ActivityController<ShopOrExam> shop = Robolectric.buildActivity(ShopOrExam.class, new Intent()).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Once set up, each home has added exactly one observer.
        assertEquals(before + 2, ObservableObject.getInstance().countObservers());
        // The latest wake lock, which this test reads as main's, is held while main is resumed.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Stopping main releases the lock and restarting it takes the lock again, so it is held
        // only while main is in front.
        main.pause().stop();
        assertFalse(lock.isHeld());
        main.restart().resume();
        assertTrue(lock.isHeld());
        shop.pause().stop().destroy();
        main.pause().stop().destroy();
        // Destroying both activities removes both observers, bringing the count back to the
        // baseline.
        assertEquals(before, ObservableObject.getInstance().countObservers());
    }
}
