/*
 * Shows return-gift items in a RecyclerView. Each row has a price, a name, a remote image and a
 * button that opens BirthdayGiftActivity for that gift. onCreateViewHolder inflates the row and
 * its ViewHolder looks the views up once. onBindViewHolder fills them from the list at the given
 * position, and getItemCount reports that list's size. The list is the caller's own object, so
 * changes to it show only after the caller notifies the adapter.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsAdaptors;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.BirthdayGiftActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects.ReturnGiftObject;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReturnGiftAdaptor extends RecyclerView.Adapter<ReturnGiftAdaptor.ViewHolder>
{
   /**
    * The raw List is stored in a List<ReturnGiftObject> field without a check, so every element
    * must be a ReturnGiftObject or binding fails with ClassCastException.
    */
   public ReturnGiftAdaptor(Context context, List returnGiftObjects)
   {
       this.context=context;
       this.returnGiftObjects=returnGiftObjects;
   }
    Context context;
    private Util mUtil;
    List<ReturnGiftObject>returnGiftObjects;
    @Override
    public  ViewHolder   onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.return_gifts_adaptor,parent,false);
        mUtil = new Util();
        Util.getSharedpreferences(context);

        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ReturnGiftAdaptor.ViewHolder holder, int position)
    {
        // Storing the bound item on the itemView tag lets code that only holds the view read the
        // object back.
        holder.itemView.setTag(returnGiftObjects.get(position));
        final ReturnGiftObject returnGiftObject = returnGiftObjects.get(position);
        holder.retunGiftPrice.setText(returnGiftObject.getGift_price());
        holder.retunGiftName.setText(returnGiftObject.getGift_name());
        // The image path is appended to a fixed media base. With onlyScaleDown, resize only
        // shrinks images larger than 1080 by 1080: a 2160x2160 image loads as 1080x1080, while an
        // 800x800 one keeps its size.
        Picasso.with(context)
                .load("http://media.example/temp2/temp/"+ returnGiftObject.getGift_image())
                .resize(1080, 1080)
                .onlyScaleDown()
               .into(holder.retunGiftImage);
        // Reset on every bind and capturing this bind's object, so a recycled holder opens the
        // gift it now shows; the splitId extra carries the gift id to BirthdayGiftActivity.
        holder.splitId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,BirthdayGiftActivity.class);
                intent.putExtra("splitId",returnGiftObject.getGift_id());
                // Android 9 and later require FLAG_ACTIVITY_NEW_TASK when the context that starts
                // the activity is not an Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                  context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return returnGiftObjects.size();
    }
    /**
     * Inner, not static, so each holder keeps a reference to its adapter; its views are found once
     * for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        Button  splitId;
        public ImageView retunGiftImage;
        public TextView retunGiftPrice, retunGiftName;
        public ViewHolder(View itemView)
        {
            super(itemView);

            retunGiftName=(TextView)itemView.findViewById(R.id.retun_gift_title);
            retunGiftPrice=(TextView)itemView.findViewById(R.id.retun_gift_price);
            retunGiftImage=(ImageView) itemView.findViewById(R.id.retun_gift_image);
            splitId=(Button)itemView.findViewById(R.id.split);
              }
    }
}
