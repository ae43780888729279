/*
 * Lets the user share a referral message through any app that accepts plain text. onCreate reads
 * the stored mobile number once, and shareDetails, which takes a View so a layout can use it as a
 * click handler, builds the message from that number.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

public class ShareAFriendActivity extends AppCompatActivity {
    private Util mUtil;
    String mobileNumber;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_afriend);
        getSupportActionBar().setHomeButtonEnabled(true);//for back button
        setTitle("Share a Friend");

        mUtil=new Util();
        Util.getSharedpreferences(getApplicationContext());
        // Read once here, so a number saved after the activity opens does not reach later shares.
        mobileNumber=mUtil.getString("mobilenumber");
    }

    public void shareDetails(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Book your first order with the referal code " +mobileNumber +" to get 3 vegetables free.Download the example shop app https://app.example/download";
        String shareSub = "example shop";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser shows the system app picker on every share instead of a remembered default
        // app.
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

}
