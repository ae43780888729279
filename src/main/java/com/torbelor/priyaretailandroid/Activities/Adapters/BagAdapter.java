/*
 * Shows the lines of the shopping bag in a list and lets each row raise, lower or remove its line
 * on the server. getView builds a row only when it must inflate one, and attaches plus, minus and
 * delete listeners that read the row's current position from the ViewHolder. It then sets the
 * texts and image for the item bound now. Plus and minus post the item id with a synchronous
 * Apache HTTP call, read the reply as text and parse a JSON code; delete goes through a Retrofit
 * callback instead. On success each of the three paths restarts CountNotificationService and puts
 * a new BagFragment into the main frame.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.CountNotificationService;
import com.torbelor.priyaretailandroid.Activities.DataObjects.BagObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.BagFragment;
import com.torbelor.priyaretailandroid.Activities.utils.StringConstants;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BagAdapter extends ArrayAdapter<BagObjects> {
    private ArrayList<BagObjects> dataSet;
    Context mContext;
    private FragmentTransaction ft;
    private Util mUtil;
    ProgressDialog myDialog;
    String emailid,accestoken;
    /**
     * Shared by both stepper requests: is holds the response stream from the post step until the
     * read step, and line is the reader's loop variable.
     */
    String line = null;
    InputStream is = null;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

    // View lookup cache
    private static class ViewHolder {

        TextView productName, productPrice, productQuantity;
        ImageView btnadd,btnsub;
        TextView productId,textQuantity;
        ImageView deleteproduct, productImgae;
        /**
         * Set on every bind. The listeners are created only when a row is first inflated, so they
         * read this field at click time to reach the item now shown; a position captured when they
         * were created would go stale after recycling.
         */
        int position;

    }

    /**
     * ArrayAdapter serves getCount and getItem from this same list.
     */
    public BagAdapter(ArrayList<BagObjects> data, Context context) {
        super(context, R.layout.bag_adapter_layout, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        BagObjects dataModel = getItem(position);
        ViewHolder holder;
        mUtil = new Util();
        Util.getSharedpreferences(getContext());
        emailid = Util.getString("EmailID");
        accestoken = Util.getString("token");
        nameValuePairs = new ArrayList<>();
        // Listeners are attached only in this branch, once for each inflated row; recycled rows
        // keep them and rely on holder.position, which is set after the branch.
        if (convertView == null) {

            // Declared final so the anonymous listeners can reach the holder and its position
            // field.
            final ViewHolder viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.bag_adapter_layout, parent, false);

            viewHolder.productName = (TextView) convertView.findViewById(R.id.product_title);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.productImgae = (ImageView) convertView.findViewById(R.id.product_image);
            viewHolder.deleteproduct = (ImageView) convertView.findViewById(R.id.item_delete);
            viewHolder.textQuantity=(TextView) convertView.findViewById(R.id.txt_count);
            viewHolder.btnadd = convertView.findViewById(R.id.btn_add);
            viewHolder.btnsub=convertView.findViewById(R.id.btn_sub);
            viewHolder.btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up through holder.position at click time, not through the
                    // getView argument, which belongs to whichever bind first inflated this row.
                    BagObjects dataModel1 = getItem(viewHolder.position);
                    String itemId=dataModel1.getId();
                    Log.d("delides",itemId);
                    additemCount(itemId);
                }

                // Runs the whole increment on the calling thread in three steps: post, read,
                // parse. Each step dismisses the progress dialog and stops if it throws.
                private void additemCount(String itemId)
                {

                    // A local list shadows the adapter field, so the request carries only this
                    // item's id.
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("id",itemId));
                    myDialog = Util.showProgressDialogOne(getContext());

        /*Http post*/
                    try {

                        HttpClient httpclient = new DefaultHttpClient();
                        // Sends id as a form-encoded field; any exception, such as no network or
                        // an unknown host, shows the toast and ends the call.
                        HttpPost httppost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/cartplus.php");
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();
                        Log.e("pass 1", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 1", e.toString());
                        Toast.makeText(getContext(), "Invalid IP Address", Toast.LENGTH_LONG).show();
                        myDialog.dismiss();
                        return;
                    }
        String result = null;
        // Decodes the body as ISO-8859-1 through an 8-character buffer and adds a newline after
        // each line; try-with-resources closes the reader and the stream under it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8))
        {

            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }

            result = sb.toString();
            Log.e("pass 2", "connection success ");
        }
        catch(Exception e){ Log.e("Fail 2", e.toString()); myDialog.dismiss(); return; }

        try
        {
            Log.d("result123",result);
            // Expects a JSON object with an integer code. Code 1 means success, and the reply must
            // then also hold quantity, e.g. {"code":1,"quantity":3} puts 3 in this row. Bad JSON
            // or a missing key lands in the catch, which dismisses the dialog.
            JSONObject json_data = new JSONObject(result);
            int code = (json_data.getInt("code"));
            if (code == 1) {

                myDialog.dismiss();

                Toast.makeText(getContext(), "Item Added sucessfully", Toast.LENGTH_LONG).show();
                // Restarts the count service, then replaces main_fram_one with a new BagFragment
                // on the back stack; the cast requires mContext to be a FragmentActivity.
                Intent intent = new Intent(mContext, CountNotificationService.class);
                mContext.startService(intent);

                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fram_one, new BagFragment()).addToBackStack(null).commit();
                int quantity=json_data.getInt("quantity");
                viewHolder.textQuantity.setText(String.valueOf(quantity));
                BagAdapter.this.notifyDataSetChanged();
            } else {
                // Any code other than 1 leaves the shown quantity as it is and reports through
                // Util's error message.
                mUtil.serviceCallFailermsgerror("Quantity not added",getContext());
                mUtil.dismissDialog();
            }
        } catch
        (Exception e)
        {
            myDialog.dismiss();
            Log.e("Fail 3", e.toString());
        }

    }


           });
            // Follows the same post, read and parse steps as the plus button, against the
            // decrement endpoint and with no success toast.
            viewHolder.btnsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(getContext(), "hsadf", Toast.LENGTH_LONG).show();
                    BagObjects dataModel1 = getItem(viewHolder.position);
                    String itemId=dataModel1.getId();
                    Log.d("delides",itemId);
                   subitemCount(itemId);
                }

                private void subitemCount(String itemId)
                {

                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("id",itemId));
                    myDialog = Util.showProgressDialogOne(getContext());

                    /*Http post*/
                    try {

                        HttpClient httpclient = new DefaultHttpClient();
                        // Same single id field as the plus request, sent to the decrement
                        // endpoint.
                        HttpPost httppost = new HttpPost(StringConstants.BASE_URL + "temp2/temp/cartminus.php");
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();
                        Log.e("pass 1", "connection success ");
                    } catch (Exception e) {
                        Log.e("Fail 1", e.toString());
                        Toast.makeText(getContext(), "Invalid IP Address", Toast.LENGTH_LONG).show();
                        myDialog.dismiss();
                        return;
                    }
                    String result = null;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8))
                    {

                        StringBuilder sb = new StringBuilder();
                        while ((line = reader.readLine()) != null)
                        {
                            sb.append(line + "\n");
                        }

                        result = sb.toString();
                        Log.e("pass 2", "connection success ");
                    }
                    catch(Exception e){ Log.e("Fail 2", e.toString()); myDialog.dismiss(); return; }

                    try
                    {
                        Log.d("result123",result);
                        // Same reply contract as the plus request: code 1 and an integer quantity,
                        // anything else reported as a failure.
                        JSONObject json_data = new JSONObject(result);
                        int code = (json_data.getInt("code"));
                        if (code == 1) {

                            myDialog.dismiss();

                            Intent intent = new Intent(mContext, CountNotificationService.class);
                            mContext.startService(intent);

                            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_fram_one, new BagFragment()).addToBackStack(null).commit();
                            int quantity=json_data.getInt("quantity");
                            viewHolder.textQuantity.setText(String.valueOf(quantity));
                            BagAdapter.this.notifyDataSetChanged();
                        } else {
                            mUtil.serviceCallFailermsgerror("Quantity not Decreased",getContext());
                            mUtil.dismissDialog();
                        }
                    } catch
                    (Exception e)
                    {
                        myDialog.dismiss();
                        Log.e("Fail 3", e.toString());
                    }

                }


            });

            viewHolder.productQuantity = (TextView) convertView.findViewById(R.id.product_quantity);
            viewHolder.deleteproduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only item_delete is handled, which is the id of the view this listener is
                    // set on.
                    switch (v.getId()) {
                        case R.id.item_delete:
                            BagObjects dataModel1 = getItem(viewHolder.position);
                            String itemId=dataModel1.getId();
                            Log.d("delides",itemId);
                            deleteitemid(itemId);
                            break;
                    }

                }
                private void deleteitemid(String itemId)
                {
                    // Without connectivity it shows an alert and a toast and sends nothing. With
                    // it, Util's Retrofit service for the temp2/temp path deletes the item
                    // asynchronously, and the outcome arrives in the callback.
                    if (mUtil.isNetworkAvailable(getContext())) {
                        mUtil.showProgressDialog(mContext);
                        mUtil.getBaseClassService(mContext, "temp2/temp").delbagitem(itemId,new Callback<JsonObject>() {
                            @Override
                            public void success(JsonObject jsonObject, Response response) {
                                mUtil.dismissDialog();
                                Log.d("fdghjk",jsonObject.toString());


                                // Code 1 means the item was deleted: the adapter is notified and,
                                // as with the steppers, the count service restarts and a new
                                // BagFragment takes over the frame.
                                if (jsonObject.get("code").getAsInt() == 1) {

                                    Toast.makeText(getContext(), "Item deleted sucessfully", Toast.LENGTH_LONG).show();
                                    BagAdapter.this.notifyDataSetChanged();
                                    Intent intent1 = new Intent(mContext, CountNotificationService.class);
                                    mContext.startService(intent1);

                                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.main_fram_one, new BagFragment()).addToBackStack(null).commit();

                                } else {
                                    mUtil.serviceCallFailermsgerror("Item not deleted",getContext());
                                    mUtil.dismissDialog();
                                }



                            }
                            // Network or conversion errors come here and get Util's failure
                            // message, and its dialog is dismissed.
                            @Override
                            public void failure(RetrofitError retrofitError) {
                                mUtil.serviceCallFailermsg(retrofitError,getContext());
                                mUtil.dismissDialog();

                            }
                        });
                    }

                    else {
                        mUtil.singelButtonAlertDialog(mContext, mContext.getResources().getString(com.razorpay.R.string.app_name), mContext.getResources().getString(R.string.networkmessage));
                        Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

                    }

                }

            });

            // The holder goes into the tag so later binds of this view reuse its views and the
            // listeners set above.
            convertView.setTag(viewHolder);
            holder = viewHolder;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before any click on this bind, since every listener reads its item through this
        // field.
        holder.position = position;
        // Reset from the data on each bind, which overwrites any value a stepper wrote into this
        // text.
        holder.textQuantity.setText(dataModel.getPqunatity());
        holder.productName.setText(dataModel.getPname());
        holder.productPrice.setText("Price :" + dataModel.getPtotal());
        holder.productQuantity.setText("Quantity : " + dataModel.getPqunatity());
        // The image path is appended to the fixed media base and Picasso loads it asynchronously
        // into the row.
        Picasso.with(mContext).load("http://media.example/temp2/temp/"+dataModel.getPimage()).into(holder.productImgae);
        return convertView;
    }
}
