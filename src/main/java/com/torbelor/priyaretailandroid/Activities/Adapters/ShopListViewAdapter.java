/*
 * Shows each shop as a single image in a ListView, loaded by Picasso from a fixed base URL plus
 * the shop's image file name. It uses the view-holder pattern. The first inflation of a row looks
 * up the ImageView and stores it in the row's tag, and recycled rows take it back out. Picasso
 * shows a progress placeholder until the image arrives, then scales it to fill the view.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ShopListViewObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShopListViewAdapter extends ArrayAdapter<ShopListViewObject> {

    private ArrayList<ShopListViewObject> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        ImageView shopImage;
        TextView inboxDiscription;
        TextView productDiscription;
        TextView inboxPrice;
        TextView productId;

    }
    public ShopListViewAdapter(ArrayList<ShopListViewObject> data, Context context) {
        // The same list is given to ArrayAdapter, so getItem(position) reads from it.
        super(context, R.layout.shop_listview_images, data);
        this.dataSet = data;
        this.mContext=context;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopListViewObject shopObject = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A row is inflated only when the ListView has no old row to recycle. Only shopImage is
        // looked up and cached.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.shop_listview_images, parent, false);
            viewHolder.shopImage = (ImageView) convertView.findViewById(R.id.shop_listview_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // fit() waits until the ImageView has been measured and resizes the image to its bounds.
        // centerCrop fills those bounds by cropping the overflow. noFade turns off the fade-in.
        // The placeholder drawable stays in place until loading finishes, and a recycled row's
        // earlier request is replaced.
        Picasso.with(mContext)
                .load("http://images.example/temp2/temp/" + shopObject.getShopImage())
                .fit()
                .centerCrop()
                .noFade()
                .placeholder(R.drawable.progress_animation)
                .into(viewHolder.shopImage);

        return convertView;
    }

}
