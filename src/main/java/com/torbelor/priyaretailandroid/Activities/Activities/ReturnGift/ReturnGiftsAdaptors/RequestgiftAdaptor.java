/*
 * Turns each gift-support request into a list row of sentences built from its fields, and makes
 * three texts tappable so they open external targets keyed by the request id. getView inflates the
 * row layout only when no view can be recycled, and keeps its TextViews in a ViewHolder stored as
 * the view's tag. On every call it then rewrites the texts and click listeners, so a reused row
 * acts on the item it now shows. Two taps open web pages through ACTION_VIEW. The share tap sends
 * the payment-request link as plain text to one fixed app package, and shows a toast if that app
 * is absent.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsAdaptors;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects.RequestgiftObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

public class RequestgiftAdaptor extends ArrayAdapter<RequestgiftObjects>
{
        /**
         * Same list object that is handed to the ArrayAdapter superclass, which serves getCount
         * and getItem from it.
         */
        private ArrayList<RequestgiftObjects> dataSet;
    Context mContext;
    private Util mUtil;
    // View lookup cache
    private static class ViewHolder
    {
        /**
         * Filled once when a row is inflated and reused through the view's tag, so recycled rows
         * skip findViewById.
         */
        TextView textOne, textTwo, textThree, textFour, textFive, textSix,textseven;

    }
    /**
     * Passes the list and row layout to ArrayAdapter, so the adapter's count and items track that
     * same list.
     */
    public RequestgiftAdaptor(ArrayList<RequestgiftObjects> data,Context context)
    {
        super(context, R.layout.request_gift_adapter, data);
        this.dataSet = data;
        this.mContext=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        RequestgiftObjects dataModel = getItem(position);

        ViewHolder viewHolder; // view lookup cache stored in tag
        mUtil = new Util();
        Util.getSharedpreferences(getContext());
        // A null convertView means nothing can be recycled, so the layout is inflated and its
        // views cached; otherwise the holder comes back from the tag set below.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.request_gift_adapter, parent, false);
            viewHolder.textOne = (TextView) convertView.findViewById(R.id.requestgift_sentence_one);
            viewHolder.textTwo = (TextView) convertView.findViewById(R.id.requestgift_sentence_two);
            viewHolder.textThree = (TextView) convertView.findViewById(R.id.requestgift_sentence_three);
            viewHolder.textFour = (TextView) convertView.findViewById(R.id.requestgift_sentence_four);
            viewHolder.textFive = (TextView) convertView.findViewById(R.id.requestgift_sentence_five);
            viewHolder.textseven = (TextView) convertView.findViewById(R.id.requestgift_sentence_seven);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Texts are set on every call, recycled or not, so a reused row never keeps the previous
        // item's sentences.
        viewHolder.textOne.setText("Request raised by "+dataModel.getRequest_raised_by()+
                " is created a surprise plan for "+dataModel.getSender_name());
        viewHolder.textTwo.setText("");
        // fromHtml turns the font tag into a colored span, so only the closing phrase is drawn in
        // that color while the rest stays plain.
        viewHolder.textThree.setText(Html.fromHtml("he wants to give a gift "+dataModel.getGift_name()+
                " for his relation"+dataModel.getRelation()+"you want to support him" +
                "<font color=#0000a0> please click here </font>"));
        viewHolder.textFour.setText("You want to share this information");
        viewHolder.textFive.setText("Whatsapp");

        // Listeners are replaced on each bind and capture this call's dataModel, so a tap acts on
        // the request the row currently shows and not on the one it was first inflated for.
        viewHolder.textseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="https://shop.example/lc.php?id="+dataModel.getRequest_id();
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));

                // Android 9 and later refuse to start an activity from a non-Activity context
                // without FLAG_ACTIVITY_NEW_TASK, so the flag is added on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(i);
            }
        });

        // Tapping the highlighted sentence opens the payment-request page for this request id.
        viewHolder.textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="https://shop.example/payrequests.php?id="+dataModel.getRequest_id();
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(i);
            }
        });
        viewHolder.textFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same payment-request link as the sentence tap. setPackage limits the
                // intent to one app, so startActivity throws ActivityNotFoundException when that
                // app is not installed; the catch below turns that into a toast.
                String url="https://shop.example/payrequests.php?id="+dataModel.getRequest_id();
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, url);
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(whatsappIntent);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });



        // Return the completed view to render on screen
        return convertView;
    }
}
