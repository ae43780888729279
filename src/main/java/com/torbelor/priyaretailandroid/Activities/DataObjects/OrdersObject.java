/*
 * Holds one order row, written through setters and read through getters with no checks. Image and
 * pname can be set but have no getter here. Fields that are never set stay null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * An order row, all text.
 */
public class OrdersObject {

    String orderId;
    String totalamount;
    String date;
    String image;
    String status;
    String pname;
    /**
     * The number of orders is text rather than a number, so callers parse it before comparing or
     * adding.
     */
    String no_of_orders;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getNo_of_orders() {
        return no_of_orders;
    }

    public void setNo_of_orders(String no_of_orders) {
        this.no_of_orders = no_of_orders;
    }
}
