/*
 * Drives the account screens end to end under Robolectric, against the stub server that
 * AppTestBase starts. Covered are sign-up, sign-in, the launcher skip for a signed-in user, forgot
 * password, and the profile tab with logout. Each test types and clicks as a user would, then uses
 * follow to open whatever activity the current one started, walking a chain of screens one intent
 * at a time. Field checks are asserted through the latest toast, server refusals through the
 * latest alert, and navigation through the class of the next started intent. signInNewUser takes a
 * fresh email and mobile number from a shared counter, so new accounts do not clash with earlier
 * ones on the server.
 */
package com.torbelor.priyaretailandroid;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.torbelor.priyaretailandroid.Activities.Activities.ForgotPassword;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.PackagesOrders;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.Requestgift;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.Signup;
import com.torbelor.priyaretailandroid.Activities.Activities.TermsAndConditions;
import com.torbelor.priyaretailandroid.Activities.Activities.Wallet;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.torbelor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /** The fragment shown in a home's main_fram_one. */
    static Fragment shown(AppCompatActivity home) {
        // This is null until some fragment has been committed into the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fram_one);
    }

    /** Selects a bottom tab and waits for its fragment. */
    static <F extends Fragment> F tab(AppCompatActivity home, int item, final Class<F> cls) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // The wait checks both the class and a non-null view, because a committed fragment may not
        // have run onCreateView yet when the tab switch returns.
        waitFor(() -> cls.isInstance(shown(home)) && shown(home).getView() != null);
        return cls.cast(shown(home));
    }

    /** ShopOrExam asks for CALL_PHONE at start; granting it keeps that request out of the started intents. */
    @Before
    public void grantCall() {
        grantCallPermission();
    }

    static void grantCallPermission() {
        // The permission is granted on the application, so it already holds when ShopOrExam starts
        // later in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** The signed-in email, as the drawer header shows it. */
    static String headerEmail(ShopOrExam home) {
        Matcher m = Pattern.compile("\\S+@priya\\.test").matcher(text(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)));
        return m.find() ? m.group() : null;
    }

    static String startedClass(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, or when the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signUpFromTheSignInLinkCreatesTheAccount() {
        // ACTION_MAIN makes this start look like a launch from the launcher.
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        click(signIn, R.id.link_signup);
        Signup signup = follow(signIn, Signup.class);
        type(signup, R.id.input_user_name, "Asha");
        type(signup, R.id.input_email_address, "asha@priya.test");
        type(signup, R.id.input_password, "asha123");
        type(signup, R.id.input_mobile_number, "9111111111");
        type(signup, R.id.input_referalcode, "9876543210");
        click(signup, R.id.btn_create_account);
        // A successful sign-up starts SignIn, and signing in from there must reach ShopOrExam.
        ShopOrExam home = signIn(follow(signup, SignIn.class), "asha@priya.test", "asha123");
        assertNotNull(home);

        // the same email again
        signup = start(Signup.class, new Intent());
        // Only the email repeats the first account; the mobile number differs by one digit.
        type(signup, R.id.input_user_name, "Asha");
        type(signup, R.id.input_email_address, "asha@priya.test");
        type(signup, R.id.input_password, "asha123");
        type(signup, R.id.input_mobile_number, "9111111112");
        click(signup, R.id.btn_create_account);
        // The refusal arrives asynchronously, so the test waits until an alert other than the
        // progress dialog exists before reading it.
        waitFor(() -> dialog() != null);
        assertEquals("Email or Phonenumber already exist", dialog());
        // After the refusal, Signup started no activity.
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void anEmailWithASubdomainDigitsAHyphenAndCapitalsSignsUpAndIn() {
        // This email exercises each part of the pattern: a dot and capitals before the @, a
        // subdomain, and a hyphen and a digit in a label. The last label is letters only.
        Signup signup = start(Signup.class, new Intent());
        type(signup, R.id.input_user_name, "Ravi");
        type(signup, R.id.input_email_address, "Ravi.K@Mail.priya-2.test");
        type(signup, R.id.input_password, "ravi123");
        type(signup, R.id.input_mobile_number, "9111111113");
        click(signup, R.id.btn_create_account);
        assertNotNull(signIn(follow(signup, SignIn.class), "Ravi.K@Mail.priya-2.test", "ravi123"));
    }

    @Test
    public void signUpChecksTheFieldsInOrderAndLinksBackToSignIn() {
        Signup signup = start(Signup.class, new Intent());
        // Each row breaks one field and keeps every earlier field valid, so the toast shows which
        // check runs first. "asha@priya" has no dotted final label, and "12345" is only five
        // characters.
        String[][] cases = {
                {"", "a@priya.test", "secret1", "9000000000", "Enter User Name"},
                {"Asha", "", "secret1", "9000000000", "Enter  Email"},
                {"Asha", "asha@priya", "secret1", "9000000000", "Enter Valid Email"},
                {"Asha", "a@priya.test", "12345", "9000000000", "Enter Password With Minimun Of Six Digits"},
                {"Asha", "a@priya.test", "secret1", "", "Enter 10 Digits MobileNumber "}};
        // The same Signup instance is reused for every row. Each type call replaces the previous
        // text, so the rows do not affect each other.
        for (String[] c : cases) {
            type(signup, R.id.input_user_name, c[0]);
            type(signup, R.id.input_email_address, c[1]);
            type(signup, R.id.input_password, c[2]);
            type(signup, R.id.input_mobile_number, c[3]);
            click(signup, R.id.btn_create_account);
            assertEquals(c[4], toast());
        }
        // No invalid row reached the server or started an activity.
        assertNull(shadowOf(signup).getNextStartedActivity());
        click(signup, R.id.link_login);
        assertEquals(SignIn.class.getName(), startedClass(signup));
    }

    @Test
    public void aNewAccountSignsInAndTheNextStartSkipsTheForm() {
        ShopOrExam home = signInNewUser();
        // The header must show the counter-based email that signInNewUser just registered.
        assertTrue(headerEmail(home).matches("user\\d+@priya\\.test"));

        // This second launcher start sees the stored status, finishes at once and never inflates
        // the form, so the email field is absent.
        SignIn again = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.input_email_address));
        // follow also checks that the skipped launch went to ShopOrExam.
        follow(again, ShopOrExam.class);
    }

    @Test
    public void signInChecksTheFieldsBeforeSending() {
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        // The rows follow the order of SignIn.onClick: an empty email first, then an email with no
        // dotted last label, then an empty password with a valid email.
        String[][] cases = {{"", "x", "Enter Email"}, {"demo@priya", "x", "Enter Valid Email"},
                {DEMO_EMAIL, "", "Enter Password"}};
        for (String[] c : cases) {
            type(signIn, R.id.input_email_address, c[0]);
            type(signIn, R.id.input_password, c[1]);
            click(signIn, R.id.btn_login);
            assertEquals(c[2], toast());
        }
        // No row passed every check, so login was never called and nothing was started.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsARegisteredEmailAndReturnsToSignIn() {
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        click(signIn, R.id.link_forgot_password);
        ForgotPassword forgot = follow(signIn, ForgotPassword.class);
        type(forgot, R.id.registered_emailid, "abc");
        click(forgot, R.id.btn_submit);
        // The invalid-format case is tried before the empty case, and each submit is checked
        // through the latest toast.
        assertEquals("Invalid email address", toast());
        type(forgot, R.id.registered_emailid, "");
        click(forgot, R.id.btn_submit);
        assertEquals("Enter Email", toast());
        // Neither invalid submission left ForgotPassword.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        click(forgot, R.id.txt_signup);
        // startedClass consumes the Signup intent, so the follow call below sees only the intent
        // from the later submit.
        assertEquals(Signup.class.getName(), startedClass(forgot));

        type(forgot, R.id.registered_emailid, DEMO_EMAIL);
        click(forgot, R.id.btn_submit);
        // A registered email passes the server check, and ForgotPassword then starts SignIn.
        SignIn back = follow(forgot, SignIn.class);
        // Finding btn_login shows that the form was inflated rather than skipped.
        assertNotNull(back.findViewById(R.id.btn_login));
    }

    @Test
    public void profileShowsTheAccountOpensItsTilesAndLogsOut() {
        ShopOrExam home = signInNewUser();
        ProfileFragment profile = tab(home, R.id.navigation_Profile, ProfileFragment.class);
        String shown = text(profile.getView());
        assertTrue(shown, shown.contains(headerEmail(home)));
        // "900000" is the shared start of every number signInNewUser makes (9000000000 plus n), so
        // this finds the mobile number for this run's user.
        assertTrue(shown, shown.contains("900000"));

        // tiles and screens are paired by index: the tile at i must start the screen at i.
        int[] tiles = {R.id.wallet, R.id.orders_layout, R.id.shipping_address, R.id.packages, R.id.requests, R.id.t_c};
        Class<?>[] screens = {Wallet.class, Orders.class, ShippingAddress.class, PackagesOrders.class,
                Requestgift.class, TermsAndConditions.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile click starts an activity from the home screen. startedClass consumes that
            // intent, so the next tile's check reads only its own.
            profile.getView().findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(home));
        }

        profile.getView().findViewById(R.id.log_out).performClick();
        // peek leaves the intent in place for the follow call below. The mask checks that
        // CLEAR_TASK is among the flags without requiring the others to match.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(home).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SignIn signIn = follow(home, SignIn.class);
        // The new SignIn is still running and shows its form, so the stored state after logout no
        // longer skips the form.
        assertFalse(signIn.isFinishing());
        assertNotNull(signIn.findViewById(R.id.input_email_address));
    }
}
