/*
 * Fills a ListView with result rows showing a serial number, a user id, total marks and time
 * spent. It uses the view-holder pattern: the first inflation of a row looks up its four TextViews
 * once and stores them in the row's tag. Recycled rows take the holder back out of the tag and
 * only have their text reset.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ResultObject;

import java.util.ArrayList;

public class ResultsAdapter extends ArrayAdapter<ResultObject> {
    private ArrayList<ResultObject> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        public TextView tv_sno;
        public TextView userId;
        public TextView totalMarks;
        public TextView spendTime;

    }

    public ResultsAdapter(ArrayList<ResultObject> data, Context context) {
        // The same list is given to ArrayAdapter, so getItem(position) reads from it and dataSet
        // refers to the same object.
        super(context, R.layout.results_adapter_view, data);
        this.dataSet = data;
        this.mContext=context;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultObject dataModel = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated only when the ListView has no old row to recycle.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.results_adapter_view, parent, false);
            viewHolder.tv_sno=(TextView)convertView.findViewById(R.id.tv_sno);
            viewHolder.userId=(TextView)convertView.findViewById(R.id.user_id);
            viewHolder.totalMarks=(TextView)convertView.findViewById(R.id.total_marks);
            viewHolder.spendTime=(TextView)convertView.findViewById(R.id.spend_time);

            // Storing the holder in the tag lets the else branch reuse the four views without
            // calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Log.d("jhvshffv",dataModel.getUserId());
        // All four fields are set on every call, so a recycled row shows no text left over from
        // the result it showed before.
        viewHolder.tv_sno.setText(dataModel.getSno());
        viewHolder.userId.setText(dataModel.getUserId());
        viewHolder.totalMarks.setText(dataModel.getTotalmarks());
        viewHolder.spendTime.setText(dataModel.getTimespend());
        return convertView;
    }
}
