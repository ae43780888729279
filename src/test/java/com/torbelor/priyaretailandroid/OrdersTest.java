/*
 * Robolectric tests for the orders list, order details and tracking screens, built on
 * ShopperTestBase. The test places two orders with the base class's post helper, a
 * cash-on-delivery one and then a paid one. It then checks that the list shows the newest first
 * and that a row opens its details. Status steps on each screen are compared by the drawable
 * resource they were created from.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torbelor.priyaretailandroid.Activities.Activities.OrderDetailsActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.Orders;
import com.torbelor.priyaretailandroid.Activities.Activities.TrackDetailsActivity;
import com.torbelor.torbelor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ShopperTestBase {

    private static RecyclerView list(android.app.Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Waits only for an adapter; the measure call with unspecified specs and a 1000 by 5000
        // pixel layout then make the RecyclerView lay out its rows, so getChildCount and
        // getChildAt can see them.
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static int step(Drawable d) {
        // Gives the resource id a drawable was created from, so a status image can be compared by
        // resource rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void ordersListTheNewestFirstAndARowOpensItsLinesAndTrackingStep() {
        newShopper("");
        addToBag("2");
        // The first order's payment id is COD, so the list later shows it as Cash on delivery.
        post("orders.php", "razorpayPaymentId", "COD", "amount", "74.5", "email_id", email);
        addToBag("7", "4");
        // The regex keeps only the digits of order_id from the JSON reply; if the reply has no
        // such field, replaceAll matches nothing and the whole reply is kept.
        String newest = post("orders.php", "razorpayPaymentId", "pay_test_1", "amount", "244.5", "email_id", email)
                .replaceAll(".*\"order_id\":\"(\\d+)\".*", "$1");

        Orders orders = start(Orders.class, new Intent());
        RecyclerView rows = list(orders, R.id.order_list);
        // Two orders placed, two rows laid out.
        assertEquals(2, rows.getChildCount());
        String first = text(rows.getChildAt(0));
        // The later, paid order comes first, showing #1, its id, a paid status and its amount with
        // two decimals.
        assertTrue(first, first.contains("#1") && first.contains(newest) && first.contains("Paid") && first.contains("244.50"));
        assertTrue(text(rows.getChildAt(1)).contains("Cash on delivery"));

        rows.getChildAt(0).performClick();
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        // The row click carries the order id as the int extra orderid.
        assertEquals(Integer.parseInt(newest), details.getIntent().getIntExtra("orderid", 0));
        String lines = text(list(details, R.id.orderdetail_list));
        assertTrue(lines, lines.contains("Apple 1 kg") && lines.contains("Carrot 500 g") && lines.contains("160.00"));
        ImageView booked = details.findViewById(R.id.order_status1);
        // For a new order only the first status step is selected and the second stays unselected.
        waitFor(() -> step(booked.getDrawable()) == R.drawable.ic_status_selected);
        assertEquals(R.drawable.ic_status_unselected, step(((ImageView) details.findViewById(R.id.order_status2)).getDrawable()));

        // The server answers an unknown order with a null code: no step is marked.
        OrderDetailsActivity unknownDetails = start(OrderDetailsActivity.class, new Intent().putExtra("orderid", 1));
        // The tracking screen marks a step on the image background, while the details screen marks
        // it on the image drawable.
        TrackDetailsActivity unknown = start(TrackDetailsActivity.class, new Intent().putExtra("orderid", 1));
        TrackDetailsActivity track = start(TrackDetailsActivity.class, new Intent().putExtra("orderid", Integer.parseInt(newest)));
        // The unknown-order screens are checked only after the known order's first tracking step
        // is selected.
        waitFor(() -> step(track.findViewById(R.id.order_status1).getBackground()) == R.drawable.ic_status_selected);
        assertEquals(R.drawable.ic_status_unselected, step(unknown.findViewById(R.id.order_status1).getBackground()));
        assertEquals(R.drawable.ic_status_unselected, step(((ImageView) unknownDetails.findViewById(R.id.order_status1)).getDrawable()));
    }
}
