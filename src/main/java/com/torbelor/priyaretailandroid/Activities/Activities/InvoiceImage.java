/*
 * Displays the invoice image screen. onCreate only calls the superclass and sets
 * activity_invoice_image as the content view. It looks up no views and makes no requests, so the
 * declared fields keep their defaults.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.OrderDetailsAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.OrderDetailObjects;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.List;

public class InvoiceImage extends AppCompatActivity {

    ImageView imageView;
    String image;
    List<OrderDetailObjects> orderDetailObjects;
    OrderDetailsAdapter mAdapter;
    String userid;

    private Util mUtil;
    RecyclerView orderList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_image);


    }
}
