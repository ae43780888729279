package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;

import retrofit.Callback;

/**
 * Shipping address for a package order, the twin of ShippingAddress posting to the package
 * address endpoint. Opened with "packageId" and "amount" (an extra amount to pay for the package
 * selection) it goes on to checkout of type "packageextra"; opened without them it only saves.
 */
public class PaidProductsShippingAddress extends ShippingAddress {
    String packageId, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are null when PaiedProducts opens this screen without extras.
        packageId = getIntent().getStringExtra("packageId");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    void postaddress(ServiceOperations api, String firstname, String lastname, String useraddress, String usercountry,
                     String usercity, String userpincode, String usermobile, String userid, Callback<JsonObject> callback) {
        api.paddress(firstname, lastname, useraddress, usercountry, usercity, userpincode, usermobile, userid, callback);
    }

    @Override
    void continuepayment() {
        if (amount != null) {
            // The amount still owed for the package selection is paid through checkout, which
            // places the package order afterwards.
            Intent intent = new Intent(this, CheckoutActivity.class);
            intent.putExtra("type", "packageextra");
            intent.putExtra("amount", amount);
            intent.putExtra("packageid", packageId);
            startActivity(intent);
        }
    }
}
