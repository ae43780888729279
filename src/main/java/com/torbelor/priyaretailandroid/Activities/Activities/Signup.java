/*
 * Collects sign-up details, checks them locally in a fixed order, and sends them to the server's
 * signup call. Only the first failed check is reported, as a toast. A successful server response
 * opens the sign-in screen; a refusal or a failed request is shown through Util's message dialogs.
 * The login link goes straight to sign-in.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.io.InputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class Signup extends AppCompatActivity implements View.OnClickListener{
    AppCompatButton  createAccount;
    EditText userEmail,userPhonenumber,userPassword,userName,userReferalcoad;
    String username,useremail,userpassword,userphonenumber,userreferalcoad;
    TextView alreadyAccount;
TypedInput in = null;
  ProgressDialog myDialog;
    String status = "1";

    InputStream is = null;
    String result = null;
    String line = null;
    private Util mUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signup);

    // Turns off StrictMode's thread checks for this thread, so disk or network work on the main
    // thread is not flagged.
    StrictMode.ThreadPolicy policy =
            new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    mUtil = new Util();
    mUtil.getSharedpreferences(getApplicationContext());

    createAccount=(AppCompatButton)findViewById(R.id.btn_create_account);
    alreadyAccount=(TextView)findViewById(R.id.link_login);
    userName=(EditText)findViewById(R.id.input_user_name);
    userEmail=(EditText)findViewById(R.id.input_email_address);
    userPassword=(EditText)findViewById(R.id.input_password);
    userPhonenumber=(EditText)findViewById(R.id.input_mobile_number);
    userReferalcoad=(EditText)findViewById(R.id.input_referalcode);
    createAccount.setOnClickListener(this);
    alreadyAccount.setOnClickListener(this);

  }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_create_account:
              username=userName.getText().toString();
              useremail=userEmail.getText().toString();
              userphonenumber=userPhonenumber.getText().toString();
              userpassword=userPassword.getText().toString();
              userreferalcoad=userReferalcoad.getText().toString();
              // Checks run in order: name, e-mail present, e-mail format, password length, phone;
              // the first failure shows its toast and stops. The phone is only checked for being
              // non-empty, and the referral code is never checked, so an empty code is sent.
              if (username!=null&&username.length()>0){
                if (useremail!=null&&useremail.length()>0){
                  if (this.useremail.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")){
                    if (userpassword!=null&&userpassword.length()>=6){
                      if (userphonenumber!=null&&userphonenumber.length()>0){
                        createaccount(username,useremail,userpassword,userphonenumber,userreferalcoad);
                      }else {
                        Toast.makeText(getApplicationContext(),"Enter 10 Digits MobileNumber ",Toast.LENGTH_LONG).show();

                      }
                    }else {
                      Toast.makeText(getApplicationContext(),"Enter Password With Minimun Of Six Digits",Toast.LENGTH_LONG).show();

                    }
                  }else {
                    Toast.makeText(getApplicationContext(),"Enter Valid Email",Toast.LENGTH_LONG).show();

                  }
                }else {
                  Toast.makeText(getApplicationContext(),"Enter  Email",Toast.LENGTH_LONG).show();

                }
              }else {
                Toast.makeText(getApplicationContext(),"Enter User Name",Toast.LENGTH_LONG).show();

              }

                break;
            case R.id.link_login:
                Intent loginpageonetoone=new Intent(getApplicationContext(),SignIn.class);
                startActivity(loginpageonetoone);
                break;

        }
    }private void createaccount(String username, String useremail, String userpassword, String userphonenumber, String referralCode) {

      // Without a network the request is skipped and both a dialog and a toast are shown.
      if (mUtil.isNetworkAvailable(this) == true) {
        mUtil.showProgressDialog(this);

        // The progress dialog shown above is dismissed in both callbacks.
        mUtil.getBaseClassService(this, "temp2/temp").signup(username,useremail,userpassword,userphonenumber,referralCode,new Callback<JsonObject>() {
          @Override
          public void success(JsonObject jsonObject, Response response) {
            mUtil.dismissDialog();
            // `toString` returns JSON text, so a numeric 1 gives "1" and passes, while a JSON
            // string "1" gives "\"1\"" and is treated as a refusal. A response with no "code" key
            // makes `get` return null.
            if (jsonObject.get("code").toString().equals("1")){
              Intent loginpageonetoone=new Intent(getApplicationContext(),SignIn.class);
              startActivity(loginpageonetoone);
            } else {
              // Any code other than 1 is reported as a duplicate e-mail or phone number.
              mUtil.serviceCallFailermsgerror("Email or Phonenumber already exist", Signup.this);
              mUtil.dismissDialog();

            }
          }

          @Override
          public void failure(RetrofitError error) {
            // A failed request is not a refusal: the message tells the kind of failure.
            mUtil.serviceCallFailermsg(error, Signup.this);

            mUtil.dismissDialog();

          }
        });
      } else {
        // The dialog and the toast both ask the user to connect; the sign-up is not retried.
        mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
        Toast.makeText(getApplicationContext(),"Connect Your Internet",Toast.LENGTH_LONG).show();
      }

  }



}
