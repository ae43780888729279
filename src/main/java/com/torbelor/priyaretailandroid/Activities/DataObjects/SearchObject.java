/*
 * Holds one search suggestion, written through setters. Only name and productId have getters, so
 * image, price and description are stored but cannot be read through this class.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A search suggestion, all text.
 */
public class SearchObject {

    String image;
    String name;
    String productId;
    String productPrice;
    String productDiscription;

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductDiscription(String productDiscription) {
        this.productDiscription = productDiscription;
    }
}
