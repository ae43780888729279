/*
 * Builds the home screen. onCreateView inflates the layout and prepares the shared preferences.
 * When the network is up, it shows one progress dialog and starts two independent requests.
 * getPackages turns each reply element into a PackageDetailsObject for the pager, and
 * getCategeries turns each element into a SubCategeriObjects for the vertical category list. Each
 * callback dismisses the dialog and sets a fresh adapter, so the two parts fill in whichever order
 * the replies arrive. Offline, no request is made and an alert plus a toast appear instead.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.CategoryRecyclerViewAdapter;
import com.torbelor.priyaretailandroid.Activities.Adapters.HomeViewPagerAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SubCategeriObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home of MainActivity: a pager of packages (a page asks the server about its package and opens
 * PaiedProducts or PackageDetails) above the list of categories (a row opens the category's
 * products).
 */
public class HomeFragment extends Fragment {

    /**
     * Created anew in onCreateView. Both requests and their callbacks use it for the progress
     * dialog, the service and failure messages.
     */
    private Util mUtil;
    ViewPager viewPager;
    RecyclerView categoryList;
    HomeViewPagerAdapter homeViewPagerAdapter;
    CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;
    /**
     * Kept across loads, cleared before each request and handed to the adapters by reference.
     */
    ArrayList<PackageDetailsObject> packageDetailsObjects = new ArrayList<>();
    ArrayList<SubCategeriObjects> subCategeriObjects = new ArrayList<>();

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mUtil = new Util();
        Util.getSharedpreferences(getContext());

        viewPager = (ViewPager) view.findViewById(R.id.home_view_pager);
        categoryList = (RecyclerView) view.findViewById(R.id.home_category_list);
        // The category list needs a layout manager before it can lay out any rows. A
        // LinearLayoutManager gives one row per line, top to bottom.
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        // One network check for both loads, so offline shows a single alert.
        if (Util.isNetworkAvailable(getContext())) {
            // A single dialog covers both requests, and each request's callback calls
            // dismissDialog on its own.
            mUtil.showProgressDialog(getContext());
            getPackages();
            getCategeries();
        } else {
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    private void getPackages() {

        // Cleared first so a repeated load does not append duplicate pages.
        packageDetailsObjects.clear();

        mUtil.getBaseClassService(getContext(), "temp2/temp").getPackages(new Callback<JsonArray>() {
            @Override
            public void success(JsonArray jsonArray, Response response) {

                mUtil.dismissDialog();

                // Each element must be an object with package_id and package_image. A missing key
                // makes get return null, and the getAsString after it throws inside the callback.
                // Name, details and amount are not read, so they stay null on these objects.
                for (int i = 0; i < jsonArray.size(); i++) {

                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                    PackageDetailsObject packageDetailsObject = new PackageDetailsObject();
                    packageDetailsObject.setPackageId(jsonObject.get("package_id").getAsString());
                    packageDetailsObject.setPackageimage(jsonObject.get("package_image").getAsString());

                    packageDetailsObjects.add(packageDetailsObject);
                }

                // The activity is the adapter's context, because a page tap starts an activity.
                homeViewPagerAdapter = new HomeViewPagerAdapter(getActivity(), packageDetailsObjects);
                // A new adapter is set on every success, so the pages follow the reply order of
                // the latest load.
                viewPager.setAdapter(homeViewPagerAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                // The pager keeps whatever adapter it already had. The dialog is dismissed here as
                // well as on success, so a failed load does not leave it showing.
                mUtil.serviceCallFailermsg(error, getContext());
                mUtil.dismissDialog();
            }
        });
    }

    private void getCategeries() {

        // Emptied before the request, so each load builds the rows from its own reply alone.
        subCategeriObjects.clear();

        mUtil.getBaseClassService(getContext(), "temp2/temp").subCategeries(new Callback<JsonArray>() {
            @Override
            public void success(JsonArray jsonArray, Response response) {

                mUtil.dismissDialog();

                // Each element needs category_id, category_name and category_image. For example,
                // an element with category_id "4" becomes a row whose id is "4", with its name and
                // image taken from the other two keys.
                for (int i = 0; i < jsonArray.size(); i++) {

                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                    SubCategeriObjects subCategeriObject = new SubCategeriObjects();
                    subCategeriObject.setId(jsonObject.get("category_id").getAsString());
                    subCategeriObject.setProdectName(jsonObject.get("category_name").getAsString());
                    subCategeriObject.setProductImgae(jsonObject.get("category_image").getAsString());

                    subCategeriObjects.add(subCategeriObject);
                }

                // A row tap replaces main_fram_one through the activity's fragment manager.
                categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter(getActivity(), subCategeriObjects);
                categoryList.setAdapter(categoryRecyclerViewAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                // The category list keeps whatever adapter it had, and the dialog is closed so a
                // failed load does not leave it up.
                mUtil.serviceCallFailermsg(error, getContext());
                mUtil.dismissDialog();
            }
        });
    }
}
