/*
 * Shows a form where the user enters a registered email address and asks the server to start a
 * password reset. The submit click checks the text in order: it must not be empty, it must match
 * an email pattern, and there must be a network connection. Only then does it show a progress
 * dialog and send the trimmed address through the service that Util returns. A successful reply
 * opens SignIn, and a failure hands the error text to Util. onCreate must run first, because it
 * binds the views and creates the Util instance that the click handler uses.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {


    EditText forgotPasswordText;
    TextView signUp;
    Button submitBtn;
   private Util mUtil;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Forgot Password");

        forgotPasswordText = (EditText) findViewById(R.id.registered_emailid);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        signUp = (TextView) findViewById(R.id.txt_signup);

        mUtil = new Util();
        // Static Util call made with the application context; its return value is not kept here.
        Util.getSharedpreferences(getApplicationContext());
        submitBtn.setOnClickListener(this);
        signUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_submit: {
                String emailId = forgotPasswordText.getText().toString();
                if (emailId == null || emailId.length() <= 0) {
                    Toast.makeText(getApplicationContext(),"Enter Email",Toast.LENGTH_LONG).show();
                }
                else if (emailId.trim().matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
                    if (Util.isNetworkAvailable(ForgotPassword.this)) {
                        // The dialog stays up until one of the two callbacks below dismisses it.
                        mUtil.showProgressDialog(ForgotPassword.this);

                            // The trimmed address is what the server receives, so leading or
                            // trailing spaces the user typed never reach it.
                            mUtil.getBaseClassService(this,"temp2/temp").forgotpassword(emailId.trim(), new retrofit.Callback<JsonObject>() {
                                @Override
                                public void success(JsonObject jsonObject, Response response) {

                                    mUtil.dismissDialog();

                                    // This activity is not finished here, so it stays on the back
                                    // stack under the sign-in screen.
                                    Intent signinactivity_intent = new Intent(getApplicationContext(), SignIn.class);
                                    startActivity(signinactivity_intent);

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.d("veera123",error.toString());
                                    // The raw error string goes to Util for the message; the
                                    // dialog is closed only afterwards.
                                    mUtil.serviceCallFailermsgerror(error.toString(), ForgotPassword.this);
                                    mUtil.dismissDialog();
                                }
                            });

                    } else
                    {
                        // When offline, the user gets both a one-button alert and a long toast,
                        // and no request is made.
                        mUtil.singelButtonAlertDialog(
                                ForgotPassword.this,
                                getResources().getString(com.razorpay.R.string.app_name),
                                getResources().getString(R.string.networkmessage));
                        Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(getApplicationContext(),"Invalid email address",Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.txt_signup: {
                // The sign-up link opens the Signup screen without finishing this one.
                Intent signup_intent = new Intent(getApplicationContext(), Signup.class);
                startActivity(signup_intent);

            }
                break;


            case R.id.img_back: {
                Intent signin_intent = new Intent(getApplicationContext(), SignIn.class);
                startActivity(signin_intent);
            }
            break;
        }


    }
}
