/*
 * Pages through package images for a list of PackageDetailsObject, showing the image named by each
 * object on its own page. Each page is inflated from slidingimages_layout, loaded with Picasso
 * from a fixed base path plus the image name, and added to the container. No pager state is kept:
 * saveState returns null and restoreState ignores what it gets.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {
    private Util mUtil;
    /**
     * Sets the page count; each element supplies one image name.
     */
    private List<PackageDetailsObject> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, List<PackageDetailsObject> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with the container for layout params (attachToRoot is false), then added to it
        // once its image is requested.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        mUtil = new Util();
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image11);
        // The image name comes from the element at this position and is appended to the base path.
        Picasso.with(context).load("http://shop.example/temp2/temp/" + IMAGES.get(position).getPackageimage()).into(imageView);
        // Added at index 0, and the same view is returned as the page key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the view against the key returned by instantiateItem.
        return view.equals(object);
    }

    /**
     * Ignores any saved state, so pages are rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing for the pager to restore.
        return null;
    }


}
