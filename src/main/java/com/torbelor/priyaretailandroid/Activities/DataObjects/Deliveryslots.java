/*
 * Holds one delivery slot's time and cost as strings, kept as given. UserAddressAdapter joins the
 * two into one dialog item.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A delivery slot: its time and its cost, as text.
 */
public class Deliveryslots {

    String deliverytime;
    String deliverycost;

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getDeliverycost() {
        return deliverycost;
    }

    public void setDeliverycost(String deliverycost) {
        this.deliverycost = deliverycost;
    }
}
