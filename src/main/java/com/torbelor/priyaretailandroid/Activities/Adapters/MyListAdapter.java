/*
 * Drives an ExpandableListView in which each group is a HeaderInfo shown by its trimmed name. Each
 * child is a DetailInfo from that group's product list. A child row shows the sequence, name, an
 * image from a fixed base URL and the current quantity, and has add and subtract buttons. When the
 * network is available, each button shows a progress dialog and calls packageincrease or
 * packagedecrease with the stored "EmailID", package name, product id and product name. On
 * success, the server's quantity is written into the DetailInfo, the count text is updated and the
 * list is refreshed. Without a network, an alert and a toast are shown instead.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.DataObjects.DetailInfo;
import com.torbelor.priyaretailandroid.Activities.DataObjects.HeaderInfo;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The outer list holds the groups, and each group's getProductList holds its children. Group
     * and child positions index these lists directly, so an out-of-range position makes
     * ArrayList.get throw.
     */
    private ArrayList<HeaderInfo> deptList = null;
    /**
     * A new Util replaces this field on every getChildView call. The click handlers read the field
     * when they run.
     */
    private Util mUtil;

    public MyListAdapter(Context context, ArrayList<HeaderInfo> deptList) {
        this.context = context;
        this.deptList = deptList;
    }

    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<DetailInfo> productList = deptList.get(groupPosition).getProductList();
        return productList.get(childPosition);
    }

    /**
     * The id is the child's position within its group, so the same index in two different groups
     * gets the same id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        mUtil = new Util();
        // This runs on every bind, before the click handlers read "EmailID" through
        // Util.getString.
        Util.getSharedpreferences(context);
        final DetailInfo detailInfo = (DetailInfo) getChild(groupPosition, childPosition);
        // A passed-in row is reused as is. Otherwise a new one is inflated with no parent root.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_row, null);
        }

        // The views are looked up on each call, without a holder cache, so they always belong to
        // the row being bound.
        final ImageView Increase = (ImageView) convertView.findViewById(R.id.image_add);
        final ImageView Decrease = (ImageView) convertView.findViewById(R.id.image_sub);
        final TextView textCount = (TextView) convertView.findViewById(R.id.text_count);
        TextView sequence = (TextView) convertView.findViewById(R.id.sequence);
        TextView productworking = (TextView) convertView.findViewById(R.id.childItem);
        ImageView image = (ImageView) convertView.findViewById(R.id.child_item_image);


        sequence.setText(detailInfo.getSequence().trim());
        productworking.setText(detailInfo.getName().trim());
        Picasso.with(context).load("http://shop.example/temp2/temp/" + detailInfo.getImage()).into(image);
        textCount.setText(detailInfo.getQuantity());


        // A new listener replaces the earlier one on each bind. A recycled row's buttons therefore
        // act on the DetailInfo bound to it last.
        Increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = detailInfo.getProductId();
                Log.d("data_pass", productId + "," + Util.getString("EmailID") + "," + detailInfo.getPackageName() + "," + detailInfo.getProductId() + "," + detailInfo.getName());
                if (Util.isNetworkAvailable(context)) {
                    mUtil.showProgressDialog(context);
                    ServiceOperations so = mUtil.getBaseClassService(context, "temp2/temp");
                    so.packageincrease(Util.getString("EmailID"), detailInfo.getPackageName(), detailInfo.getProductId(), detailInfo.getName(), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            // The quantity is stored in the DetailInfo as well as in the visible
                            // text. Rebinding reads the quantity from the model, so the new value
                            // survives recycling.
                            String quantity = jsonObject.get("quantity").getAsString();

                            detailInfo.setQuantity(quantity);
                            textCount.setText(detailInfo.getQuantity());
                            // The list is redrawn so that visible rows are rebound from the
                            // updated model.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d("tag123", error.toString());
                            mUtil.serviceCallFailermsgerror(error.toString(), context);
                            mUtil.dismissDialog();

                        }
                    });

                } else {
                    // When offline, no request is sent; both an alert dialog and a toast report
                    // the missing connection.
                    mUtil.singelButtonAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.networkmessage));
                    Toast.makeText(context, "Connect Your Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This follows the same flow as Increase but calls packagedecrease, and the quantity the
        // server returns replaces the local one.
        Decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String productId = detailInfo.getProductId();
                Log.d("data_pass", productId + "," + Util.getString("EmailID") + "," + detailInfo.getPackageName() + "," + detailInfo.getProductId() + "," + detailInfo.getName());
                if (Util.isNetworkAvailable(context)) {
                    mUtil.showProgressDialog(context);
                    ServiceOperations so = mUtil.getBaseClassService(context, "temp2/temp");
                    so.packagedecrease(Util.getString("EmailID"), detailInfo.getPackageName(), detailInfo.getProductId(), detailInfo.getName(), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            mUtil.dismissDialog();
                            String quantity = jsonObject.get("quantity").getAsString();
                            detailInfo.setQuantity(quantity);
                            textCount.setText(detailInfo.getQuantity());
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d("tag123", error.toString());
                            mUtil.serviceCallFailermsgerror(error.toString(), context);
                            mUtil.dismissDialog();

                        }
                    });

                } else {
                    mUtil.singelButtonAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.networkmessage));
                    Toast.makeText(context, "Connect Your Internet", Toast.LENGTH_LONG).show();
                }


            }
        });


        return convertView;
    }

    /**
     * The child count is the size of the group's product list, so a group with an empty list
     * expands to no rows.
     */
    public int getChildrenCount(int groupPosition) {
        ArrayList<DetailInfo> productList = deptList.get(groupPosition).getProductList();
        return productList.size();
    }

    public Object getGroup(int groupPosition) {
        return deptList.get(groupPosition);
    }

    public int getGroupCount() {
        return deptList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows reuse convertView when one is given, and show the header name with surrounding
     * whitespace trimmed.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderInfo headerInfo = (HeaderInfo) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_heading, null);
        }

        TextView heading = (TextView) convertView.findViewById(R.id.heading);
        heading.setText(headerInfo.getName().trim());

        return convertView;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    public boolean hasStableIds() {
        return true;
    }
}
