/*
 * Lists orders in a RecyclerView and opens OrderDetailsActivity for the tapped order. Each row
 * shows a 1-based row number, the date, the status, the total and the order id. Binding stores the
 * bound OrdersObject as the row view's tag. The single click listener each holder creates reads
 * that tag back, which is how it knows which order a row shows at the moment of the tap. The order
 * id string reaches the details screen as an int extra named "orderid".
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.OrderDetailsActivity;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrdersObject;

import java.util.List;

public class RecyclerviewOrderAdapter extends RecyclerView.Adapter<RecyclerviewOrderAdapter.ViewHolder> {

    Context context;
    /**
     * Kept as passed. It must not be null, because getItemCount calls size() on it directly.
     */
    List<OrdersObject> ordersObject;

    public RecyclerviewOrderAdapter(Context context, List ordersObject){
        this.context=context;
        this.ordersObject=ordersObject;
    }


    @Override
    public RecyclerviewOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_row, parent, false);
        RecyclerviewOrderAdapter.ViewHolder holder = new RecyclerviewOrderAdapter.ViewHolder(rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerviewOrderAdapter.ViewHolder holder, final int position) {

        // The click listener depends on this tag to find the order, so every bind must refresh it.
        // Otherwise a recycled row would open the order it showed before.
        holder.itemView.setTag(ordersObject.get(position));
        OrdersObject orders_objects = ordersObject.get(position);

        // Shows the list position plus one, not the order's id: the first row shows "#1" and the
        // third "#3". The real order id is written into produtName two lines below.
        holder.orderId.setText("#"+String.valueOf(position+1));

        // TextView shows a null field as empty, so a recycled row keeps no text from its previous
        // binding.
        holder.orderDate.setText(orders_objects.getDate());
        holder.orderStatus.setText(orders_objects.getStatus());
        holder.OrderTotalAmount.setText(orders_objects.getTotalamount());
        holder.produtName.setText(orders_objects.getOrderId());


    }


    @Override
    public int getItemCount() {
        return ordersObject.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderId;
        public TextView orderDate;
        public ImageView orderImage;
        public TextView orderPrice, orderStatus;
        public TextView OrderTotalAmount,produtName;
        public LinearLayout lay;

        public ViewHolder(View orderView) {
            super(orderView);
            orderId = (TextView) orderView.findViewById(R.id.order_id);
            orderDate = (TextView) orderView.findViewById(R.id.order_date);
            orderStatus = (TextView) orderView.findViewById(R.id.order_status);
            OrderTotalAmount=(TextView)orderView.findViewById(R.id.order_price_amount);
            produtName=(TextView)orderView.findViewById(R.id.product_names);
            // Created once per holder. It stays correct for every order the holder later shows
            // because it reads the current tag instead of capturing a position.
            orderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    OrdersObject order=(OrdersObject)v.getTag();

                    Intent intent = new Intent(context,OrderDetailsActivity.class);
                    order.getOrderId();
                    // parseInt needs a plain decimal string. For example, "57" passes 57, while
                    // null or "A57" throws NumberFormatException inside the click.
                    intent.putExtra("orderid",Integer.parseInt(order.getOrderId()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
