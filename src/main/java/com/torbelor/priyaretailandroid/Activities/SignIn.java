/*
 * Decides at launch whether to show the sign-in form and, when it is shown, validates the form and
 * posts the credentials. onCreate reads the stored status and either calls openHome at once or
 * inflates the form and sends its three clickable views to onClick. onClick checks the email and
 * password locally and only then calls login. On a successful reply, login's callback writes the
 * account keys to the shared preferences and opens the home screen; otherwise it shows a message.
 * openHome finishes this activity, so it is not left under the home screen.
 */
package com.torbelor.priyaretailandroid.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ForgotPassword;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Activities.Signup;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher. A user already signed in ("status" is "1") goes straight to ShopOrExam. Otherwise the
 * form posts the email and password; on code 1 the user's details are stored and ShopOrExam
 * opens, on any other reply the server's message is shown and the form stays.
 */
public class SignIn extends AppCompatActivity implements View.OnClickListener {
    AppCompatButton loginButton;
    EditText userEmail, userPassword;
    TextView createAccount, forgotPassword;
    /**
     * These hold the values from the last press of the login button. login receives them as
     * arguments rather than reading these fields.
     */
    String useremail, userpassword;
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtil = new Util();
        // This must come before getString below. Until the store is set, getString returns null
        // and the form is shown.
        mUtil.getSharedpreferences(getApplicationContext());

        // Logout writes "0", so only a signed-in user skips the form.
        if ("1".equals(mUtil.getString("status"))) {
            // This returns before setContentView, so no view is ever inflated. Because openHome
            // also finishes the activity, a signed-in user never sees this screen.
            openHome();
            return;
        }

        setContentView(R.layout.activity_sign_in);

        loginButton = (AppCompatButton) findViewById(R.id.btn_login);
        userEmail = (EditText) findViewById(R.id.input_email_address);
        userPassword = (EditText) findViewById(R.id.input_password);
        createAccount = (TextView) findViewById(R.id.link_signup);
        forgotPassword = (TextView) findViewById(R.id.link_forgot_password);
        loginButton.setOnClickListener(this);
        createAccount.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The email is trimmed but the password is not, so a password with leading or
                // trailing spaces is sent exactly as typed.
                useremail = userEmail.getText().toString().trim();
                userpassword = userPassword.getText().toString();
                // Checks run in order; the first one that fails shows its toast and nothing is sent.
                if (useremail.length() > 0) {
                    if (useremail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
                        // Any password that is not empty is accepted here; its length and content
                        // are left to the server.
                        if (userpassword.length() > 0) {
                            login(useremail, userpassword);
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.link_signup:
                Intent signup = new Intent(getApplicationContext(), Signup.class);
                startActivity(signup);
                break;
            case R.id.link_forgot_password:
                Intent forgot = new Intent(getApplicationContext(), ForgotPassword.class);
                startActivity(forgot);
                break;
        }
    }

    private void login(final String email, String password) {
        // When offline, no request is sent, and both an alert and a toast are shown.
        if (Util.isNetworkAvailable(this)) {
            // Each of the two callbacks closes this spinner before doing anything else.
            mUtil.showProgressDialog(this);

            // email is final because the callback stores it after the reply arrives.
            mUtil.getBaseClassService(this, "temp2/temp").login(email, password, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    mUtil.dismissDialog();
                    // The code is read through text(), so a numeric 1 and the string "1" both
                    // pass. A missing or null code gives null and goes to the error branch.
                    if ("1".equals(text(jsonObject, "code"))) {
                        // The email is the user key every other screen sends.
                        mUtil.setString("EmailID", email);
                        // A missing mobile or token reaches putString as null, which
                        // SharedPreferences treats as removing the key, so later reads return
                        // null.
                        mUtil.setString("mobilenumber", text(jsonObject, "mobile"));
                        mUtil.setString("token", text(jsonObject, "token"));
                        // Other screens parse these before they ever write them.
                        mUtil.setString("badgecount", "0");
                        mUtil.setString("wallets", "0");
                        // Writing "1" here is what lets onCreate skip the form on the next launch.
                        mUtil.setString("status", "1");
                        openHome();
                    } else {
                        String message = text(jsonObject, "message");
                        // The server's message is shown when present; otherwise a fixed text is
                        // used. Either way the form stays open for another try.
                        mUtil.serviceCallFailermsgerror(message != null ? message : "Invalid Email or Password", SignIn.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport or HTTP failure is turned into a generic message by Util based
                    // on the error kind, and nothing is stored.
                    mUtil.dismissDialog();
                    mUtil.serviceCallFailermsg(error, SignIn.this);
                }
            });
        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    // A reply value as text, or null when the key is missing or JSON null.
    private static String text(JsonObject jsonObject, String key) {
        // A null body and a missing key both give null here.
        JsonElement value = jsonObject == null ? null : jsonObject.get(key);
        // JsonNull is checked first because calling getAsString on it throws. A primitive comes
        // back as its text, so the number 1 gives "1".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void openHome() {
        // This uses the application context, which is enough because the target is named by its
        // class.
        Intent home = new Intent(getApplicationContext(), ShopOrExam.class);
        startActivity(home);
        // finish removes this screen from the task, so Back from ShopOrExam does not return to the
        // form.
        finish();
    }
}
