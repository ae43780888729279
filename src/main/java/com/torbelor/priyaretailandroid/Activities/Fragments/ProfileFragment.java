/*
 * Builds the account screen. It fills the header with the email and mobile number saved in shared
 * preferences, sends each menu row to its own activity, dials a support number, and signs the user
 * out. One onClick in the fragment serves every clickable row except call-support, which has its
 * own listener, and a switch on the view id picks the target. Log-out writes "0" through the same
 * Util instance that read the header values, then opens sign-in in a new task. The root view takes
 * focus so the Back key can pop the fragment back stack.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.PackagesOrders;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.Requestgift;
import com.torbelor.priyaretailandroid.Activities.Activities.ShippingAddress;
import com.torbelor.priyaretailandroid.Activities.Activities.TermsAndConditions;
import com.torbelor.priyaretailandroid.Activities.Activities.Wallet;
import com.torbelor.priyaretailandroid.Activities.SignIn;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

/**
 * Registers itself as the click listener for its menu rows, so the single switch in onClick
 * handles all of them.
 */
public class ProfileFragment extends Fragment implements android.view.View.OnClickListener {
    /**
     * onClick writes through the instance last assigned in onCreateView, so taps rely on that
     * method having already run.
     */
    private Util mUtil;
    TextView username, usermbilenumber, logOut;
    LinearLayout wallets, shippingAddress, orderss, callSupport, packages, requestsGift, termsConditions;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_profile_fragment, container, false);
        mUtil = new Util();
        mUtil.getSharedpreferences(getContext());


        username = (TextView) view.findViewById(R.id.userName);
        usermbilenumber = (TextView) view.findViewById(R.id.mobile_number);
        wallets = (LinearLayout) view.findViewById(R.id.wallet);
        shippingAddress = (LinearLayout) view.findViewById(R.id.shipping_address);
        orderss = (LinearLayout) view.findViewById(R.id.orders_layout);
        logOut = (TextView) view.findViewById(R.id.log_out);
        callSupport = (LinearLayout) view.findViewById(R.id.call_support);
        packages = (LinearLayout) view.findViewById(R.id.packages);
        requestsGift = (LinearLayout) view.findViewById(R.id.requests);
        termsConditions = (LinearLayout) view.findViewById(R.id.t_c);
        termsConditions.setOnClickListener(this);


        // giving click action for the Button Call Our Support

        callSupport.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               // ACTION_CALL places the call at once instead of
                                               // opening the dialer, which Android allows only with
                                               // the CALL_PHONE permission; without it,
                                               // startActivity throws a SecurityException.
                                               Intent intent = new Intent(Intent.ACTION_CALL);
                                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                               intent.setData(Uri.parse("tel:5550100199"));
                                               getActivity().startActivity(intent);

                                           }
                                       }
        );


        // Getting Data from Shared Preferences

        mUtil = new Util();
        mUtil.getSharedpreferences(getContext());
        // The username field shows the stored email rather than a name; an empty or missing value
        // is shown as stored.
        String emailid = mUtil.getString("EmailID");
        String mobilenumber = mUtil.getString("mobilenumber");

        username.setText(emailid);
        usermbilenumber.setText(mobilenumber);
        logOut.setOnClickListener(this);
        wallets.setOnClickListener(this);
        orderss.setOnClickListener(this);
        shippingAddress.setOnClickListener(this);
        packages.setOnClickListener(this);
        requestsGift.setOnClickListener(this);

        // Giving Key Action for Back Pressed

        view.setFocusableInTouchMode(true);
        // The view must hold focus for the key listener below to receive the Back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("", "keyCode: " + keyCode);
                // Only the key-up half of Back is handled, so one press pops one entry rather than
                // two.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("", "onKey Back listener is working!!!");
                    // With an empty back stack it returns false, and the Back event goes on to the
                    // activity's default handling.
                    if (getFragmentManager().getBackStackEntryCount() != 0) {
                        getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.log_out:
                // Only the two flag keys are overwritten; the email and mobile number read above
                // stay stored.
                mUtil.setString("status", "0");
                mUtil.setString("examstatus", "0");
                Intent intent = new Intent(getContext(), SignIn.class);
                // Sign-in starts a fresh task, so Back there cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.shipping_address:
                // These rows start activities in the current task without flags, so Back from them
                // returns to this screen.
                Intent intentShippingAddress = new Intent(getContext(), ShippingAddress.class);
                startActivity(intentShippingAddress);
                break;
            case R.id.orders_layout:
                Intent intentOrders = new Intent(getContext(), Orders.class);
                startActivity(intentOrders);
                break;
            case R.id.wallet:
                Intent intentwallet = new Intent(getContext(), Wallet.class);
                startActivity(intentwallet);
                break;
            case R.id.packages:
                Intent intentpackages = new Intent(getContext(), PackagesOrders.class);
                startActivity(intentpackages);
                break;
            case R.id.requests:
                Intent intentrequests = new Intent(getContext(), Requestgift.class);
                startActivity(intentrequests);
                break;
            case R.id.t_c:
                Intent intentc = new Intent(getContext(), TermsAndConditions.class);
                startActivity(intentc);
                break;
        }
    }
}
