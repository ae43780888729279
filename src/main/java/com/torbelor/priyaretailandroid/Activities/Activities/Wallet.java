/*
 * Shows the user's wallet balance above two tabs, Wallets and CashBack, and opens PayMoneyToWallet
 * from the add-money row. onCreate sets up the ViewPager and TabLayout, reads the stored email and
 * calls getWalletBalance. On success, that call stores the returned wallet_balance in preferences
 * under "wallets" and displays it. onClick dispatches by view id, and its cashback branch switches
 * which transaction list is visible and requests cashback entries. getWalletTransactionData loads
 * walletData entries into the wallet transaction list.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.WalletsTransActionAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.WalletsTransactionObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.CashBacks;
import com.torbelor.priyaretailandroid.Activities.Fragments.WalletsFragment;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Wallet extends AppCompatActivity implements View.OnClickListener {
    LinearLayout addMoneyWallet, walletTransactions;
    private Util mUtil;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    WalletsTransActionAdapter walletsTransActionAdapter;
    /**
     * Holds the parsed wallet transactions. getWalletTransactionData clears it before each
     * request, and each new adapter is built over this same list.
     */
    ArrayList<WalletsTransactionObjects> walletsTransactionObject = new ArrayList<>();
    ListView walletTransactionlist, cashbackTransactionlist;
    /**
     * walletamount and walletsStatus hold the values from the last transaction parsed.
     * walletsamount holds the balance cached in preferences at the time onCreate ran.
     */
    String walletamount, walletsStatus, walletsamount;
    TextView tvWalletAmount, wallets;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Wallet");
        mUtil = new Util();
        // Loads preferences before getString reads the cached balance and the email below.
        mUtil.getSharedpreferences(getApplicationContext());
        addMoneyWallet = findViewById(R.id.add_money_wallet);
        walletTransactions = findViewById(R.id.cash_back_money_wallet);
        wallets = findViewById(R.id.wallets);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager so that the tabs are built from its page
        // titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // This is the value saved by the previous successful balance call, read before the new
        // request starts.
        walletsamount = mUtil.getString("wallets");

        email = mUtil.getString("EmailID");

        getWalletBalance(email);

        addMoneyWallet.setOnClickListener(this);
    }

    /**
     * Requests the balance for the given email. On success it both caches the value under
     * "wallets" and shows it, so the next onCreate reads the new amount. Without a network it
     * shows an alert and a toast and leaves the displayed balance unchanged.
     */
    private void getWalletBalance(String email) {
        if (mUtil.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);
            mUtil.getBaseClassService(this, "temp2/temp").walletbalance(email, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    mUtil.dismissDialog();
                    // If the response lacks wallet_balance, get returns null and getAsString
                    // throws inside the callback.
                    mUtil.setString("wallets", jsonObject.get("wallet_balance").getAsString());

                    wallets.setText(jsonObject.get("wallet_balance").getAsString());
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, Wallet.this);
                    mUtil.dismissDialog();
                }
            });

        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(com.razorpay.R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pages appear in insertion order: Wallets at position 0 and CashBack at position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WalletsFragment(), "Wallets");
        adapter.addFragment(new CashBacks(), "CashBack");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each list describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one. FragmentPagerAdapter
            // calls this only when no fragment for the position is already attached.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Clears the shared list and shows the wallet list in place of the cashback list before the
     * request. On success it turns each element's amount and status into a
     * WalletsTransactionObjects and sets a new adapter over the list. The list is cleared even
     * when there is no network, so it stays empty in that case.
     */
    private void getWalletTransactionData(String email) {
        walletsTransactionObject.clear();

        cashbackTransactionlist.setVisibility(View.GONE);
        walletTransactionlist.setVisibility(View.VISIBLE);
        if (mUtil.isNetworkAvailable(this)) {

            mUtil.showProgressDialog(this);
            mUtil.getBaseClassService(this, "temp2/temp").walletData(email, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray transactions, Response response) {
                    mUtil.dismissDialog();


                    for (int i = 0; i < transactions.size(); i++) {
                        JsonObject walletObject = transactions.get(i).getAsJsonObject();
                        WalletsTransactionObjects walletsobject = new WalletsTransactionObjects();
                        walletamount = walletObject.get("amount").getAsString();
                        walletsobject.setAmount(walletamount);
                        walletsStatus = walletObject.get("status").getAsString();
                        // The status string is stored as the description.
                        walletsobject.setDiscription(walletsStatus);


                        walletsTransactionObject.add(walletsobject);
                    }

                    // Each success creates a new adapter instead of updating the existing one.
                    walletsTransActionAdapter = new WalletsTransActionAdapter(walletsTransactionObject, getApplicationContext());
                    walletTransactionlist.setAdapter(walletsTransActionAdapter);

                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, Wallet.this);
                    mUtil.dismissDialog();
                }
            });


        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(com.razorpay.R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids other than the two listed do nothing.
        switch (view.getId()) {
            case R.id.add_money_wallet:
                startActivity(new Intent(getApplicationContext(), PayMoneyToWallet.class));
                break;
            case R.id.cash_back_money_wallet:

                // The cashback list is made visible before the request starts. Its returned
                // entries are only logged and never added to either list.
                cashbackTransactionlist.setVisibility(View.VISIBLE);
                walletTransactionlist.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), "xojoij", Toast.LENGTH_LONG).show();
                String email = mUtil.getString("EmailID");
                if (mUtil.isNetworkAvailable(this)) {

                    mUtil.showProgressDialog(this);
                    mUtil.getBaseClassService(this, "temp2/temp").cashback(email, new Callback<JsonArray>() {
                        @Override
                        public void success(JsonArray jsonarray, Response response) {
                            mUtil.dismissDialog();
                            for (int i = 0; i < jsonarray.size(); i++) {
                                JsonObject object = jsonarray.get(i).getAsJsonObject();
                                Log.d("fdasf", object.toString());

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mUtil.serviceCallFailermsg(error, Wallet.this);
                            mUtil.dismissDialog();
                        }
                    });


                } else {
                    mUtil.singelButtonAlertDialog(this, getResources().getString(com.razorpay.R.string.app_name),
                            getResources().getString(R.string.networkmessage));
                    Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
                }


                Toast.makeText(getApplicationContext(), "dsaf", Toast.LENGTH_LONG).show();
                break;

        }

    }
}
