/*
 * Feeds a grid of category tiles from three parallel lists, each tile showing a name over a
 * remotely loaded image. The count and getItem come from menuId, while getView reads names and
 * images at the same index. So names and images must each be at least as long as menuId. Views are
 * looked up on each call, and a recycled tile is simply refilled.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategeriGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> images;
    private ArrayList<String> menuId;
    private ArrayList<String> names;
    /**
     * The three lists are kept by reference and matched by index, so the caller must keep them
     * aligned.
     */
    public CategeriGridViewAdapter(Context context, ArrayList<String> menuId,ArrayList<String> images, ArrayList<String> names)
        {
        this.context = context;
        this.menuId=menuId;
        this.images=images;
        this.names=names;
    }


    @Override
    public int getCount() {
        return menuId.size();
    }

    @Override
    public Object getItem(int position) {
        return menuId.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout subcatLayout = new LinearLayout(context);
        subcatLayout.setOrientation(LinearLayout.VERTICAL);
        // instance of layout_inflater
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Inflates without a parent only when no view can be recycled; a recycled tile keeps its
        // layout and gets new text and image below.
        if (convertView == null)
        {
            convertView = linflater.inflate(R.layout.sub_categeri, null);
        }

        TextView tvOverlayText = (TextView) convertView.findViewById(R.id.tvOverlayText);
        ImageView ivBackground = (ImageView) convertView.findViewById(R.id.ivBackground);

        // Indexes names and images with the position that menuId's size allows; a shorter list
        // throws IndexOutOfBoundsException here.
        String name = names.get(position);
        String image= images.get(position);
        tvOverlayText.setText(name);
        // The image path is appended to the fixed media base and Picasso loads it into the tile
        // background without resizing.
        Picasso.with(context)
                .load("http://media.example/temp2/temp/"+image)
                .into(ivBackground);

        return convertView;
    }


}
