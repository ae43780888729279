/*
 * Holds one order item, written through setters and read through getters with no checks or
 * conversion. Quantity and image have setters but no getters here, so they are stored but cannot
 * be read back through this class. Fields that are never set stay null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * One item of an order, all text. The delivery field holds the item's cat_id value.
 */
public class OrderDetailObjects {

    String quantity;
    String date;
    String pname;
    String pimg;
    String status;
    /**
     * The price is text as received, so it has to be parsed before any sum.
     */
    String price;
    String delivery;

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }
}
