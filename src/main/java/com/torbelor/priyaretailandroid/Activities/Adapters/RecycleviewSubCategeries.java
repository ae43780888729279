/*
 * Shows sub-categories in a RecyclerView as a title plus an image that Picasso loads from a fixed
 * base URL plus the image file name. Binding stores each SubCategeriObjects in the row view's tag.
 * The click listener, created once per holder, reads that tag and opens
 * SideNavigationListItemDisplaySearchFragment with the item's id as the "catid" argument. The
 * fragment replaces the main_fram_one container and the step is added to the back stack.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SubCategeriObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.SideNavigationListItemDisplaySearchFragment;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecycleviewSubCategeries extends RecyclerView.Adapter<RecycleviewSubCategeries.ViewHolder>{
    /**
     * The caller's raw list is kept as given. Its elements must be SubCategeriObjects, and it must
     * not be null, because getItemCount calls size() on it.
     */
    List<SubCategeriObjects> subCategeriObjects;
    /**
     * Must be a FragmentActivity, because a tap casts it to begin the fragment transaction.
     */
    Context context;


    public RecycleviewSubCategeries(Context context, List subObjects) {
        this.context = context;
        this.subCategeriObjects=subObjects;
    }

    @Override
    public RecycleviewSubCategeries.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_sub_categeries, parent, false);
        RecycleviewSubCategeries.ViewHolder holder = new RecycleviewSubCategeries.ViewHolder(rowView);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecycleviewSubCategeries.ViewHolder holder, int position) {
        // Refreshed on every bind because the click listener takes the item from this tag. Without
        // it, a recycled row would open the sub-category it showed earlier.
        holder.itemView.setTag(subCategeriObjects.get(position));
        SubCategeriObjects objectData = subCategeriObjects.get(position);

        holder.tvTitle.setText(objectData.getProdectName());

                        //setting product image using picasso

        Picasso.with(context)
                .load("http://images.example/temp2/temp/" + objectData.getProductImgae())
                .into(holder.imgProduct);
    }


    @Override
    public int getItemCount() {
        return subCategeriObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle ;
        public ImageView imgProduct;
        private Util mUtil;

        public ViewHolder(View viewData) {
            super(viewData);

            tvTitle = (TextView)viewData.findViewById(R.id.tv_title);
            imgProduct = (ImageView)viewData.findViewById(R.id.img_product);
            // A single listener per holder. It reads the tag at tap time, so it follows whatever
            // item the row is bound to now.
            viewData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubCategeriObjects subData = (SubCategeriObjects)v.getTag();
                    Bundle bundle = new Bundle();
                    // The id goes in as a fragment argument before the fragment is attached, so
                    // the new fragment can read "catid" from getArguments().
                    bundle.putString("catid", subData.getId());
                        SideNavigationListItemDisplaySearchFragment categeriesDisplay = new SideNavigationListItemDisplaySearchFragment();
                        categeriesDisplay.setArguments(bundle);
                        FragmentTransaction  fragmentTransaction = ((FragmentActivity) context)
                                .getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_fram_one, categeriesDisplay);
                        // The back-stack entry is named "back", so it can be popped by that name
                        // as well as with the Back button.
                        fragmentTransaction.addToBackStack("back");
                        fragmentTransaction.commit();
                }
            });
        }
    }
}
