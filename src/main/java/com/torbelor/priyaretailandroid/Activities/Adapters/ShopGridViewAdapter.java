/*
 * Fills a grid from parallel string lists. menuId sets the number of cells and the value getItem
 * returns. names and images, read at the same index, give each cell its caption and a Picasso
 * image loaded from a fixed base URL plus the file name. The lists must stay index-aligned.
 * Recycled cells keep their views in a ViewHolder stored in the view's tag.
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

public class ShopGridViewAdapter extends BaseAdapter{

    private Context context;
    /**
     * getCount follows this list, so names and images must have at least as many entries.
     * Otherwise getView throws IndexOutOfBoundsException for the last cells.
     */
    private ArrayList<String> menuId;
    private ArrayList<String> images;
    private ArrayList<String> names;
    private ArrayList<String> productPrice;
    private ArrayList<String> productDiscription;

    public ShopGridViewAdapter(Context context, ArrayList<String> menuId, ArrayList<String> images, ArrayList<String> names, ArrayList<String> productPrice, ArrayList<String> productDescription) {
        this.context = context;
        this.menuId = menuId;
        this.images = images;
        this.names = names;
        this.productPrice = productPrice;
        this.productDiscription = productDescription;
    }

    @Override
    public int getCount() {
        return menuId.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a cell is its menuId string, not a data object.
        return menuId.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {
        TextView prodectName;
        ImageView productImgae;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root element's layout_ parameters are
            // ignored, and the grid gives the cell its default layout parameters.
            convertView = layoutInflater.inflate(R.layout.sub_categeri, null);

            holder.prodectName = (TextView) convertView.findViewById(R.id.tvOverlayText);
            holder.productImgae = (ImageView) convertView.findViewById(R.id.ivBackground);
            // The holder is kept in the tag so a recycled cell can skip the two findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and image are set on every call, so a recycled cell shows the current position's
        // values. Picasso also replaces any earlier request for the same ImageView.
        holder.prodectName.setText(names.get(position));
        Picasso.with(context)
                .load("http://images.example/temp2/temp/" + images.get(position))
                .into(holder.productImgae);

        return convertView;
    }
}
