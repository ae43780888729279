/*
 * Shows each package as a row with its name and an image loaded by Picasso. getView inflates the
 * package_images_adapters layout only when no recycled row is given. It caches the title and image
 * views in a ViewHolder stored in the row's tag and rebinds both on every call.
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
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageImagesObjects;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PackageImagesAdapters extends ArrayAdapter<PackageImagesObjects> {

    private ArrayList<PackageImagesObjects> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView packageTitle;
        ImageView packageImage;
    }

    public PackageImagesAdapters(ArrayList<PackageImagesObjects> data, Context context){
        super(context, R.layout.package_images_adapters,data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final PackageImagesObjects data = getItem(position);
        PackageImagesAdapters.ViewHolder holder;

        if(convertView == null){
            holder = new PackageImagesAdapters.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.package_images_adapters, parent, false);
            holder.packageTitle = (TextView) convertView.findViewById(R.id.package_name);
            holder.packageImage = (ImageView)convertView.findViewById(R.id.package_image);
            // Every row this adapter hands out is created in this branch, so any recycled row
            // given back already carries this holder.
            convertView.setTag(holder);
        } else{
            holder = (PackageImagesAdapters.ViewHolder) convertView.getTag();
        }
        holder.packageTitle.setText(data.getPackageName());
        // The URL is a fixed base joined with the item's image value, so getPackageImage must
        // return a path relative to that base. Picasso loads it asynchronously into the cached
        // ImageView and cancels any earlier pending load for that view, so a recycled row does not
        // end up showing its previous item's image.
        Picasso.with(mContext).load("http://shop.example/temp2/temp/"+data.getPackageImage()).into(holder.packageImage);

        return convertView;
    }
}
