/*
 * Fills a one-line paid_product_adapter row with each PaidProductObject's product name. getView
 * inflates the row and caches its title view in a ViewHolder tag only when the list gives no view
 * to reuse; a recycled row gets its holder back from the tag. The title is set on every call, so a
 * reused row never keeps the previous item's name.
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

public class PaidProductAdapter extends ArrayAdapter<PaidProductObject> {

    /**
     * The same list passed to the superclass; getView reads items through getItem.
     */
    private ArrayList<PaidProductObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView tvTitle;
    }

    public PaidProductAdapter(ArrayList<PaidProductObject> data, Context context){
        super(context, R.layout.paid_product_adapter,data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final PaidProductObject data = getItem(position);
        PaidProductAdapter.ViewHolder holder;

        if(convertView == null){
            holder = new PaidProductAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.paid_product_adapter, parent, false);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.
            holder = (PaidProductAdapter.ViewHolder) convertView.getTag();
        }
        // Written on every call, fresh or recycled, so the row always shows the product at this
        // position.
        holder.tvTitle.setText(data.getProName());
        return convertView;
    }

}
