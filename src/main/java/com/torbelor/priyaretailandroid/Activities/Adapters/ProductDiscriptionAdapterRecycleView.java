/*
 * Shows products in a RecyclerView, each row with a name, a quantity and an image that Picasso
 * loads from a fixed base URL plus the product's image file name. The adapter keeps the caller's
 * list and context. Binding reads the list by position. A tap reads the list again at the holder's
 * current adapter position. The context serves two jobs: Picasso loads through it, and a tap casts
 * it to FragmentActivity to put a new fragment into the main_fram_one container. The fragment
 * replacement is added to the back stack, so Back returns to this list.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ProductDiscriptionObject;
import com.torbelor.priyaretailandroid.Activities.Fragments.SliderFragment;
import com.torbelor.priyaretailandroid.Activities.ItemClickListener;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists products; tapping a row stores its getVarId() value under "VARID" and swaps in
 * SliderFragment.
 */
public class ProductDiscriptionAdapterRecycleView extends RecyclerView.Adapter<ProductDiscriptionAdapterRecycleView.ViewHolder> {
    /**
     * The caller's list is kept as given, not copied. Later changes to it show only after the
     * caller calls one of the adapter's notify methods.
     */
    private List<ProductDiscriptionObject> products;
    private ItemClickListener clickListener;
    /**
     * Must be a FragmentActivity, because onClick casts it to begin a fragment transaction. Any
     * other Context makes a tap throw ClassCastException.
     */
    private Context context;

    /**
     * The list is a raw List. Its elements must be ProductDiscriptionObject, or reading them in
     * onBindViewHolder and onClick throws ClassCastException.
     */
    public ProductDiscriptionAdapterRecycleView(Context context, List productList) {
        this.context = context;
        this.products = productList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row layout's own layout_ size parameters take effect.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_discription_adapter_view, parent, false);
        ViewHolder holder = new ViewHolder(rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This replaces the tag that the ViewHolder constructor set to the view itself. onClick
        // looks the product up by position, not through this tag.
        holder.itemView.setTag(products.get(position));
        ProductDiscriptionObject product = products.get(position);
        holder.pName.setText(product.getProductName());
        holder.pQuantity.setText(product.getProductQuantity());

        // Picasso ties the request to the ImageView. When a recycled row is rebound, the new load
        // replaces the earlier one, so a late image from a previous product does not appear in
        // this row.
        Picasso.with(context)
                .load("http://images.example/temp2/temp/" + product.getProductImage())
                .into(holder.pImageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView shows an empty list instead of
        // throwing.
        return (products == null) ? 0 : (products.size());
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView pName;
        public TextView pQuantity;
        ImageView pImageView;
        LinearLayout linearLayout;
        /**
         * Each holder has its own Util instance, which onClick uses to store the tapped product's
         * id.
         */
        Util mUtil = new Util();

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs with the adapter's context each time a row view is created, so it happens
            // before any tap on that row can reach onClick.
            Util.getSharedpreferences(context);
            pName = (TextView) itemView.findViewById(R.id.product_title);
            pQuantity = (TextView) itemView.findViewById(R.id.product_quantity);
            pImageView = (ImageView) itemView.findViewById(R.id.product_image);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);

            itemView.setTag(itemView);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
            // The position is read at click time, so it follows inserts and moves made since
            // binding. RecyclerView reports NO_POSITION (-1) while a row is pending removal or
            // layout; such a tap is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            ProductDiscriptionObject product = products.get(pos);
            // The id is handed over through Util, not through fragment arguments. The
            // SliderFragment created below gets no Bundle.
            mUtil.setString("VARID",product.getVarId());
            Log.d("sgjj",product.getVarId());
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            SliderFragment sliderFragment = new SliderFragment();
            fragmentTransaction.replace(R.id.main_fram_one, sliderFragment);
            // A null name means the entry cannot be popped by name. Back simply undoes the replace
            // and shows this list again.
            fragmentTransaction.addToBackStack(null);
            // commit only schedules the transaction on the main thread. It throws
            // IllegalStateException if it runs after the activity has saved its state.
            fragmentTransaction.commit();
        }
    }
}
