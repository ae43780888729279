/*
 * Shows sub-category items in a RecyclerView, each row with a name and an image that Picasso loads
 * from a fixed base URL plus the item's image path. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it and stores the bound item as the row view's tag. The ViewHolder's
 * click listener reads that tag back to learn which item was tapped. A tap opens
 * SideNavigationListItemDisplaySearchFragment with the item's id under "catid", replacing the main
 * container's content and adding the transaction to the back stack.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SubCategeriObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.SideNavigationListItemDisplaySearchFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
  /**
   * On a tap this is cast to FragmentActivity to reach its fragment manager, so the adapter must
   * be built with an activity of that kind.
   */
  Context context;
    List<SubCategeriObjects> subCategeriObjects;

    /**
     * The list is taken without a type check, but its elements are cast to SubCategeriObjects when
     * read, so each one must be of that class.
     */
    public CategoryRecyclerViewAdapter(Context context, List subCategeriObjects) {
        this.context=context;
        this.subCategeriObjects=subCategeriObjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag is reset on every bind, so a recycled row's listener always finds the item now
        // bound to it rather than the one the row was first created for.
        holder.itemView.setTag(subCategeriObjects.get(position));
        SubCategeriObjects pi = subCategeriObjects.get(position);
        holder.tvTitle.setText(pi.getProdectName());

        Picasso.with(context).load("http://shop.example/temp2/temp/" + pi.getProductImgae()).into(holder.imgProduct);
    }

    @Override
    public int getItemCount() {
        return subCategeriObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);

            // The listener is attached once per holder. It looks up the item through the view tag
            // instead of capturing a position, which stays correct as rows are recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubCategeriObjects s = (SubCategeriObjects) v.getTag();

                    Bundle b=new Bundle();
                    b.putString("catid",s.getId());
                    SideNavigationListItemDisplaySearchFragment category=new SideNavigationListItemDisplaySearchFragment();
                    category.setArguments(b);
                    ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fram_one,category).addToBackStack("back").commit();
                }
            });
        }
    }
}
