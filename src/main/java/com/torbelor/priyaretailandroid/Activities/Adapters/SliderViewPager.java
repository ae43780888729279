/*
 * Pages through images named in a string list, building each page from a layout and loading its
 * image through Picasso. instantiateItem adds the page view to the pager and returns it as the
 * page key, and destroyItem removes that same view.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbelor.torbelor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderViewPager extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> images;

    public SliderViewPager(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on every page.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slider_view_pager_adapter_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageView);
        String myImageLink = "http://catalog.example/temp2/temp/" + images.get(position);
        // The image is limited to 2048 by 1600, and onlyScaleDown means a smaller image, such as
        // 1024 by 800, keeps its size.
        Picasso.with(context).load(myImageLink).resize(2048, 1600).onlyScaleDown().into(img);
        ((ViewPager)container).addView(view, 0);
        return view;
    }

    /**
     * The key object is the page view, so it can be removed directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
