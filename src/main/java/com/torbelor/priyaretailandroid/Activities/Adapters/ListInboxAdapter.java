/*
 * Shows inbox entries in a ListView, each row with a description and an amount followed by the
 * rupee sign. getView inflates the row layout only when no recycled view is given. It keeps the
 * looked-up TextViews in a ViewHolder set as the view's tag, and on reuse takes them back from the
 * tag before filling them.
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
import com.torbelor.priyaretailandroid.Activities.DataObjects.ListInboxObject;

import java.util.ArrayList;

public class ListInboxAdapter extends ArrayAdapter<ListInboxObject>{
    private ArrayList<ListInboxObject> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView inboxDiscription;
        TextView inboxPrice;
        TextView productId;
        ImageView inboxImgae;
        TextView productDiscription;
    }

    /**
     * The list is handed to ArrayAdapter, which getItem reads, and the same reference is also
     * stored in dataSet.
     */
    public ListInboxAdapter(ArrayList<ListInboxObject> data, Context context) {
        super(context, R.layout.list_inbox_adapter, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Get the data item for this position
        final ListInboxObject inboxItem = getItem(position);

        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Without a view to recycle, the row is inflated with attachToRoot false and its holder is
        // attached as the tag. Later calls then skip the findViewById lookups.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_inbox_adapter, parent, false);

            viewHolder.inboxPrice = (TextView) convertView.findViewById(R.id.inbox_price);
            viewHolder.inboxDiscription = (TextView) convertView.findViewById(R.id.inbox_discription);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }
        // Both text views are written on every call, so a reused row never keeps the text of the
        // previous item.
        viewHolder.inboxDiscription.setText(inboxItem.getDiscription());

         // A space and the rupee sign (U+20B9) are appended to the amount, so an amount of "250"
         // shows as "250 ₹".
         viewHolder.inboxPrice.setText(inboxItem.getAmount()+" \u20b9");

        return result;
    }
}
