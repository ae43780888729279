/*
 * Shows the sub-categories of the category passed in the "catid" argument, fetched from a remote
 * service when the view is created. onCreateView reads the argument and starts the request. The
 * success callback fills the shared list, binds a new adapter and sets a row-click listener that
 * opens the search fragment for the tapped sub-category. If the service returns no rows, this
 * screen replaces itself with the search fragment for the parent category. A key listener on the
 * root view pops the back stack on back presses.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.SubCategeriesAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SubCategetiesObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubCategeris extends Fragment
{

    private Util mUtil;
    ListView subCategeriesList;
    SubCategeriesAdapter subCategeriesAdapter;
    String catid, sub_category_id;
    /**
     * Filled only by the success callback and read by the row-click listener, so a row position
     * indexes the same entry the adapter drew. It is cleared at each request so a reload does not
     * append to old rows.
     */
    ArrayList<SubCategetiesObject> subCategetiesObjects = new ArrayList<>();

    public SubCategeris()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_sub_categeris, container, false);


        subCategeriesList = (ListView)view.findViewById(R.id.sub_categeries_list);
        mUtil=new Util();

        Util.getSharedpreferences(getContext());

        // The fragment must be created with arguments holding "catid". With no Bundle set,
        // getArguments() returns null and this line throws.
        catid = getArguments().getString("catid");
        subCategeries(catid);

        // The root view has to be focusable and focused, or the key listener below receives no key
        // events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_UP is handled, so one press pops once even though DOWN is also
                // delivered. With an empty stack the back press goes on to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    if (getFragmentManager().getBackStackEntryCount() != 0)
                    {
                        getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });

        return  view;

    }

    /**
     * Returns at once: the list is filled later by the callback, not before onCreateView returns.
     */
    private void subCategeries(final String catid) {

        subCategetiesObjects.clear();

        if (Util.isNetworkAvailable(getContext())) {

            mUtil.showProgressDialog(getContext());


            mUtil.getBaseClassService(getContext(), "temp2/temp").subcategories(catid, new Callback<JsonArray>() {
                @Override

                public void success(JsonArray jsonArray, Response response) {

                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;

                    // An empty array means the category has no sub-categories, so the user goes
                    // straight to the search listing for the category itself.
                    if (jsonArray.size() == 0) {

                        Bundle bundle = new Bundle();
                        bundle.putString("catid", catid);

                        Toast.makeText(getActivity(), catid.toString(), Toast.LENGTH_LONG).show();
                        SideNavigationListItemDisplaySearchFragment searchFragment = new SideNavigationListItemDisplaySearchFragment();
                        searchFragment.setArguments(bundle);
                        // This skipped screen's own entry is popped first, so back returns to the
                        // screen before it; back to this one would only skip forward again.
                        getFragmentManager().popBackStack();
                        // The pop and this replace are queued in order on the same manager, so the
                        // search fragment takes the place of this screen's back-stack entry.
                        getFragmentManager().beginTransaction().replace(R.id.main_fram_one, searchFragment).addToBackStack("back").commit();
                    } else {

                        // Each element must be a JSON object with "category_name", "sub_cat_image"
                        // and "sub_category_id". If a field is absent, get returns null and the
                        // getAsString call throws.
                        for (int i = 0; i < jsonArray.size(); i++) {

                            SubCategetiesObject subCategetiesObj = new SubCategetiesObject();

                            JsonElement jsonElement = jsonArray.get(i);
                            JsonObject jsonObj = jsonElement.getAsJsonObject();

                            Log.d("responce_data1234", jsonObj.toString());

                            subCategetiesObj.setCategory_name(jsonObj.get("category_name").getAsString());
                            subCategetiesObj.setCategory_image(jsonObj.get("sub_cat_image").getAsString());

                            // The field is overwritten on each pass, so after the loop it holds
                            // the last row's id. The click listener sets it again before using it.
                            sub_category_id = jsonObj.get("sub_category_id").getAsString();
                            subCategetiesObj.setSub_category_id(sub_category_id);

                            subCategetiesObjects.add(subCategetiesObj);
                        }
                    }
                    // Also runs after the empty-array branch, binding an adapter over the cleared,
                    // empty list.
                    subCategeriesAdapter = new SubCategeriesAdapter(subCategetiesObjects, getContext());
                    subCategeriesList.setAdapter(subCategeriesAdapter);
                    subCategeriesAdapter.notifyDataSetChanged();

                    subCategeriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // The position maps straight into the list the adapter was built from.
                            // For example, tapping the third row gives i = 2 and the third
                            // object's id.
                            sub_category_id = subCategetiesObjects.get(i).getSub_category_id();

                            Bundle bundle = new Bundle();
                            // The sub-category id goes under the same "catid" key, so the search
                            // fragment reads it the same way it reads a parent category id.
                            bundle.putString("catid", sub_category_id);
                            SideNavigationListItemDisplaySearchFragment searchFragment = new SideNavigationListItemDisplaySearchFragment();
                            searchFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.main_fram_one, searchFragment).addToBackStack("back").commit();

                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                }
            });

        } else {

            // Offline, no request is made and the list stays empty. The user is told twice, once
            // by a dialog and once by a toast.
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
