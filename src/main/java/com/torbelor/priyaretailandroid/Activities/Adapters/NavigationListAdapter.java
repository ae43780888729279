/*
 * Shows navigation entries in a ListView, each row with a post title and an id. getView inflates
 * the row layout only when no recycled view is supplied. It caches the two TextViews in a
 * ViewHolder kept as the view's tag, and on reuse reads them back from the tag before writing the
 * current item's values.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.NavigationObjects;

import java.util.ArrayList;

public class NavigationListAdapter extends ArrayAdapter<NavigationObjects>{
    private ArrayList<NavigationObjects> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView postTitle;
        TextView postId;
    }

    /**
     * The list is given to ArrayAdapter, which getItem reads, and the same reference is also kept
     * in dataSet.
     */
    public NavigationListAdapter(ArrayList<NavigationObjects> data, Context context) {
        super(context, R.layout.navigation_list_adapter, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Get the data item for this position
        final NavigationObjects navigationItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A new row is inflated with attachToRoot false, and its holder is stored as the tag so
        // later reuse skips the lookups.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.navigation_list_adapter, parent, false);
            viewHolder.postTitle = (TextView) convertView.findViewById(R.id.post_title);
            viewHolder.postId = (TextView) convertView.findViewById(R.id.post_id);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // Both fields are rewritten on every call, so a reused row never shows the previous
        // entry's title or id.
        viewHolder.postTitle.setText(navigationItem.getPostTitle());
        viewHolder.postId.setText(navigationItem.getId());


        return result;
    }
}
