/*
 * Adapter over the same PaidProductObject type as PaidProductAdapter, drawn with the
 * products_sub_list_item layout and its sub_title view. Each row is inflated once and its title
 * view cached in a ViewHolder tag. Each getView call, fresh or recycled, writes the item's product
 * name into that view.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PaidProductObject;

import java.util.ArrayList;

public class PaidProductSubItems extends ArrayAdapter<PaidProductObject> {

    private ArrayList<PaidProductObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView tvTitle;
    }

    public PaidProductSubItems(ArrayList<PaidProductObject> data, Context context){
        // The layout id given to the superclass matches the one getView inflates, so both use
        // products_sub_list_item.
        super(context, R.layout.products_sub_list_item,data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final PaidProductObject data = getItem(position);
        PaidProductSubItems.ViewHolder holder;

        if(convertView == null){
            holder = new PaidProductSubItems.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.products_sub_list_item, parent, false);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.sub_title);
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.
            holder = (PaidProductSubItems.ViewHolder) convertView.getTag();
        }
        // Set unconditionally so a recycled row drops the name of the item it showed before.
        holder.tvTitle.setText(data.getProName());
        return convertView;
    }

}
