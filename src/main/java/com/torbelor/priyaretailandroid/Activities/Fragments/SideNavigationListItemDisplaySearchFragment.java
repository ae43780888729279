/*
 * Shows the products of one category in a list, with a text search, a sort spinner for price and
 * name, and a brand spinner. onCreateView takes the category id from the arguments or from the
 * value saved through Util. displayingcategeriesdata then fetches the products over Retrofit, and
 * only its success callback fills sideNavigationListObject, sorts it high-to-low by price and
 * creates sideNavigationListAdapter. Until that callback runs the adapter is null, so the text
 * watcher and onItemSelected, which both act through it, do nothing. Tapping a row opens a
 * SliderFragment with that product's fields, and onPause saves the list's scroll position so the
 * next load can restore it.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.SideNavigationListSearchAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SideNavigationListSearchObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the two search icons and as the selection listener shared by the
 * sort spinner and the brand spinner.
 */
public class SideNavigationListItemDisplaySearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ListView listview;
    Spinner spinner,spinnerBrands;
    /**
     * Backing list for the product adapter; each sort branch reorders it in place, and item clicks
     * read from it by position.
     */
    ArrayList<SideNavigationListSearchObjects> sideNavigationListObject = new ArrayList<>();
    ArrayList<SideNavigationListSearchObjects> sideNavigationListObjectProductId = new ArrayList<>();
    ArrayList<String> sideNavigationListObjectBrandName = new ArrayList<>();
    ArrayList<String> newList = new ArrayList<>();
    EditText searchText;
    ImageView searchimage, searchcancle;
    LinearLayout textwithcanleicon, textwithsearchicon;
    TextView tv;
    String text;
    SideNavigationListSearchAdapter sideNavigationListAdapter;
    private Util mUtil;
    String productId,productName,productPrice,productImage,productDiscription,quanity,productname,productprice,productimage,productdiscription;
    ArrayList<String> listWithoutDuplicates;

    private FragmentTransaction ft;
    /**
     * List scroll state captured in onPause and reapplied once a later load has set a new adapter.
     */
    Parcelable state;
    /**
     * Labels shown in the sort spinner; onItemSelected compares against these exact strings, so a
     * label changed here but not there stops that sort from running.
     */
    private static final String[] sortingPath = {
            "High To Low Price","Low To High Price",
            "Latest Products","Old Products",
            "A-Z","Z-A"};

    private View badgeIcon;
    ArrayList<String> brandNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_side_navigation_list_item_display_fragment, container, false);
        setHasOptionsMenu(true);
        listview = (ListView) rootView.findViewById(R.id.list_categeri);
        searchText = (EditText) rootView.findViewById(R.id.search_item_name);
        searchimage = (ImageView) rootView.findViewById(R.id.search_image);
        searchcancle = (ImageView) rootView.findViewById(R.id.search_close);
        textwithcanleicon = (LinearLayout) rootView.findViewById(R.id.text_search_cancle);
        textwithsearchicon = (LinearLayout) rootView.findViewById(R.id.text_search_icon);
        spinner=(Spinner)rootView.findViewById(R.id.sorting_spinner);
        spinnerBrands=(Spinner)rootView.findViewById(R.id.sinner_brand_names);
        mUtil = new Util();
        // Runs before the catid lookup below, which reads or writes through Util's stored values.
        Util.getSharedpreferences(getContext());
        // The fragment instance and its fields outlive its view while it sits on the back stack,
        // so the list is emptied before the reload appends to it; otherwise returning to this
        // screen would list every product twice.
        sideNavigationListObject.clear();
        brandNames=new ArrayList<>();

        String data = null;
        // With no arguments the last category id saved through Util is used; with arguments the
        // new id is saved first, so a later recreation without arguments reloads the same
        // category.
        if (getArguments()==null){
            data = Util.getString("catid");
            displayingcategeriesdata(data);

        }else{
            data = getArguments().getString("catid");
            Util.setString("catid",data);

            displayingcategeriesdata(data);

        }
        // Imageview on click listener
        searchcancle.setOnClickListener(this);
        searchimage.setOnClickListener(this);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.d("hello sam", s.toString());
                // Filtering goes through the adapter's Filter. sideNavigationListAdapter is
                // assigned only in the success callback of displayingcategeriesdata, so text typed
                // before the list has loaded filters nothing.
                if (sideNavigationListAdapter != null) sideNavigationListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The root view only receives key events while it holds focus, so it is made focusable and
        // focused before the key listener is attached.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);
                // Back is acted on only for ACTION_UP and is then consumed, unless the back stack
                // is empty. The matching ACTION_DOWN returns false and passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        Log.i("", "onKey Back listener is working!!!");
                        if (getFragmentManager().getBackStackEntryCount() != 0){
                            getFragmentManager().popBackStack();
                            return true;
                        }
                        return false;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        });
        return rootView;
    }

    /**
     * Fetches the products of category data for the stored EmailID and wires both spinners. The
     * sort spinner's adapter and both selection listeners are set after the network branch, so
     * they are in place whether or not a request was sent; because the request is asynchronous,
     * they are set before its reply arrives.
     */
    private void displayingcategeriesdata(String data) {
        if (Util.isNetworkAvailable(getContext())) {
            String iemmail = Util.getString("EmailID");
            // The progress dialog is dismissed in both the success and the failure callback.
            mUtil.showProgressDialog(getContext());
            mUtil.getBaseClassService(getContext(), "temp2/temp")
                    .sideNavigationCategeries(data, iemmail, new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonElements, Response response) {


                    mUtil.dismissDialog();
                    // A screen left before the reply has no context to show it in.
                    if (getContext() == null) return;
                    // Each element must carry pro_id, pro_name, pro_price, pro_image and quantity;
                    // if reading any of them throws, for example on a missing key where Gson's get
                    // returns null, the catch skips the add, so that product is left out of the
                    // list.
                    for (int i = 0; i < jsonElements.size(); i++) {
                        SideNavigationListSearchObjects product = new SideNavigationListSearchObjects();
                        SideNavigationListSearchObjects listProductId = new SideNavigationListSearchObjects();
                        SideNavigationListSearchObjects listBrandName = new SideNavigationListSearchObjects();
                        JsonObject jsonObj1 = jsonElements.get(i).getAsJsonObject();
                        Log.d("proid",""+jsonObj1.toString());
                        try {
                            productId = jsonObj1.get("pro_id").getAsString();
                            product.setProductid(productId);
                            productName = jsonObj1.get("pro_name").getAsString();
                            product.setProdectName(productName);
                            productPrice = jsonObj1.get("pro_price").getAsString();
                            product.setProductPrice(productPrice);

                            productImage = jsonObj1.get("pro_image").getAsString();
                            product.setProductImgae(productImage);

                            product.setQuanity(jsonObj1.get("quantity").getAsString());
                            sideNavigationListObject.add(product);
                            sideNavigationListObjectProductId.add(listProductId);
                        } catch (Exception e) {

                           e.getMessage();
                        } LinkedHashSet<String> listToSet = new LinkedHashSet<String>(brandNames);
                        listWithoutDuplicates = new ArrayList<String>(listToSet);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listWithoutDuplicates);
                        // Set the spinner to use the ArrayAdapter we just made.
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerBrands.setAdapter(adapter);
                    }
                    //sort the list
                    Collections.sort(sideNavigationListObject, new DescendingComparator());
                    sideNavigationListAdapter = new SideNavigationListSearchAdapter(sideNavigationListObject, getContext());
                    listview.setAdapter(sideNavigationListAdapter);
                    sideNavigationListAdapter.notifyDataSetChanged();
                    // state is null on the first load; after a return from an opened product it
                    // holds the position saved in onPause.
                    if (state != null) {
                        listview.onRestoreInstanceState(state);
                    }
                    //Click on list item
                    listview.setClickable(true);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.d("javaaa","javaaa");
                            // The row's fields are taken from sideNavigationListObject at the
                            // clicked position and passed to SliderFragment under fixed keys.
                            productId = sideNavigationListObject.get(position).getProductid();
                            productname = sideNavigationListObject.get(position).getProdectName();
                            productprice = sideNavigationListObject.get(position).getProductPrice();
                            productimage = sideNavigationListObject.get(position).getProductImgae();
                            productdiscription = sideNavigationListObject.get(position).getProductDiscription();
                            Bundle sideNavigationListProductDescription = new Bundle();
                            sideNavigationListProductDescription.putString("productId",productId);
                            sideNavigationListProductDescription.putString("productname",productname);
                            sideNavigationListProductDescription.putString("productprice",productprice);
                            sideNavigationListProductDescription.putString("productimage",productimage);
                            sideNavigationListProductDescription.putString("productdiscription",productdiscription);
                            // Adding the transaction to the back stack lets a back press return to
                            // this list, which is then reloaded through onCreateView.
                            Fragment sideNavigationListProductDescriptionFragment = new SliderFragment();
                            sideNavigationListProductDescriptionFragment.setArguments(sideNavigationListProductDescription);
                            (getFragmentManager().beginTransaction()).replace(R.id.main_fram_one, sideNavigationListProductDescriptionFragment,null).addToBackStack(null).commit();
                        }
                    });
                }
                    @Override
                    public void failure (RetrofitError error){
                    // On failure the adapter stays unset, so search and spinner selection remain
                    // no-ops.
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                    }
            });

        } else {
            // Without a network no request is made and the adapter stays null; the user is told
            // through both a dialog and a toast.
            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(com.razorpay.R.string.app_name),

                    getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }




            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),

                android.R.layout.simple_spinner_item, sortingPath);
            // Set the spinner to use the ArrayAdapter we just made.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // Set selection listener here
        spinner.setOnItemSelectedListener(this);
//Brand Names Spinner Display
        spinnerBrands.setOnItemSelectedListener(this);
    }


    /**
     * Orders products by price from low to high. Prices are parsed as float and rounded to int
     * before comparing, so 10.4 and 10.2 both become 10 and compare equal, and 10.5 becomes 11;
     * Collections.sort is stable, so equal items keep their prior order. A price that is not a
     * number makes parseFloat throw NumberFormatException out of the sort.
     */
    public class AscendingComparator implements Comparator<SideNavigationListSearchObjects> {
        @Override
        public int compare(SideNavigationListSearchObjects lhs, SideNavigationListSearchObjects rhs) {
            int leftPrice = Math.round(Float.parseFloat(lhs.getProductPrice()));
            int rightPrice = Math.round(Float.parseFloat(rhs.getProductPrice()));
            if(leftPrice > rightPrice) {
                return 1;
            } else if(leftPrice < rightPrice) {
                return -1;
            } else {
                return 0;//default return
            }
        }
    }

    /**
     * Same rounding as AscendingComparator with the results reversed, giving high to low price,
     * e.g. 99.6 (100) sorts before 99.4 (99).
     */
    public class DescendingComparator implements Comparator<SideNavigationListSearchObjects> {
        @Override
        public int compare(SideNavigationListSearchObjects lhs, SideNavigationListSearchObjects rhs) {
            int leftPrice = Math.round(Float.parseFloat(lhs.getProductPrice()));
            int rightPrice = Math.round(Float.parseFloat(rhs.getProductPrice()));
            if(leftPrice < rightPrice) {
                return 1;
            } else if(leftPrice > rightPrice) {
                return -1;
            } else {
                return 0;//default return
            }
        }
    }


    @Override
    public void onPause() {
        // Saved while the view still exists so that the next successful load can restore the
        // scroll position.
        state = listview.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The search icon swaps the search-icon row for the row with the text field and cancel icon;
     * the close icon swaps them back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_image:
                textwithcanleicon.setVisibility(View.VISIBLE);
                textwithsearchicon.setVisibility(View.GONE);
                break;
            case R.id.search_close:
                textwithcanleicon.setVisibility(View.GONE);
                textwithsearchicon.setVisibility(View.VISIBLE);
                // Clearing the text fires onTextChanged with an empty string, so the adapter's
                // filter is rerun with no query.
                searchText.getText().clear();
                break;
        }
    }

    /**
     * Runs for both spinners, so it branches on the selected item's text rather than on which
     * spinner fired. Sort labels are checked first, so a brand named the same as a sort label
     * would sort instead of filter. Each sort reorders sideNavigationListObject in place and then
     * notifies the adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String string = adapterView.getItemAtPosition(i).toString();
        // Until the list has loaded there is no adapter, and nothing to sort or filter.
        if (sideNavigationListAdapter == null) return;
        if(string.equals("High To Low Price")){

                 try {
                     Collections.sort(sideNavigationListObject, new DescendingComparator());
                     sideNavigationListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        else if(string.equals("Low To High Price")) {
            Collections.sort(sideNavigationListObject, new AscendingComparator());
            sideNavigationListAdapter.notifyDataSetChanged();
        }
        else if(string.equals("Latest Products") || string.equals("Old Products")){
        }
        else if(string.equals("A-Z")){
            // Name order ignores case, so "apple" and "Apple" compare equal and keep their prior
            // relative order.
            Collections.sort(sideNavigationListObject, new Comparator<SideNavigationListSearchObjects>() {
                @Override
                public int compare(SideNavigationListSearchObjects lhs, SideNavigationListSearchObjects rhs) {
                    return lhs.getProdectName().compareToIgnoreCase(rhs.getProdectName());
                }
            });
            sideNavigationListAdapter.notifyDataSetChanged();
        }
        else if(string.equals("Z-A")){
            // The arguments are swapped relative to A-Z, which reverses the order.
            Collections.sort(sideNavigationListObject, new Comparator<SideNavigationListSearchObjects>() {
                @Override
                public int compare(SideNavigationListSearchObjects lhs, SideNavigationListSearchObjects rhs) {
                    return rhs.getProdectName().compareToIgnoreCase(lhs.getProdectName());
                }
            });
            sideNavigationListAdapter.notifyDataSetChanged();
        }
        else if (string.equals("None")){
            // None is not one of the sort labels; choosing it sets a new adapter built over
            // sideNavigationListObject.
            sideNavigationListAdapter = new SideNavigationListSearchAdapter(sideNavigationListObject, getContext());
            listview.setAdapter(sideNavigationListAdapter);

        }
        else if(listWithoutDuplicates.contains(string)){
            try {
            // A brand choice goes through the adapter's filter with the brand name as the query,
            // the same path the search box uses.
            sideNavigationListAdapter.getFilter().filter(string.toString());
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Keeps the products whose name contains text, matching case-sensitively, and hands them to
     * the adapter's updateList; an empty text matches every product. sideNavigationListAdapter
     * must already be set when this runs.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<SideNavigationListSearchObjects> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (SideNavigationListSearchObjects s : sideNavigationListObject) {
            //if the existing elements contains the search input
            if (s.getProdectName().contains(text)) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        sideNavigationListAdapter.updateList(filterdNames);
    }
}
