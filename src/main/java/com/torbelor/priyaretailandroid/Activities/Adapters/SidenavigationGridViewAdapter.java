/*
 * Feeds a grid where each cell shows a name over an image, taken by index from parallel lists. The
 * size of menuId sets the cell count, so the names and images lists must be at least as long. The
 * lists are stored as given, so changes to them show on the next redraw.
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

public class SidenavigationGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Sets both the count and the value getItem returns.
     */
    private ArrayList<String> menuId;
    private ArrayList<String> images;
    private ArrayList<String> names;
    private ArrayList<String> productPrice;
    private ArrayList<String> productDiscription;

    public SidenavigationGridViewAdapter(Context applicationContext,
                                         ArrayList<String> menuId, ArrayList<String> images, ArrayList<String> names, ArrayList<String> productPrice, ArrayList<String> productDiscription) {
        context = applicationContext;
        this.menuId = menuId;
        this.images = images;
        this.names = names;
        this.productPrice = productPrice;
        this.productDiscription = productDiscription;
    }

    @Override
    public int getCount() {
        return menuId.size();
    }

    @Override
    public Object getItem(int i) {
        return menuId.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A new cell is inflated only when no reused view is offered; otherwise its tagged holder
        // is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.side_navigation_grid_adapter_view, null);
            holder.prodectName = (TextView) view.findViewById(R.id.tvOverlayText);
            holder.productImgae = (ImageView) view.findViewById(R.id.ivBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Name and image come from the same index i, so the lists must stay in the same order.
        holder.prodectName.setText(names.get(i));
        String myImageLink = "http://catalog.example/temp2/temp/" + images.get(i);
        // The image name is appended to a fixed base path and loaded by Picasso into the cell.
        Picasso.with(context).load(myImageLink).into(holder.productImgae);

        return view;
    }

    private static class ViewHolder {
        private TextView prodectName;
        private ImageView productImgae;
    }


}
