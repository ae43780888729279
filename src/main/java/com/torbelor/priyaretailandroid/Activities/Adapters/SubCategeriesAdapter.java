/*
 * Turns a list of SubCategetiesObject into list rows. getCount and getItem read the list handed to
 * the constructor. getView fills a row with the item's category name and loads its image with
 * Picasso, from a fixed base address followed by the item's image name. The list is held by
 * reference, so later changes to it show once the list view redraws.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SubCategetiesObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one row per sub-category with its name and remote image. Row taps are handled by the
 * list's item click listener in SubCategeris.
 */
public class SubCategeriesAdapter extends BaseAdapter {
    /**
     * The caller's own list. Each position passed to the methods below indexes it directly, so a
     * position past its end throws.
     */
    private ArrayList<SubCategetiesObject> subCategetiesObjects;
    Context mContext;

    public SubCategeriesAdapter(ArrayList<SubCategetiesObject> subCategetiesObjects, Context context) {
        this.subCategetiesObjects = subCategetiesObjects;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return subCategetiesObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategetiesObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a null convertView is inflated, with
        // attachToRoot false so that the list view attaches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recycle_view_sub_categeries, parent, false);
        }
        // Both views are looked up on every call, because the row keeps no holder of its views.
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgProduct = (ImageView) convertView.findViewById(R.id.img_product);

        SubCategetiesObject subCategetiesObject = subCategetiesObjects.get(position);
        tvTitle.setText(subCategetiesObject.getCategory_name());

        // SubCategeris stores the reply's sub_cat_image as category_image.
        Picasso.with(mContext)
                .load("http://images.example/temp2/temp/" + subCategetiesObject.getCategory_image())
                .into(imgProduct);

        return convertView;
    }
}
