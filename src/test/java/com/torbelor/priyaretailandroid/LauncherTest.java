/*
 * Robolectric tests for the sign-in screen opened by the launcher: its form fields, a wrong
 * password that is refused, and the seeded demo account reaching the shop home.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensTheSignInForm() {
        // A MAIN intent starts the sign-in screen as the launcher would.
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(signIn.findViewById(R.id.input_email_address));
        assertNotNull(signIn.findViewById(R.id.input_password));
        assertTrue(text(signIn).contains("Login"));
    }

    @Test
    public void seededAccountReachesShopOrExamAndAWrongPasswordStays() {
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        type(signIn, R.id.input_email_address, DEMO_EMAIL);
        type(signIn, R.id.input_password, "wrong-password");
        click(signIn, R.id.btn_login);
        waitFor(() -> dialog() != null);
        // Only checks that the dialog mentions the password, not its exact wording.
        assertTrue(dialog(), dialog().toLowerCase().contains("password"));
        // A refused sign-in neither starts another activity nor finishes the form.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());

        ShopOrExam home = signIn(signIn, DEMO_EMAIL, DEMO_PASSWORD);
        // The drawer header of the shop home shows the email that signed in.
        assertTrue(text(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)).contains(DEMO_EMAIL));
    }
}
