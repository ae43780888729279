/*
 * Holds one inbox message's description and amount as strings. Inbox fills one of these per reply
 * element, from its "description" and "amount" fields.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * An inbox message: its description and amount, as text.
 */
public class ListInboxObject {

    String discription;
    String amount;

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
