package com.torbelor.priyaretailandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.Signup;
import com.torbelor.torbelor.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once, points the app at it, and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEMO_EMAIL = "demo@priya.test";
    protected static final String DEMO_PASSWORD = "demo1234";
    private static final AtomicInteger USERS = new AtomicInteger();
    protected String email;

    @Before
    public void startServer() throws Exception {
        if (System.getProperty("priya.base.url") == null) {
            StubServer server = StubServer.start("127.0.0.1", 0);
            System.setProperty("priya.base.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /** Runs the main looper, letting the server answer, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) return;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that {@code from} starts, checks its class and opens it. */
    protected static <T extends Activity> T follow(final Activity from, Class<T> cls) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return start(cls, next[0]);
    }

    /** Signs up a new user through Signup and signs in through the launcher; returns ShopOrExam. */
    protected ShopOrExam signInNewUser() {
        return signInNewUser("");
    }

    /** The same with a referral code; {@link #email} is then the new user's email. */
    protected ShopOrExam signInNewUser(String referral) {
        int n = USERS.incrementAndGet();
        email = "user" + n + "@priya.test";
        Signup signup = start(Signup.class, new Intent());
        type(signup, R.id.input_user_name, "User");
        type(signup, R.id.input_email_address, email);
        type(signup, R.id.input_password, "secret1");
        type(signup, R.id.input_mobile_number, String.valueOf(9000000000L + n)); // the server refuses a taken number
        type(signup, R.id.input_referalcode, referral);
        click(signup, R.id.btn_create_account);
        SignIn signIn = follow(signup, SignIn.class);
        return signIn(signIn, email, "secret1");
    }

    protected ShopOrExam signIn(SignIn signIn, String email, String password) {
        type(signIn, R.id.input_email_address, email);
        type(signIn, R.id.input_password, password);
        click(signIn, R.id.btn_login);
        return follow(signIn, ShopOrExam.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The visible text of a view tree, one piece a line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest alert dialog, or null when none was shown after the progress one. */
    protected static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The visible text of each row a list's adapter makes, rows ended by "|" (rows off screen included). */
    protected static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(list.getAdapter().getView(i, null, list))).append('|');
        }
        return out.toString();
    }

    /** Takes the device off the network for the rest of the test. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
