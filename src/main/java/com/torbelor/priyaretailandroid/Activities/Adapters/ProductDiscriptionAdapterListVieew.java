/*
 * Shows each product with its name, quantity and a Picasso-loaded image. getView inflates
 * product_discription_adapter_view when no row is offered for reuse and caches the title, quantity
 * and image views in a ViewHolder kept in the row's tag. Every call then writes the item's name
 * and quantity and starts an image load from a fixed base URL plus the item's image path.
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
import com.torbelor.priyaretailandroid.Activities.DataObjects.ProductDiscriptionObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductDiscriptionAdapterListVieew extends ArrayAdapter<ProductDiscriptionObject> {

    private ArrayList<ProductDiscriptionObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView productDiscription, productId;
        TextView prodectName, productQuantity;
        ImageView productImgae;
    }

    public ProductDiscriptionAdapterListVieew(ArrayList<ProductDiscriptionObject> data, Context context){
        super(context, R.layout.side_navigation_list_adapter,data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final ProductDiscriptionObject data = getItem(position);
        ProductDiscriptionAdapterListVieew.ViewHolder holder;

        if(convertView == null){
            holder = new ProductDiscriptionAdapterListVieew.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.product_discription_adapter_view, parent, false);
            holder.prodectName = (TextView)convertView.findViewById(R.id.product_title);
            holder.productQuantity = (TextView)convertView.findViewById(R.id.product_quantity);
            holder.productImgae = (ImageView)convertView.findViewById(R.id.product_image);
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.
            holder = (ProductDiscriptionAdapterListVieew.ViewHolder) convertView.getTag();
        }
        // Name and quantity are rewritten on every call, replacing whatever a recycled row showed
        // before.
        holder.prodectName.setText(data.getProductName());
        holder.productQuantity.setText(data.getProductQuantity());
        // The image value is appended to the fixed base, so it must be a path relative to that
        // base. Picasso fetches asynchronously and replaces any pending load into the same
        // recycled ImageView, so fast scrolling does not leave another row's image in place.
        Picasso.with(mContext).load("http://shop.example/temp2/temp/"+data.getProductImage()).into(holder.productImgae);

        return convertView;
    }

}
