/*
 * Robolectric tests for screens outside the shop flow: inbox notifications, share text, support
 * calls, the terms page, the invoice screen, remote-config defaults set at app start, and the
 * clock override. The inbox, share and call tests first create and sign in an account, so the
 * stored mobile number and referral code come from that fresh account. Share checks read the next
 * started activity through shared, so each call must come right after the click that fires it. The
 * clock test changes static FrozenClock state and restores it with unfreeze before it returns.
 */
package com.torbelor.priyaretailandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.widget.Button;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbelor.priyaretailandroid.Activities.Activities.InvoiceImage;
import com.torbelor.priyaretailandroid.Activities.Activities.MainActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShareAFriendActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.Signup;
import com.torbelor.priyaretailandroid.Activities.Activities.TermsAndConditions;
import com.torbelor.priyaretailandroid.Activities.AutoUpdateApp.App;
import com.torbelor.priyaretailandroid.Activities.CardData.Clock;
import com.torbelor.priyaretailandroid.Activities.CardData.FrozenClock;
import com.torbelor.priyaretailandroid.Activities.Fragments.Inbox;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import static com.torbelor.priyaretailandroid.AccountTest.tab;
import static com.torbelor.priyaretailandroid.HomeTest.listIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTestBase {

    /** Signs up with a known mobile (and the demo user's number as referral code) and signs in. */
    private ShopOrExam signInAs(String email, String mobile) {
        // The call permission is granted before Signup starts, so signup and sign-in both run with
        // CALL_PHONE already held.
        AccountTest.grantCallPermission();
        Signup signup = start(Signup.class, new Intent());
        type(signup, R.id.input_user_name, "Ravi");
        type(signup, R.id.input_email_address, email);
        type(signup, R.id.input_password, "secret1");
        type(signup, R.id.input_mobile_number, mobile);
        // Entering this code is what puts the "Referral bonus for code 9876543210" row, worth
        // 50.00, in the new user's inbox checked below.
        type(signup, R.id.input_referalcode, "9876543210");
        click(signup, R.id.btn_create_account);
        // follow takes the SignIn screen that account creation opened, and signIn logs in there
        // with the same email and password to reach the home screen.
        return signIn(follow(signup, SignIn.class), email, "secret1");
    }

    /** The text a share chooser started by {@code from} offers. */
    private static String shared(Activity from) {
        // This consumes the next queued started activity, so a second call for the same click
        // would not see this chooser.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the share text is read
        // from that inner intent and not from the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void inboxListsTheUsersNotificationsWithAmounts() {
        ShopOrExam home = signInAs("inbox@priya.test", "9222222222");
        // tab switches the bottom navigation to the inbox, and listIn waits for its list to hold 2
        // rows: the referral bonus and the welcome notice.
        tab(home, R.id.navigation_List, Inbox.class);
        String rows = text(listIn(home, Inbox.class, R.id.inbox_list, 2));
        assertTrue(rows, rows.contains("Referral bonus for code 9876543210") && rows.contains("50.00 \u20b9"));
        assertTrue(rows, rows.contains("Welcome Ravi, your account is ready") && rows.contains("0.00 \u20b9"));

        // a notification's target: MainActivity with "menuFragment" opens on the Inbox
        MainActivity main = start(MainActivity.class, new Intent().putExtra("menuFragment", "inbox"));
        // Opening MainActivity through the extra must show the same two rows in the same order as
        // the inbox tab.
        assertEquals(rows, text(listIn(main, Inbox.class, R.id.inbox_list, 2)));
        assertEquals("Inbox", text(main.findViewById(R.id.toolbar_text)).trim());
    }

    @Test
    public void eachShareOffersTheTextWithTheStoredMobileNumber() {
        ShopOrExam home = signInAs("share@priya.test", "9333333333");
        click(home, R.id.share_image);
        // The referral code in the share text is the mobile number typed at signup, read back from
        // storage.
        assertTrue(shared(home).contains("referal code 9333333333"));

        // MainActivity is started on its own rather than reached from home, which shows that its
        // share button reads the same stored number.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.share_image);
        assertTrue(shared(main).contains("referal code 9333333333"));

        // Calling the listener directly selects the drawer item without opening the drawer; follow
        // then takes the activity it started.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_shareafriend));
        ShareAFriendActivity friend = follow(home, ShareAFriendActivity.class);
        // The first Button found depth-first in the content view is the one clicked.
        findButton(friend.findViewById(android.R.id.content)).performClick();
        assertTrue(shared(friend).contains("referal code 9333333333"));
    }

    /**
     * Searches depth-first, checking a view before its children, and returns null when the subtree
     * holds no Button.
     */
    private static Button findButton(android.view.View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void callSupportCallsOnlyWithThePermission() {
        AccountTest.grantCallPermission();
        ShopOrExam home = signInNewUser();
        // The permission granted for signup is taken back here, so the drawer action meets a
        // missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.call_support));
        assertEquals("Please take the required permissions", toast());
        // Without CALL_PHONE the action only shows a toast and starts no dial intent.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.call_support));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The drawer's support number differs from the one the profile fragment dials below.
        assertEquals("tel:5550100000", call.getDataString());

        // The profile tab's support button starts its call from the host activity, so the intent
        // is read from home.
        ProfileFragment profile = tab(home, R.id.navigation_Profile, ProfileFragment.class);
        profile.getView().findViewById(R.id.call_support).performClick();
        call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100199", call.getDataString());
    }

    @Test
    public void termsShowTheServersTextAndNeedAConnection() {
        TermsAndConditions terms = start(TermsAndConditions.class, new Intent());
        // The terms text arrives from the server asynchronously, so the test waits for it instead
        // of reading it at once.
        waitFor(() -> text(terms.findViewById(R.id.terms_conditions)).startsWith("Prices include all taxes"));
        assertEquals("Terms and Conditions", terms.getTitle().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the screen started next sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        TermsAndConditions offline = start(TermsAndConditions.class, new Intent());
        assertEquals("Connect Your Internet", toast());
        assertEquals(offline.getString(R.string.networkmessage), dialog());
        // Offline, nothing is fetched, so the text view holds nothing but whitespace.
        assertEquals("", text(offline.findViewById(R.id.terms_conditions)).trim());
    }

    @Test
    public void invoiceImageOpensItsScreen() {
        InvoiceImage invoice = start(InvoiceImage.class, new Intent());
        assertTrue(text(invoice).contains("Invoice"));
    }

    @Test
    public void appStartSetsRemoteConfigDefaultsThatTheFailedFetchLeaves() throws Exception {
        // The Robolectric application is the app's App class, and the remote-config defaults read
        // below were set during its startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ShadowLooper.idleMainLooper(); // the fetch's completion runs here; the stand-in's fetch fails
        // The defaults map is private, so it is read by reflection; after a failed fetch the
        // defaults are the values left in effect.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        f.setAccessible(true);
        Map<?, ?> values = (Map<?, ?>) f.get(FirebaseRemoteConfig.getInstance());
        // Each key must still hold the default App set: false, "2.3" and the store link.
        assertEquals(Boolean.FALSE, values.get("force_update_required"));
        assertEquals("2.3", values.get("force_update_current_version"));
        assertEquals("https://play.google.com/store/apps/details?id=com.torbelor.torbelor", values.get("force_update_store_url"));
    }

    @Test
    public void frozenClockIsWhatEveryCallerReadsUntilUnfrozen() {
        Calendar frozen = Calendar.getInstance();
        frozen.set(2020, Calendar.JANUARY, 1, 9, 0, 0);
        // freeze swaps the shared clock, so both getters return this very calendar object, which
        // assertSame checks.
        FrozenClock.freeze(frozen);
        assertSame(frozen, Clock.getInstance().getCalendarInstance());
        assertSame(frozen, FrozenClock.getInstance().getCalendarInstance());
        // The clock is static, so without unfreeze the frozen time could carry over into later
        // tests.
        FrozenClock.unfreeze();
        long now = Clock.getInstance().getCalendarInstance().getTimeInMillis();
        // The 5000 ms tolerance covers the time between the two clock reads.
        assertTrue(Math.abs(now - System.currentTimeMillis()) < 5000);
    }
}
