/*
 * Binds each OrdersObject to an order_row layout for a list view, reusing inflated rows through a
 * ViewHolder kept in the row's tag. getView inflates the layout and looks up the row's views only
 * when the list offers no recycled view. It then fills the cached text views from the item at that
 * position, so every reused row must carry the tag set when it was created.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrdersObject;

import java.util.ArrayList;

public class OrdersAdapter extends ArrayAdapter<OrdersObject> {

    /**
     * The same list handed to the ArrayAdapter superclass; getView reads items through getItem
     * rather than through this field.
     */
    private ArrayList<OrdersObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView orderId;
        TextView orderDate;
        TextView orderStatus;
        TextView orderPrice;
        ImageView orderImage;
        TextView OrderTotalAmount;
        TextView produtName;
        LinearLayout lay;
    }

    public OrdersAdapter(ArrayList<OrdersObject> data, Context context){
        super(context, R.layout.order_row,data);
        this.dataSet = data;
        this.mContext = context;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        OrdersObject data = getItem(position);
        OrdersAdapter.ViewHolder holder;

        if(convertView == null){
            holder = new OrdersAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.order_row, parent, false);
            holder.lay = (LinearLayout)convertView.findViewById(R.id.ll_row);
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
            holder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
            holder.OrderTotalAmount = (TextView)convertView.findViewById(R.id.order_price_amount);
            holder.produtName = (TextView)convertView.findViewById(R.id.product_names);
            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // lookups when the list recycles this row.
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.
            holder = (OrdersAdapter.ViewHolder) convertView.getTag();
        }
        // The shown number is the one-based list position, not a stored id: position 0 shows "#1"
        // and position 4 shows "#5".
        holder.orderId.setText("#"+String.valueOf(position+1));
        holder.orderDate.setText(data.getDate());
        holder.orderStatus.setText(data.getStatus());
        holder.OrderTotalAmount.setText(data.getTotalamount());
        // The product_names view is filled with the item's order id string.
        holder.produtName.setText(data.getOrderId());

        return convertView;
    }
}
