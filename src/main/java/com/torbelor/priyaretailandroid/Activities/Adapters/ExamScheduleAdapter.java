/*
 * Shows exam schedule entries in a ListView, each row being only an image that Picasso loads from
 * a fixed base URL plus the entry's image path. getView inflates the row layout only when no
 * recycled view is passed in. It caches the ImageView in a ViewHolder stored as the view's tag,
 * and on reuse takes the holder back from the tag.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ExamScheduleObjects;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExamScheduleAdapter extends ArrayAdapter<ExamScheduleObjects>{
    private ArrayList<ExamScheduleObjects> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        ImageView examImage;
    }


    /**
     * The list goes to ArrayAdapter, which getItem reads from, and the same reference is also kept
     * in dataSet.
     */
    public ExamScheduleAdapter(ArrayList<ExamScheduleObjects> data, Context context) {
        super(context, R.layout.exam_schedule_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }



    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Get the data item for this position
        final ExamScheduleObjects examSchedule = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false so that the ListView can add it itself.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.exam_schedule_adapter, parent, false);
            viewHolder.examImage = (ImageView) convertView.findViewById(R.id.exam_listview_image);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // The load runs on every call, including for recycled rows, so the image shown always
        // belongs to the current position.
        Picasso.with(mContext).load("http://shop.example/temp2/temp/"+examSchedule.getExamimg()).into(viewHolder.examImage);

        return result;
    }
}
