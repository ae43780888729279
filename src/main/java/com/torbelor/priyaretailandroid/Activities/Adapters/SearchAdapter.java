/*
 * Supplies search suggestions through a custom Filter. It compares each item's name, ignoring
 * case, against a snapshot of the full list taken in the constructor. The adapter's contents are
 * then replaced with the matches. Because the live list shrinks to the matches while the snapshot
 * stays whole, later searches still see every item.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SearchObject;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<SearchObject> {

    Context context;
    int resource, textViewResourceId;
    /**
     * items is the same list passed to super, so clear() and add() in publishResults change it
     * too. tempItems is the unfiltered snapshot. suggestions holds the latest matches.
     */
    List<SearchObject> items, tempItems, suggestions;

    public SearchAdapter(Context context, int resource, int textViewResourceId, List<SearchObject> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<SearchObject>(items); // copy, since clear() in publishResults empties items
        suggestions = new ArrayList<SearchObject>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
           LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.search_text_row,parent,false);
        }
        // Reading items directly matches what ArrayAdapter holds, because both refer to the same
        // list object.
        SearchObject item =items.get(position);
        if (item!=null){
            TextView lblName=(TextView)convertView.findViewById(R.id.lbl_name);
            if (lblName!=null){
                lblName.setText(item.getName());
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The string the filter reports for a chosen result is the item's name.
            return ((SearchObject) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs on a background thread. A null constraint returns empty
            // FilterResults with count 0, so publishResults leaves the current list unchanged.
            if (constraint != null) {
                // A new list is made on each run instead of clearing the old one, so the list
                // passed to publishResults is not changed by a later run.
                suggestions = new ArrayList<SearchObject>();
                for (SearchObject item : tempItems) {
                    // This is a substring match with both sides lowercased. For example, "app"
                    // matches "Apple" and "Pineapple".
                    if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<SearchObject> filterList = (ArrayList<SearchObject>) results.values;
            // The list is replaced only when something matched. For example, typing "zz" with no
            // matching names leaves the previous suggestions on screen.
            if (results != null && results.count > 0) {
                // This empties items, but tempItems is a separate copy, so the next filtering run
                // still searches every item.
                clear();
                for (SearchObject item : filterList) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };



}
