/*
 * Binds saved UserAddress entries to RecyclerView rows that show a name, an address line and a
 * mobile number. onBindViewHolder reads the address list by position. The button listener is set
 * once per holder in the ViewHolder constructor and reads the slot list only when tapped. Picking
 * any slot, or tapping when there are no slots, starts NewPaymentActivity with the adapter's
 * context.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.NewPaymentActivity;
import com.torbelor.priyaretailandroid.Activities.DataObjects.Deliveryslots;
import com.torbelor.priyaretailandroid.Activities.DataObjects.UserAddress;

import java.util.List;

/**
 * One row per saved address. Its button lists the delivery slots, and choosing one continues to
 * the billing screen.
 */
public class UserAddressAdapter extends RecyclerView.Adapter<UserAddressAdapter.ViewHolder> {
    /**
     * The context passed to the constructor. The row button uses it both to build the slot dialog
     * and to start NewPaymentActivity.
     */
    Context context;
    /**
     * Indexed by position in onBindViewHolder, and its size is the item count.
     */
    List<UserAddress> userAddresses;
    /**
     * The same list the activity fills when the slots arrive, so it is read when the button is
     * tapped, not when the row is bound.
     */
    List<Deliveryslots> deliveryslots;

    public UserAddressAdapter(Context context, List<UserAddress> userAddresses, List<Deliveryslots> deliveryslots) {
        this.context = context;
        this.userAddresses = userAddresses;
        this.deliveryslots = deliveryslots;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context rather than the stored one, and with attachToRoot
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_address_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserAddress userAddress = userAddresses.get(position);
        // First and last name are joined by one space, so "A" and "B" show as "A B". A null part
        // prints as the text null through string concatenation.
        holder.addressName.setText(userAddress.getFirstName() + " " + userAddress.getLastName());
        // The order is address, city and country separated by commas, then a dash and the pincode.
        holder.addressDetails.setText(userAddress.getAddress() + ", " + userAddress.getCity() + ", "
                + userAddress.getCountry() + " - " + userAddress.getPincode());
        holder.addressMobile.setText(userAddress.getMobile());
    }

    @Override
    public int getItemCount() {
        return userAddresses.size();
    }

    /**
     * Created once per recycled row. Its click listener captures no position, so it behaves the
     * same for every address.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView addressName, addressDetails, addressMobile;
        public Button deliverHere;

        public ViewHolder(View itemView) {
            super(itemView);
            addressName = (TextView) itemView.findViewById(R.id.address_name);
            addressDetails = (TextView) itemView.findViewById(R.id.address_details);
            addressMobile = (TextView) itemView.findViewById(R.id.address_mobile);
            deliverHere = (Button) itemView.findViewById(R.id.btn_deliver_here);

            deliverHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no slots loaded there is nothing to choose, so billing opens directly.
                    if (deliveryslots.size() == 0) {
                        context.startActivity(new Intent(context, NewPaymentActivity.class));
                        return;
                    }
                    // Each slot becomes one dialog item: the time, two spaces, the cost, a space
                    // and the rupee sign. A time "9-11" with cost "20" reads "9-11  20 ₹".
                    String[] slots = new String[deliveryslots.size()];
                    for (int i = 0; i < deliveryslots.size(); i++) {
                        slots[i] = deliveryslots.get(i).getDeliverytime() + "  " + deliveryslots.get(i).getDeliverycost() + " \u20b9";
                    }
                    // The dialog lists the items in the same order as the slot list.
                    new AlertDialog.Builder(context)
                            .setTitle("Delivery Slots")
                            .setItems(slots, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // NewPaymentActivity reads no extras: it loads the totals
                                    // for the stored e-mail itself.
                                    context.startActivity(new Intent(context, NewPaymentActivity.class));
                                }
                            }).show();
                }
            });
        }
    }
}
