/*
 * Hosts the main screen: a toolbar, a side drawer filled from a server category request, a bottom
 * navigation bar, and one container, main_fram_one, where every screen is swapped in by a fragment
 * transaction added to the back stack. onCreate binds the views and loads the drawer categories.
 * It then shows the home fragment, routes a launching intent that asks for the inbox, takes a
 * screen wake lock and registers with ObservableObject. After that, every notification reaches
 * update, which reruns badgecount to fetch the bag quantity and rebuild the badge on the third
 * bottom item. Pull-to-refresh reloads only the categories. The wake lock follows onResume and
 * onPause, and onDestroy releases it and the observer.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.NavigationListAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.NavigationObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.HomeFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.Inbox;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.ShopFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SidenavigationGridViewFragment;
import com.torbelor.priyaretailandroid.Activities.ReceiverClass.ObservableObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements Observer, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    Toolbar toolbar;

    /**
     * Backing list for the drawer adapter. The item click handler indexes into it by position, so
     * it must stay in the same order as the adapter's rows.
     */
    ArrayList<NavigationObjects> navigationObjects = new ArrayList<>();
    /**
     * Name of the last category parsed from a server reply. It is separate from posttitle below,
     * which holds the title of the last drawer entry clicked.
     */
    String postTitle;
    ListView listview;
    String posttitle;
    String catId;
    DrawerLayout drawer;
    /**
     * Every navigation path assigns a fresh transaction here before committing, so no transaction
     * is committed twice.
     */
    private FragmentTransaction ft;
    NavigationListAdapter navigationListAdapter;
    protected PowerManager.WakeLock mWakeLock;
    SearchView searchView;
    /**
     * Badge text of the most recent badgecount call. The network callbacks write through this
     * field rather than a local, so a late reply from an earlier request updates whichever badge
     * was inflated last.
     */
    TextView  tv;
    LinearLayout textwithcanleicon,textwithsearchicon;

    BottomNavigationView navigation;
    SwipeRefreshLayout pullToRefresh;

    ImageView searchimage, searchcancle, shareimage;
    /**
     * quantity keeps its value between replies; mobileNumber is read once in onCreate and used in
     * the share text.
     */
    String catid,quantity,mobileNumber;

    List<String> expandableListTitle;
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    TextView toolbartext;
    HashMap<String, List<String>> expandableListDetail;
    private Util mUtil;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mUtil = new Util();
        // Util's preference helpers are prepared before getString below reads the stored mobile
        // number.
        Util.getSharedpreferences(getApplicationContext());


        toolbar = findViewById(R.id.toolbar);
        toolbartext = findViewById(R.id.toolbar_text);
        listview = findViewById(R.id.lst_menu_items);
        drawer = findViewById(R.id.drawer_layout);
        searchimage = findViewById(R.id.search_image);
        searchcancle = findViewById(R.id.search_close);
        shareimage = findViewById(R.id.share_image);

        textwithcanleicon = findViewById(R.id.text_search_cancle);
        textwithsearchicon = findViewById(R.id.text_search_icon);
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        pullToRefresh.setColorSchemeResources(R.color.appcolour);

        // The three header icons all go to onClick, which tells them apart by view id.
        searchcancle.setOnClickListener(this);
        searchimage.setOnClickListener(this);
        shareimage.setOnClickListener(this);


        navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mobileNumber = Util.getString("mobilenumber");

        // These calls must come after the views are bound, because they touch listview,
        // searchimage and toolbartext.
        getmenuitmes();
        homedata();
        // The launching intent is fed through onNewIntent by hand, so an inbox request in the
        // first intent is handled the same way as one delivered to a running instance.
        onNewIntent(getIntent());
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen stays on, dimmed, while the activity is in front: onPause releases the lock
        // and onResume takes it again. There is no timeout.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();


        //pulltorefresh
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getmenuitmes();
                // The spinner is stopped as soon as the request is sent, not when it completes;
                // getmenuitmes shows its own progress dialog meanwhile.
                pullToRefresh.setRefreshing(false);
            }

        });


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer, and syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Fetches the first count now; later counts arrive through update once the observer below
        // is registered.
        badgecount();
        // Each notification calls badgecount, which sends a new count request and replaces the
        // badge view on the item. onDestroy removes the observer.
        ObservableObject.getInstance().addObserver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        // Only the presence of the menuFragment key matters; its value is never read. The search
        // icon is hidden because the inbox does not offer search.
        if(extras != null && extras.containsKey("menuFragment")){

            searchimage.setVisibility(View.GONE);
            Inbox inbox = new Inbox();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_fram_one,inbox );
            ft.addToBackStack("back");
            toolbartext.setText("Inbox");
            ft.commit();
        }

    }

    @Override
    public void update(Observable o, Object callBackType) {
        // Both arguments are ignored; any notification triggers a full refetch of the count.
        badgecount();
    }

    // Adds a badge with the bag quantity to the third bottom navigation item
    private void badgecount() {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // Child 0 of the bottom bar is its menu view, which holds one item view per tab, so index
        // 2 picks the third tab.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(2);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        // The badge layout is inflated with the menu view only for its layout params, since
        // attachToRoot is false; itemView.addView attaches it below.
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.content_main, bottomNavigationMenuView, false);


         // The badge starts visible with no text; the callbacks fill it in or hide it.
         tv = (TextView) badge.findViewById(R.id.notification_badge);
         tv.setVisibility(View.VISIBLE);

        // The stored email address identifies the user for the count request.
        String emailid = Util.getString("EmailID");

        mUtil.getBaseClassService(getApplicationContext(),"temp2/temp").count(emailid, new retrofit.Callback<JsonArray>() {
                    @Override
                    public void success(JsonArray jsonArray, Response response) {
                        Log.d("sfafasafddf","accc");
                        mUtil.dismissDialog();
                        // Each pass overwrites quantity, so the badge shows the last element's
                        // value. Any element whose quantity is null or "null" hides the badge, and
                        // nothing in this reply shows it again. For example,
                        // [{quantity:"2"},{quantity:"3"}] shows 3. An empty array leaves quantity
                        // at its value from the previous reply.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject object = jsonArray.get(i).getAsJsonObject();

                            Log.d("sdvhbfv", object.toString());

                            // A JSON null becomes a Java null here, and the check below treats the
                            // literal string "null" the same way.
                            quantity = object.get("quantity") != JsonNull.INSTANCE ? object.get("quantity").getAsString() : null;
                            if (quantity == null || quantity.equals("null")){
                                tv.setVisibility(View.GONE);
                            }
                        }
                        tv.setText(quantity);


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mUtil.dismissDialog();
                        // On failure the badge is hidden rather than left empty.
                        tv.setVisibility(View.GONE);
                    }

                });
        // The badge is attached right away, in place of the previous one. Its text is filled in
        // later by the asynchronous callback.
        View oldBadge = itemView.findViewById(R.id.notification_badge);
        if (oldBadge != null) itemView.removeView((View) oldBadge.getParent());
        // On the first call there is no old badge, so only the add runs.
        itemView.addView(badge);
        }

    /**
     * Returns the simple class name of the fragment now in main_fram_one, for example
     * "HomeFragment". A fragment must already be in the container, because f is used without a
     * check.
     */
    public String getCurrentFragment() {
        FragmentManager fman = getSupportFragmentManager();
        Fragment f = fman.findFragmentById(R.id.main_fram_one);
        return f.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. On the home tab it leaves the app. On any other tab it
        // returns to home.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (navigation.getSelectedItemId() == R.id.navigation_home) {
            super.onBackPressed();
            // After the default back handling, the launcher home screen is started, this activity
            // finished, and the process ended with System.exit(0).
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            System.exit(0);
        } else {
            // Selecting the home tab fires mOnNavigationItemSelectedListener, which puts a new
            // HomeFragment in the container.
            navigation.setSelectedItemId(R.id.navigation_home);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice if the menu is created again.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not used; every item is passed to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // A drawer navigation item only closes the drawer. Returning true lets the item show as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void getmenuitmes() {
        // Cleared before the request, so a pull-to-refresh replaces the categories instead of
        // appending to them.
        navigationObjects.clear();
        if (Util.isNetworkAvailable(MainActivity.this)) {
            mUtil.showProgressDialog(this);
            mUtil.getBaseClassService(MainActivity.this,"temp2/temp").navigationmenuitems(new retrofit.Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    mUtil.dismissDialog();
                    // Each element must carry category_name and category_id; the entries keep the
                    // server's order.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        NavigationObjects listViewDataObject = new NavigationObjects();

                        JsonObject object = jsonArray.get(i).getAsJsonObject();

                        postTitle = object.get("category_name").getAsString();
                        listViewDataObject.setPostTitle(postTitle);
                        catId = object.get("category_id").getAsString();
                        listViewDataObject.setId(catId);
                        navigationObjects.add(listViewDataObject);
                    }


                    // Every successful reply installs a new adapter and a new click listener over
                    // the refilled list.
                    navigationListAdapter = new NavigationListAdapter(navigationObjects, getApplicationContext());
                    listview.setAdapter(navigationListAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            drawer.closeDrawers();
                            // Title and id come from the list at the clicked position, which
                            // matches the adapter's row because both use the same list.
                            posttitle = navigationObjects.get(position).getPostTitle();
                            catid = navigationObjects.get(position).getId();

                            // "Home" shows the home screen; every other entry opens its category
                            // grid below.
                            if (posttitle.equals("Home")) {
                                homedata();
                                return;
                            }
                            // The category id reaches the grid fragment through the "catid"
                            // argument, and the toolbar shows the entry's title.
                            Bundle bundle = new Bundle();
                            bundle.putString("catid", catid);
                            SidenavigationGridViewFragment sidenavigationGridViewFragment = new SidenavigationGridViewFragment();
                            ft = getSupportFragmentManager().beginTransaction();
                            sidenavigationGridViewFragment.setArguments(bundle);
                            ft.replace(R.id.main_fram_one, sidenavigationGridViewFragment);
                            ft.addToBackStack("back");
                            toolbartext.setText(posttitle);
                            ft.commit();
                        }

                    });


                }

                @Override
                public void failure(RetrofitError error) {
                    // Util reports the error before the progress dialog is closed.
                    mUtil.serviceCallFailermsg(error, MainActivity.this);
                    mUtil.dismissDialog();
                }
            });


        } else {
            // When offline, the user gets an alert and a toast, and the drawer keeps the
            // now-cleared list.
            mUtil.singelButtonAlertDialog(
                    MainActivity.this,
                    getResources().getString(com.razorpay.R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Makes the same navigationmenuitems request as getmenuitmes and handles the reply the same
     * way. It does not clear navigationObjects first, so each successful reply appends to the
     * entries already there.
     */
    private void getBannerItems() {


        if (Util.isNetworkAvailable(MainActivity.this)) {
            mUtil.showProgressDialog(this);
            mUtil.getBaseClassService(MainActivity.this,"temp2/temp").navigationmenuitems(new retrofit.Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {
                    mUtil.dismissDialog();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        NavigationObjects listViewDataObject = new NavigationObjects();

                        JsonObject object = jsonArray.get(i).getAsJsonObject();

                        postTitle = object.get("category_name").getAsString();
                        listViewDataObject.setPostTitle(postTitle);
                        catId = object.get("category_id").getAsString();
                        listViewDataObject.setId(catId);
                        navigationObjects.add(listViewDataObject);
                    }


                    navigationListAdapter = new NavigationListAdapter(navigationObjects, getApplicationContext());
                    listview.setAdapter(navigationListAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            drawer.closeDrawers();
                            posttitle = navigationObjects.get(position).getPostTitle();
                            catid = navigationObjects.get(position).getId();

                            if (posttitle.equals("Home")) {
                                homedata();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("catid", catid);
                            SidenavigationGridViewFragment sidenavigationGridViewFragment = new SidenavigationGridViewFragment();
                            ft = getSupportFragmentManager().beginTransaction();
                            sidenavigationGridViewFragment.setArguments(bundle);
                            ft.replace(R.id.main_fram_one, sidenavigationGridViewFragment);
                            ft.addToBackStack("back");
                            toolbartext.setText(posttitle);
                            ft.commit();
                        }

                    });


                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, MainActivity.this);
                    mUtil.dismissDialog();
                }
            });


        } else {
            mUtil.singelButtonAlertDialog(
                    MainActivity.this,
                    getResources().getString(com.razorpay.R.string.app_name),
                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Puts a new HomeFragment in the container on the back stack, shows the search icon and sets
     * the toolbar title. Both start-up and the drawer's Home entry use it. It does not change
     * which bottom tab is selected.
     */
    private void homedata() {
        searchimage.setVisibility(View.VISIBLE);

        HomeFragment homeFragment = new HomeFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_fram_one, homeFragment);
        ft.addToBackStack("back");
        toolbartext.setText("Priya Retail");
        ft.commit();
    }

    /**
     * Each tab puts a fresh fragment instance in the container, adds the transaction to the back
     * stack and sets the toolbar title. The search icon is visible on Home and Shop and hidden on
     * Bag, Inbox and Profile. Returning true marks the tab selected; an id not listed returns
     * false and the selection stays.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    searchimage.setVisibility(View.VISIBLE);

                    HomeFragment homeFragment = new HomeFragment();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fram_one ,homeFragment );
                    ft.addToBackStack("back");
                    toolbartext.setText("Priya Retail");
                    ft.commit();
                    return true;
                case R.id.navigation_Shop:
                    searchimage.setVisibility(View.VISIBLE);
                    ShopFragment shopFragment = new ShopFragment();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fram_one , shopFragment);
                    ft.addToBackStack("back");
                    toolbartext.setText("Shop");
                    ft.commit();
                    return true;
                case R.id.navigation_Bag:
                    searchimage.setVisibility(View.GONE);
                    BagFragment bagFragment = new BagFragment();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fram_one ,bagFragment );
                    ft.addToBackStack("back");
                    toolbartext.setText("Bag");
                    ft.commit();
                    return true;
                case R.id.navigation_List:
                    searchimage.setVisibility(View.GONE);
                    Inbox inbox = new Inbox();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fram_one ,inbox );
                    ft.addToBackStack("back");
                    toolbartext.setText("Inbox");
                    ft.commit();
                    return true;
                case R.id.navigation_Profile:
                    searchimage.setVisibility(View.GONE);
                    ProfileFragment profileFragment = new ProfileFragment();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fram_one ,profileFragment );
                    ft.addToBackStack("back");
                    toolbartext.setText("Profile");
                    ft.commit();
                    return true;
            }
            return false;
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_image:
                // The search icon opens SearchActivity on top of this screen.
                Intent inn = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(inn);
                break;
            case R.id.share_image:
                // Builds a plain-text ACTION_SEND with a subject and the share message, and lets
                // the user pick the target app through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                // mobileNumber was read once in onCreate and serves as the referral code, so a
                // number stored later appears only after the activity is recreated.
                String urlapp = "Download the priya retail app https://play.google.com/store/apps/details?id=com.torbelor.torbelor&hl=en  book your first order with the referal code "+mobileNumber+" to get Rs 50 off";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "priya retail");
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlapp);
                startActivity(Intent.createChooser(sendIntent, "Share using"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wake lock is reference counted by default, so checking isHeld keeps it from being
        // acquired twice, which would then need two releases.
        if (!mWakeLock.isHeld()) mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing a reference-counted wake lock that is not held throws, so the release is
        // guarded.
        if (mWakeLock.isHeld()) mWakeLock.release();
    }

    @Override
    public void onDestroy() {
        // The screen wake lock must not stay held after the activity is gone, nor the observable
        // keep calling it.
        if (mWakeLock.isHeld()) mWakeLock.release();
        // Without this, ObservableObject would keep a reference to the destroyed activity and keep
        // calling update on it.
        ObservableObject.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
