/*
 * Feeds a ViewPager with one image page per package in the constructor's list, loading each image
 * from a fixed base URL plus the package's image path. instantiateItem builds a page, adds it to
 * the container and returns that same view as the page key. isViewFromObject therefore compares by
 * identity, and destroyItem removes that view. Tapping a page shows a progress dialog and calls
 * checkpackage with the package id and the stored "EmailID". A reply code of "1" starts
 * PaiedProducts and "2" starts PackageDetails, each with the id in the "package_id" extra.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.PackageDetails;
import com.torbelor.priyaretailandroid.Activities.Activities.PaiedProducts;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeViewPagerAdapter extends PagerAdapter {


    private Util mUtil;
    /**
     * getCount returns the size of this list. instantiateItem and the click callbacks index into
     * it by page position.
     */
    private List<PackageDetailsObject> IMAGES;

    private Integer[] images = {R.drawable.test1, R.drawable.slidesix, R.drawable.slideseven, R.drawable.slideeight,
            R.drawable.slidenine};

    private LayoutInflater layoutInflater;
    private Context context;

    public HomeViewPagerAdapter(Context context, List<PackageDetailsObject> homeimages) {
        this.context = context;
        this.IMAGES = homeimages;
    }

    @Override
    public int getCount() {

        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without a parent; it is attached to the pager by the addView call
        // below.
        View view = layoutInflater.inflate(R.layout.custom_layout, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // This field is replaced each time a page is built. The click handler and its callbacks
        // read the field when they run.
        mUtil = new Util();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mUtil.showProgressDialog(context);
                // The service is created for the same path segment that appears in the image URLs.
                ServiceOperations so = mUtil.getBaseClassService(context, "temp2/temp");
                String packageId = IMAGES.get(position).getPackageId();

                so.checkpackage(packageId, Util.getString("EmailID"), new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
              mUtil.dismissDialog();
                        Log.d("value", jsonObject.get("code").getAsString());
                        // Any code other than "1" or "2" only dismisses the dialog and opens no
                        // screen.
                        if(jsonObject.get("code").getAsString().equals("1")){
                            Intent i = new Intent(context, PaiedProducts.class);
                            i.putExtra("package_id", IMAGES.get(position).getPackageId());
                            context.startActivity(i);
                        }else if(jsonObject.get("code").getAsString().equals("2")){
                            Intent i = new Intent(context, PackageDetails.class);
                            i.putExtra("package_id", IMAGES.get(position).getPackageId());
                            context.startActivity(i);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The error message is shown first, and the progress dialog is closed
                        // afterward.
                        mUtil.serviceCallFailermsg(error, context);
                        mUtil.dismissDialog();

                    }
                });


            }
        });
        String url = "http://shop.example/temp2/temp/" + IMAGES.get(position).getPackageimage();

        // Picasso loads the image on API level 25 (N_MR1) and above. Glide loads it below that
        // level, showing ic_load if the load fails and skipping the fade-in animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Picasso.with(context).load(url).into(imageView);
        } else {
            Glide.with(context).load(url).error(R.drawable.ic_load).dontAnimate().into(imageView);
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
