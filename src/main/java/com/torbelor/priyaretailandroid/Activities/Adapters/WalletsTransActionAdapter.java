package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.WalletsTransactionObjects;

import java.util.ArrayList;

/**
 * Shows one row per WalletsTransactionObjects with its description and amount, in the inbox row
 * layout, which has exactly these two texts.
 */
public class WalletsTransActionAdapter extends ArrayAdapter<WalletsTransactionObjects> {
    private ArrayList<WalletsTransactionObjects> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView walletDiscription;
        TextView walletPrice;
    }

    public WalletsTransActionAdapter(ArrayList<WalletsTransactionObjects> data, Context context) {
        super(context, R.layout.list_inbox_adapter, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletsTransactionObjects walletsTransactionObjects = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_inbox_adapter, parent, false);

            viewHolder.walletPrice = (TextView) convertView.findViewById(R.id.inbox_price);
            viewHolder.walletDiscription = (TextView) convertView.findViewById(R.id.inbox_discription);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still holds the previous item's
        // text.
        viewHolder.walletDiscription.setText(walletsTransactionObjects.getDiscription());

        // The amount is followed by a space and the rupee sign, as in the inbox rows.
        viewHolder.walletPrice.setText(walletsTransactionObjects.getAmount() + " \u20b9");

        return convertView;
    }
}
