/*
 * Shows each package as a row with its name, its amount and the parts of a comma-separated details
 * string, and gives every row a submit button that activates that package. A tap checks
 * connectivity, then calls the packageactive service with the EmailID value from Util and the
 * package id. On success it opens CheckoutActivity with the package type, amount and id; without a
 * network it shows an alert dialog and a toast instead. Each getView call creates a fresh Util and
 * runs the preferences call before binding the row.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.CheckoutActivity;
import com.torbelor.priyaretailandroid.Activities.DataObjects.PackageDetailsObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PackageDetailsAdapter extends ArrayAdapter<PackageDetailsObject> {

    private ArrayList<PackageDetailsObject> dataSet;
    Context mContext;

    // ViewHolder lookup cache
    private static class ViewHolder{
        TextView packageName;
        TextView packageDiscription;
        ImageView packageImage;
        TextView packageAmount;
        Button submit;
        TextView indexZero, indexOne, indexTwo, indexThree;
    }

    public PackageDetailsAdapter(ArrayList<PackageDetailsObject> data, Context context){
        super(context, R.layout.package_details_adapter,data);
        this.dataSet = data;
        this.mContext = context;
    }

    /**
     * Replaced with a new Util on every getView call. Listeners read this field when tapped, so
     * they use the instance from the latest bind, not the one current when their row was bound.
     */
    private Util mUtil;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final PackageDetailsObject data = getItem(position);
        mUtil = new Util();
        // Runs on every bind, before the click listener is attached, so it has already run by the
        // time a tap calls Util.getString.
        Util.getSharedpreferences(getContext());
        final ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // If there's no view to re-use, inflate a brand new view for row
            convertView = inflater.inflate(R.layout.package_details_adapter, parent, false);
            holder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            holder.packageDiscription = (TextView) convertView.findViewById(R.id.package_details);
            holder.packageAmount = (TextView)convertView.findViewById(R.id.package_amount);
            holder.indexZero = (TextView)convertView.findViewById(R.id.index_zero);
            holder.indexOne = (TextView)convertView.findViewById(R.id.index_one);
            holder.indexTwo = (TextView)convertView.findViewById(R.id.index_two);
            holder.indexThree = (TextView)convertView.findViewById(R.id.index_three);
            holder.submit = (Button)convertView.findViewById(R.id.package_submit);
            convertView.setTag(holder);
        } else{
            // View is being recycled, retrieve the view holder and then rehydrate the
            // UI.

            holder = (PackageDetailsAdapter.ViewHolder) convertView.getTag();
        }
        // Bound on every call so a recycled row acts on its current package
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package id is toasted on every tap, before the network check.
                Toast.makeText(getContext(), data.getPackageId(), Toast.LENGTH_LONG).show();
                if (Util.isNetworkAvailable(getContext())) {
                    final ServiceOperations mService1 = mUtil.getBaseClassService(getContext(), "temp2/temp");

                    // Sends the EmailID value read through Util.getString together with this row's
                    // package id. The callbacks below run only when the request completes.
                    mService1.packageactive(Util.getString("EmailID"), data.getPackageId(), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            // The dialog is dismissed before navigating. The failure path
                            // dismisses it too, so both outcomes close it.
                            mUtil.dismissDialog();
                            Intent intent = new Intent(getContext(), CheckoutActivity.class);
                            // CheckoutActivity receives three extras: type fixed to "package", the
                            // package amount string and the package id.
                            intent.putExtra("type","package");
                            intent.putExtra("amount",data.getPackageAmount());
                            intent.putExtra("packageid",data.getPackageId());
                            // FLAG_ACTIVITY_NEW_TASK is added only on Android P (API 28) and
                            // later. On earlier versions the intent is started from getContext()
                            // without it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            getContext().startActivity(intent);
                            Log.d("gfnh0",jsonObject.toString());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The error text goes to Util's failure message first and the dialog
                            // is dismissed afterwards, the reverse of the success path's order.
                            mUtil.serviceCallFailermsgerror(error.toString(), getContext());
                            mUtil.dismissDialog();
                        }
                    });
                } else {
                    // No request is made offline. The user gets both an alert dialog, titled with
                    // the app name and showing the network message, and a toast.
                    mUtil.singelButtonAlertDialog(getContext(), mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.networkmessage));
                    Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.packageName.setText(data.getPackageName());
        holder.packageAmount.setText(data.getPackageAmount());
        Log.d("xfhgnghb",data.getPackagD_details());
        String sDetails = data.getPackagD_details();
        // The details string must split into at least five parts: the first four fill the index
        // views and the fifth becomes the description. For "a,b,c,d,e" the index views show a to d
        // and the description shows e. Parts after the fifth are not shown. With fewer parts the
        // array access throws ArrayIndexOutOfBoundsException. split also drops trailing empty
        // strings, so "a,b,c,d," yields only four parts.
        String detailParts[] = sDetails.split(",");
        holder.indexZero.setText(detailParts[0]);
        holder.indexOne.setText(detailParts[1]);
        holder.indexTwo.setText(detailParts[2]);
        holder.indexThree.setText(detailParts[3]);
        holder.packageDiscription.setText(detailParts[4]);

        return convertView;
    }

}
