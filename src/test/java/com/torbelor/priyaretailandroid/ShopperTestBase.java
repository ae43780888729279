package com.torbelor.priyaretailandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.CountNotificationService;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.ReceiverClass.ObservableObject;
import com.torbelor.torbelor.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A shopper of their own (bag, addresses, orders are per user), the bag screen and its badge. */
public abstract class ShopperTestBase extends AppTestBase {
    /** Mobile number of the seeded account: as a referral code it gives the new user a wallet bonus of 50. */
    protected static final String DEMO_MOBILE = "9876543210";

    @Before
    public void forgetOldScreens() {
        // screens of earlier tests stay registered on the app-wide observable
        ObservableObject.getInstance().deleteObservers();
    }

    /** Signs up (optional referral code) and signs in; returns ShopOrExam. */
    protected ShopOrExam newShopper(String referral) {
        ShopOrExam home = signInNewUser(referral);
        shadowOf(home).clearNextStartedActivities();   // the home's permission request
        return home;
    }

    /** Test set-up: posts a form to a script of the replacement server and returns its reply. */
    protected static String post(String script, String... nameValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < nameValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("priya.base.url") + "temp2/temp/" + script).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts products in this shopper's bag, one unit per id (seed: 2 Tomato 20.00, 4 Carrot 30.00, 7 Apple 160.00). */
    protected void addToBag(String... productIds) {
        for (String id : productIds) post("cartapi1.php", "pid", id, "user_id", email, "session_id", "t");
    }

    /** Opens the Bag tab and waits for its list. */
    protected static BagFragment openBag(FragmentActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_Bag);
        return bag(home);
    }

    /** The bag fragment on screen once its list has loaded (after a reload, the new one). */
    protected static BagFragment bag(final FragmentActivity home) {
        waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.main_fram_one);
            return f instanceof BagFragment && f.getView() != null
                    && ((ListView) f.getView().findViewById(R.id.add_to_bag_List)).getAdapter() != null;
        });
        return (BagFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fram_one);
    }

    /** The bag row showing the product name. */
    protected static View row(BagFragment bag, String name) {
        ListView list = bag.getView().findViewById(R.id.add_to_bag_List);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + text(list));
    }

    /** Runs the started CountNotificationService, as the system would. */
    protected static void runCountService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountNotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CountNotificationService.class, started).create().startCommand(0, 1);
    }

    /** The visible text of the badges on the third bottom tab ("" when none shows). */
    protected static String badge(Activity home) {
        BottomNavigationMenuView menu = (BottomNavigationMenuView) ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getChildAt(0);
        ViewGroup tab = (ViewGroup) menu.getChildAt(2);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tab.getChildCount(); i++) {
            TextView tv = tab.getChildAt(i).findViewById(R.id.notification_badge);
            if (tv != null && tv.getVisibility() == View.VISIBLE) shown.append(tv.getText());
        }
        return shown.toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
