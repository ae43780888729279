/*
 * Lists orders with a one-based row number, id, date, total amount and order count, and wires two
 * actions on each row. The exchange button sends the row's order id to the returnExchange service
 * when a network is available and reports the result in a toast. Tapping elsewhere on the row
 * opens OrderDetailsActivity for that order. Both listeners are set on every getView call and
 * close over the final item for that position, so a recycled row acts on the order it currently
 * shows.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.OrderDetailsActivity;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrdersObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PackagesOrdersAdapter extends ArrayAdapter<OrdersObject> {

    private ArrayList<OrdersObject> dataSet;
    Context mContext;

    /**
     * Reassigned on every getView call. The exchange callbacks read this field when they fire, so
     * they use the latest instance.
     */
    private Util mUtil;
    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView orderId;
        TextView orderDate;
        TextView orderStatus;
        TextView orderPrice;
        ImageView orderImage;
        TextView OrderTotalAmount;
        TextView produtName;
        TextView order, noOfOrders;
        Button exchange;
    }

    public PackagesOrdersAdapter(ArrayList<OrdersObject> data, Context context){
        super(context, R.layout.orders_layout_adapter,data);
        this.dataSet = data;
        this.mContext = context;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final OrdersObject data = getItem(position);
        mUtil = new Util();
        // Uses the application context, not the adapter's context, for the Util preferences call
        // made on each bind.
        Util.getSharedpreferences(mContext.getApplicationContext());
        final PackagesOrdersAdapter.ViewHolder holder;

        if(convertView == null){
            holder = new PackagesOrdersAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.orders_layout_adapter, parent, false);
            holder.order = (TextView)convertView.findViewById(R.id.order_ids);
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
            holder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
            holder.OrderTotalAmount = (TextView)convertView.findViewById(R.id.order_price_amount);
            holder.noOfOrders = (TextView)convertView.findViewById(R.id.no_of_orders);
            holder.exchange = (Button)convertView.findViewById(R.id.btn_exchange);
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.
            holder = (PackagesOrdersAdapter.ViewHolder) convertView.getTag();
        }

        // Bound on every call so a recycled row acts on its current order
        holder.exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured as final so the success toast shows the same id that was sent.
                final String packageorderId = data.getOrderId();
                if (Util.isNetworkAvailable(mContext)) {
                    final ServiceOperations mService1 = mUtil.getBaseClassService(mContext, "temp2/temp");
                    // The request is asynchronous, so onClick goes straight on to
                    // notifyDataSetChanged before either callback runs.
                    mService1.returnExchange(packageorderId, new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            // A successful response is reported only by toasting the order id; the
                            // returned JSON is not read.
                            Toast.makeText(mContext, packageorderId, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the raw RetrofitError text is toasted first, then the
                            // dialog is dismissed.
                            Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
                            mUtil.dismissDialog();
                        }
                    });
                } else {
                    mUtil.singelButtonAlertDialog(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.networkmessage));
                    Toast.makeText(mContext, "Connect Your Internet", Toast.LENGTH_LONG).show();
                }
    // Runs on every tap, online or offline, and before any response arrives, so the list redraws
    // with the data it already holds.
    notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = data.getOrderId();
                Intent i = new Intent(mContext.getApplicationContext(), OrderDetailsActivity.class);
                // The order id string must parse as an int. "42" becomes the int extra orderid 42,
                // while a non-numeric id makes Integer.parseInt throw NumberFormatException and
                // the screen is not opened.
                i.putExtra("orderid", Integer.parseInt(orderId));
                // The start goes through the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is set here on every Android version.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(i);
            }
        });



        // Row label derived from the position: position 2 shows "#3".
        holder.order.setText("#"+(position+1));
        holder.orderId.setText(data.getOrderId());
        holder.orderDate.setText(data.getDate());
        String totalamount= data.getTotalamount();
        holder.OrderTotalAmount.setText(data.getTotalamount());
        // The order count comes straight from the item; the adapter does no counting of its own.
        holder.noOfOrders.setText(data.getNo_of_orders());

        return convertView;
    }
}
