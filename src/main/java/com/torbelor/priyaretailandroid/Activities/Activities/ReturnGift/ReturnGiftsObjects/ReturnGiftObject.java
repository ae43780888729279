/*
 * Plain holder for one catalogue gift: six string fields set through setters without checks, so
 * unset fields stay null.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects;

/**
 * A return gift of the catalogue, all text.
 */
public class ReturnGiftObject {

    /**
     * Package-private fields can also be read or assigned directly by code in this package.
     */
    String gift_id;
    String gift_name;
    /**
     * The price is text, so any arithmetic on it needs parsing first.
     */
    String gift_price;
    String gift_partitions;
    String gift_description;
    String gift_image;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public void setGift_partitions(String gift_partitions) {
        this.gift_partitions = gift_partitions;
    }

    public void setGift_description(String gift_description) {
        this.gift_description = gift_description;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }
}
