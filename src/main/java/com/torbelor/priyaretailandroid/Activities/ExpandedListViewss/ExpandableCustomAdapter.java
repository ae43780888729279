/*
 * Feeds an expandable list whose groups are header strings and whose children are paid products,
 * found by looking up each header in a map. Every child query first takes the header at the group
 * position and then uses that string as the map key, so each header needs an entry in the map.
 * Group rows show the header text. Child rows show the product name and load the product image by
 * its file name. Both row types reuse the view the list passes back as convertView and inflate a
 * new one only when there is none.
 */
package com.torbelor.priyaretailandroid.Activities.ExpandedListViewss;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PaidProductObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableCustomAdapter extends BaseExpandableListAdapter {
    private List<String> headerData;
    private HashMap<String, ArrayList<PaidProductObject>> childData;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public ExpandableCustomAdapter(Context context, List<String> headerData, HashMap<String, ArrayList<PaidProductObject>> childData) {
        this.mContext = context;
        this.headerData = headerData;
        this.childData = childData;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {

        return headerData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry makes the map lookup return null, and the size call then
        // throws a NullPointerException.
        return childData.get(headerData.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is only the position, so it changes when headers are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id comes from the product itself, unlike the group id.
        return childData.get(headerData.get(groupPosition)).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list not to keep expanded or checked state by id across data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_header, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.headerTv);

        // Appending the empty string turns a null header into the text "null" instead of throwing.
        lblListHeader.setText(headerTitle + "");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PaidProductObject product = (PaidProductObject) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.childTv);
        ImageView imageView= (ImageView) convertView.findViewById(R.id.childImg);
        Log.d("jvsjgcv",product.getProName());
        txtListChild.setText(product.getProName());
        // The image address is the fixed base path followed by the product's image file name, and
        // Picasso loads it into this row's image view.
        Picasso.with(mContext).load("http://shop.example/temp2/temp/"+product.getProImage()).into(imageView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
