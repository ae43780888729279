/*
 * Fills a ListView with products, each row showing a name, a price followed by the rupee sign and
 * an image. Picasso loads the image from a fixed base URL plus the product's image file name. The
 * first inflation of a row looks up its three views and stores them in a holder in the row's tag,
 * so recycled rows only have their values reset.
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
import com.torbelor.priyaretailandroid.Activities.DataObjects.SideNavigationListObjects;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SideNavigationListAdapter extends ArrayAdapter<SideNavigationListObjects> {

    private ArrayList<SideNavigationListObjects> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView prodectName;
        TextView productDiscription;
        TextView productPrice;
        ImageView productImgae;
        TextView productId;

    }

    public SideNavigationListAdapter(ArrayList<SideNavigationListObjects> data, Context context) {
        // The same list is given to ArrayAdapter, so getItem(position) reads from it.
        super(context, R.layout.side_navigation_list_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SideNavigationListObjects sideNavigationListObjects = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.side_navigation_list_adapter, parent, false);
            // Only the title, the price and the image are looked up, and these three are the only
            // fields getView writes to.
            viewHolder.prodectName = (TextView)convertView.findViewById(R.id.product_title);
            viewHolder.productPrice = (TextView)convertView.findViewById(R.id.product_price);

            viewHolder.productImgae = (ImageView)convertView.findViewById(R.id.product_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.prodectName.setText(sideNavigationListObjects.getProdectName());
        // The price comes from string concatenation, so "120" shows as "120 ₹" and a null price
        // shows as "null ₹".
        viewHolder.productPrice.setText(sideNavigationListObjects.getProductPrice()+" ₹");
        // Loading into the same ImageView replaces the request a recycled row made for its
        // previous product.
        Picasso.with(mContext)
                .load("http://images.example/temp2/temp/" + sideNavigationListObjects.getProductImgae())
                .into(viewHolder.productImgae);
        return convertView;
    }

}
