package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A wallet transaction or cashback: the amount and its description, as text.
 */
public class WalletsTransactionObjects {

    String amount;
    String discription;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }
}
