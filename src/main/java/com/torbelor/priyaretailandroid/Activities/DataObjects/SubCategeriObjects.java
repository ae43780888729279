/*
 * Plain holder for a product's name, price, image, description and id. Every value is a string
 * stored and returned unchanged, and any field that is never set reads as null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class SubCategeriObjects {


    String prodectName;
    String productPrice;
    String productImgae;
    String productDiscription;
    /**
     * The identifier here is named id, not productid as in the other product holders, so its
     * accessors are getId and setId.
     */
    String id;

    public String getProdectName() {
        return prodectName;
    }

    public void setProdectName(String prodectName) {
        this.prodectName = prodectName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductImgae() {
        return productImgae;
    }

    public void setProductImgae(String productImgae) {
        this.productImgae = productImgae;
    }

    public String getProductDiscription() {
        return productDiscription;
    }

    public void setProductDiscription(String productDiscription) {
        this.productDiscription = productDiscription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
