/*
 * Hosts the store's main screen: a toolbar, a navigation drawer, a bottom navigation bar and one
 * fragment container, `main_fram_one`, whose content each navigation choice replaces. Bottom-bar
 * taps, the cart menu item and the back button swap fragments through the shared `ft` field.
 * Drawer items start separate activities or a phone call. The activity observes
 * `ObservableObject`, and each notice rebuilds the third bottom item's badge from a server count
 * fetched with the stored e-mail. The share icon sends a text that embeds the stored mobile
 * number.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.Requestgift;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.Inbox;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.ShopFragment;
import com.torbelor.priyaretailandroid.Activities.Fragments.SubCategeriFragment;
import com.torbelor.priyaretailandroid.Activities.ReceiverClass.ObservableObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.Observable;
import java.util.Observer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShopOrExam extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Observer,View.OnClickListener {
  /**
   * Reassigned for every fragment swap; each transaction is committed right after it is built, so
   * no transaction is left pending for the next caller.
   */
  private FragmentTransaction ft;
  private Util mUtil;
    Toolbar toolbar;
    ImageView shareimage,searchcancle;
  LinearLayout llsearchimage;
  /**
   * `quantity` holds the last quantity parsed by `badgecount`, and it persists across responses;
   * `mobileNumber` is read once in `onCreate` and reused by the share text.
   */
  String quantity,mobileNumber;
    BottomNavigationView navigation;
  LinearLayout layout;
  /**
   * Points at the most recently inflated badge; the network callbacks read this field, so they
   * update whichever badge is newest when the response arrives.
   */
  TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_one);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchcancle = (ImageView) findViewById(R.id.search_close);
      shareimage = (ImageView) findViewById(R.id.share_image);

      llsearchimage = (LinearLayout) findViewById(R.id.llsearch_image);
      searchcancle.setOnClickListener(this);
      // Asks for CALL_PHONE at startup, so the support-call drawer item can later dial without
      // asking.
      onCall();
        // The layout supplies its own toolbar; the catch covers a theme with no action bar, where
        // `getSupportActionBar()` returns null.
        try {
            getSupportActionBar().hide(); // hide the title bar
        } catch (NullPointerException e) {

        }

        toolbar.setTitleTextColor(Color.WHITE);

      mUtil = new Util();

      // Prepares Util's preferences before the `getString` reads of the mobile number and e-mail
      // below.
      mUtil.getSharedpreferences(getApplicationContext());
      mobileNumber = mUtil.getString("mobilenumber");

      llsearchimage.setOnClickListener( new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent search = new Intent(getApplicationContext(), SearchActivity.class);
          startActivity(search);
        }
      });
      shareimage.setOnClickListener(this);
      searchcancle.setOnClickListener(this);

      // Shows the home sub-category fragment first; each swap in this class adds the same "back"
      // entry to the back stack.
      SubCategeriFragment fosubcategeri = new SubCategeriFragment();
      ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.main_fram_one, fosubcategeri);
      ft.addToBackStack("back");
      ft.commit();
      navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
      navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

      // Registering lets update() rerun badgecount whenever ObservableObject notifies, until
      // onDestroy removes it.
      ObservableObject.getInstance().addObserver(this);

      DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_one);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Shows the stored e-mail in the drawer header; the header must already be inflated, since
        // index 0 is read directly.
        TextView tvi=(TextView)navigationView.getHeaderView(0).findViewById(R.id.textView);
        tvi.setText(mUtil.getString("EmailID"));
        navigationView.setNavigationItemSelectedListener(this);

        // Must run after `navigation` is assigned, because the badge is attached to one of its
        // item views.
        badgecount();

      ObservableObject.getInstance().addObserver(this);




    }

    /**
     * Drawer open closes it; home selected asks before finishing; any other tab returns to home.
     * `super.onBackPressed` is never called, so back never pops the fragment back stack here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_one);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else if (navigation.getSelectedItemId()==R.id.navigation_home){
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Demo Store")
                    .setMessage("Are you sure you want to close this activity?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining re-selects home and reloads a fresh home fragment rather
                            // than leaving the current one.
                            navigation.setSelectedItemId(R.id.navigation_home);
                            SubCategeriFragment fosubcategeri = new SubCategeriFragment();
                            ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.main_fram_one, fosubcategeri);
                            ft.addToBackStack("back");
                            ft.commit();
                        }
                    }).show();
        } else {
            // From any non-home tab, back lands on home instead of leaving the activity.
            navigation.setSelectedItemId(R.id.navigation_home);
            SubCategeriFragment fosubcategeri = new SubCategeriFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_fram_one, fosubcategeri);
            ft.addToBackStack("back");
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_one, menu);

      return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.




        int id = item.getItemId();
        switch (id){




          // Opens the bag in the same container as the bottom bar's Bag item, but the bottom
          // selection is not changed.
          case R.id.action_cart:
            BagFragment bagFragment = new BagFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_fram_one, bagFragment);
            ft.addToBackStack("back");
            toolbar.setTitle("Bag");
            ft.commit();

            break;

            case R.id.action_search:
              Intent search = new Intent(getApplicationContext(), SearchActivity.class);
              startActivity(search);
              break;

        }

        // Both handled cases still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_wallet) {
            Intent i=new Intent(this,Wallet.class);
            startActivity(i);
        } else if (id == R.id.nav_orders) {
            Intent i=new Intent(this,Orders.class);

            startActivity(i);
        }else if (id == R.id.nav_packages) {
          Intent i=new Intent(this,PackagesOrders.class);

          startActivity(i);
        }
        else if (id == R.id.nav_request) {
            Intent i=new Intent(this,Requestgift.class);
            startActivity(i);
        }

       else if (id == R.id.nav_shareafriend) {
          Intent i=new Intent(this,ShareAFriendActivity.class);
          startActivity(i);
        }
        else if (id == R.id.call_support) {
          // `ACTION_CALL` dials straight away and needs CALL_PHONE; without the grant only a toast
          // appears and nothing is dialled.
          Intent phonecallintent = new Intent(Intent.ACTION_CALL);
          phonecallintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          phonecallintent.setData(Uri.parse("tel:5550100000"));
          if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,"Please take the required permissions",Toast.LENGTH_LONG).show();
          } else
          startActivity(phonecallintent);
        }       else if (id == R.id.nav_aboutusaboutus) {
          Intent i=new Intent(this,TermsAndConditions.class);
          startActivity(i);
        }


       // Runs for every item, handled or not, so the drawer always closes and the item is reported
       // as handled.
       DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_one);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
  /**
   * Each known item replaces the container with a new fragment instance and sets the toolbar
   * title; returning true marks the tapped item selected.
   */
  private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
          = new BottomNavigationView.OnNavigationItemSelectedListener() {

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      switch (item.getItemId()) {
        case R.id.navigation_home:
          SubCategeriFragment fosubcategeri1 = new SubCategeriFragment();
          ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.main_fram_one, fosubcategeri1);
          ft.addToBackStack("back");
          toolbar.setTitle("Demo Store");
          ft.commit();
          return true;
        case R.id.navigation_Shop:
          ShopFragment shopfragment=new ShopFragment();
          ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.main_fram_one, shopfragment);
          ft.addToBackStack("back");
          toolbar.setTitle("Shop");
          ft.commit();
          return true;
        case R.id.navigation_Profile:

          ProfileFragment profileFragment = new ProfileFragment();
          ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.main_fram_one, profileFragment);
          ft.addToBackStack("back");
          toolbar.setTitle("Profile");
          ft.commit();
          return true;
        case R.id.navigation_Bag:
          BagFragment bagFragment = new BagFragment();
          ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.main_fram_one, bagFragment);
          ft.addToBackStack("back");
          toolbar.setTitle("Bag");
          ft.commit();

          return true;
        case R.id.navigation_List:
          Inbox inbox = new Inbox();
          ft = getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.main_fram_one, inbox);
          ft.addToBackStack("back");
          toolbar.setTitle("Inbox");
          ft.commit();

          return true;
      }
      // Unknown item ids return false, so the bar keeps its previous selection.
      return false;
    }

  };
  /**
   * Request code 123 identifies this request; the support-call item re-checks the grant when
   * tapped.
   */
  public void onCall(){
    //request runtime permission
    if (ContextCompat.checkSelfPermission(ShopOrExam.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(ShopOrExam.this, new String[]{android.Manifest.permission.CALL_PHONE}, 123);
    }
  }

  /**
   * Its single `View` parameter matches the form of a layout `android:onClick` handler; it only
   * shows a fixed out-of-stock toast.
   */
  public void ToastShow(View view) {

    Toast.makeText(this,"Out of Stock Coming Soon",Toast.LENGTH_LONG).show();
  }



  /**
   * Any notification, whatever its argument, refetches the count and replaces the badge.
   */
  @Override
  public void update(Observable o, Object callBackType) {
    badgecount();
  }

  /**
   * Builds a new badge view, starts the count request and swaps the badge in right away; the
   * request result later sets or hides the text.
   */
  private void badgecount() {


    BottomNavigationMenuView bottomNavigationMenuView =
            (BottomNavigationMenuView) navigation.getChildAt(0);
    // Index 2 is the third bottom item; the cast assumes the menu view is the bar's first child
    // and has at least three items.
    View v = bottomNavigationMenuView.getChildAt(2);
    BottomNavigationItemView itemView = (BottomNavigationItemView) v;

    LayoutInflater inflater = LayoutInflater.from(ShopOrExam.this);
    // Passing the parent with attachToRoot false applies its layout params without attaching,
    // since the view is added below after the old badge is removed.
    View layout = inflater.inflate(R.layout.content_main, bottomNavigationMenuView, false);

    tv = (TextView) layout.findViewById(R.id.notification_badge);

    // Starts visible; only a null or "null" quantity, or a failed request, hides it.
    tv.setVisibility(View.VISIBLE);

    String email = mUtil.getString("EmailID");
    mUtil.getBaseClassService(getApplicationContext(), "temp2/temp").count(email, new Callback<JsonArray>() {
      @Override
      public void success(JsonArray jsonArray, Response response) {
        Log.d("sfafasafddf","accc");

        mUtil.dismissDialog();
        // For example, a response of [{"quantity":"3"}] leaves `quantity` "3" and the badge shows
        // 3. Any element with a null quantity hides the badge even if later elements have values.
        // An empty array skips the loop, so `quantity` keeps the previous response's value.
        for (int i = 0; i < jsonArray.size(); i++) {

          JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
          quantity = jsonObject.get("quantity")!=JsonNull.INSTANCE?jsonObject.get("quantity").getAsString():null;
          // hide the badge when the cart has no quantity
          if(quantity == null || quantity.equals("null")){
            tv.setVisibility(View.GONE);

          }


        }
        // Shows the last element's quantity; with several elements, earlier ones only affect
        // visibility.
        tv.setText(quantity);
      }

      @Override
      public void failure(RetrofitError error) {
        mUtil.dismissDialog();
        // A failed request hides the badge rather than showing a stale count.
        tv.setVisibility(View.GONE);
      }
    });

    // The badge of the previous count is taken off, so only the latest count shows.
    View oldBadge = itemView.findViewById(R.id.notification_badge);
    if (oldBadge != null) itemView.removeView((View) oldBadge.getParent());
    // The lookup above runs before this add, so it can only match a badge from an earlier call.
    itemView.addView(layout);


  }

  @Override
  protected void onDestroy() {
    // Unregisters so the singleton no longer holds or notifies a destroyed activity.
    ObservableObject.getInstance().deleteObserver(this);
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {

    // Only the share icon is handled; clicks from other registered views, such as the search close
    // icon, do nothing.
    if (view.getId()==R.id.share_image) {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);

      sendIntent.setType("text/plain");
      // Embeds the mobile number read at creation as the referral code; if it was not stored, the
      // text shows whatever `getString` returned.
      String msg = "Book your first order with the referal code "+mobileNumber+" to get 3 vegetables free.Download the demo store app https://store.example/app";
      String sub = "demo store";
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
      sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
      startActivity(Intent.createChooser(sendIntent, "Share using"));
    }
  }
}
