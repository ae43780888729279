/*
 * Shows order lines in a RecyclerView, each row with delivery, product name, status, date and
 * price text. onCreateViewHolder inflates the row layout, and the ViewHolder looks up the row's
 * views once. onBindViewHolder copies the item's values into those views and stores the item as
 * the row view's tag.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrderDetailObjects;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
  Context context;
    List<OrderDetailObjects> orderDetailObjects;

    /**
     * The list is taken without a type check, but its elements are cast to OrderDetailObjects when
     * read, so each one must be of that class.
     */
    public OrderDetailsAdapter(Context context, List orderDetailObjects) {
        this.context=context;
        this.orderDetailObjects=orderDetailObjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_details_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag is reset on each bind, so any code holding the row view can read back the item
        // currently shown in it.
        holder.itemView.setTag(orderDetailObjects.get(position));
        OrderDetailObjects pi = orderDetailObjects.get(position);
        holder.pdelivery.setText(pi.getDelivery());
        holder.pname.setText(pi.getPname());
        // The item's status goes into the view with the payment_mode id, and its date goes into
        // order_time.
        holder.paymentm.setText(pi.getStatus());
        holder.ordertime.setText(pi.getDate());
        holder.price.setText(pi.getPrice());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return orderDetailObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pdelivery,pname,paymentm, ordertime,price;
        public ImageView imgProduct;

        /**
         * The views are found once per holder and reused across every later bind of that holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            pdelivery = (TextView) itemView.findViewById(R.id.delivery_time);
            pname=(TextView) itemView.findViewById(R.id.product_name);
            paymentm=(TextView) itemView.findViewById(R.id.payment_mode);
            ordertime=(TextView) itemView.findViewById(R.id.order_time);
            price=(TextView) itemView.findViewById(R.id.price);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
