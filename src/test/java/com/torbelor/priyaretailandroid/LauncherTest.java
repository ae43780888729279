package com.torbelor.priyaretailandroid;

import android.content.Intent;

import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensTheSignInForm() {
        SignIn signIn = start(SignIn.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(signIn.findViewById(R.id.input_email_address));
        assertNotNull(signIn.findViewById(R.id.input_password));
        assertTrue(text(signIn).contains("Login"));
    }
}
