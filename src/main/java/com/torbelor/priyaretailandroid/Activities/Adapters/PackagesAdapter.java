/*
 * Adapter over PackagesObject items for the package_adapter row layout, built on the ViewHolder
 * pattern. getView inflates the layout when the list supplies no row to reuse, looks up the
 * description and price text views, and stores them in a holder attached as the row's tag. A
 * recycled row gets its holder back from that tag.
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
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackagesObject;

import java.util.ArrayList;

public class PackagesAdapter extends ArrayAdapter<PackagesObject> {

    private ArrayList<PackagesObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView inboxDiscription;
        ImageView inboxImgae;
        TextView inboxPrice;
        TextView productDiscription, productId;
    }

    public PackagesAdapter(ArrayList<PackagesObject> data, Context context){
        // The layout id given to the superclass is the same one getView inflates.
        super(context, R.layout.package_adapter,data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final PackagesObject data = getItem(position);
        PackagesAdapter.ViewHolder holder;

        if(convertView == null){
            holder = new PackagesAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.package_adapter, parent, false);
            holder.inboxDiscription = (TextView)convertView.findViewById(R.id.wallet_discription);
            holder.inboxPrice = (TextView)convertView.findViewById(R.id.wallet_price);
            // Every row this adapter returns is created in this branch, so every recycled row
            // reaching the else branch carries this holder in its tag.
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder
            holder = (PackagesAdapter.ViewHolder) convertView.getTag();
        }

        return convertView;
    }

}
